/*
 * Spring Data JPA repository for generated_file rows: inherited CRUD and paging plus two native
 * SQL lookups, one an exact name match and one a paged multi-field filter. Callers pass dates
 * already converted from text.
 */
package com.ap.greenpole.usermodule.repository;

import com.ap.greenpole.usermodule.model.GeneratedFile;

import java.util.Date;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Each repository method runs inside a transaction, joining one if already open.
 */
@Transactional
@Repository
public interface GeneratedFileRepository extends JpaRepository<GeneratedFile, Long>, PagingAndSortingRepository<GeneratedFile, Long> {

    /**
     * No wildcards are added here, so only an exact name matches; when no row matches, the result
     * is an empty Optional.
     */
    @Query(value = "SELECT * FROM generated_file WHERE name = ?1", nativeQuery = true)
    Optional<GeneratedFile> findByName(String name);

    /**
     * Each text parameter is wrapped in %, so it matches as a substring: name "rep" matches
     * "monthly_report", and an empty string matches any non-null value. All conditions must hold,
     * and the date range includes both ends. The count query repeats the same WHERE clause so the
     * page total agrees with its rows, so edit the two together.
     */
    @Query(value="SELECT * FROM generated_file WHERE name LIKE CONCAT('%', :name,'%') " +
            " AND download_location LIKE CONCAT('%', :downloadLocation,'%') " +
            " AND type LIKE CONCAT('%', :type,'%') " +
            " AND service LIKE CONCAT('%', :service,'%') " +
            " AND generated_by LIKE CONCAT('%', :generatedBy,'%') " +
            " AND (date_generated >= :dateGeneratedFrom AND date_generated <= :dateGeneratedTo) ",
            countQuery = "SELECT count(*) FROM generated_file WHERE name LIKE CONCAT('%', :name,'%') " +
                    " AND download_location LIKE CONCAT('%', :downloadLocation,'%') " +
                    " AND type LIKE CONCAT('%', :type,'%') " +
                    " AND service LIKE CONCAT('%', :service,'%') " +
                    " AND generated_by LIKE CONCAT('%', :generatedBy,'%') " +
                    " AND (date_generated >= :dateGeneratedFrom AND date_generated <= :dateGeneratedTo) ",
            nativeQuery = true)
    Page<GeneratedFile> findAll(@Param("name") String name,
                                @Param("downloadLocation") String downloadLocation,
                                @Param("type") String type,
                                @Param("service") String service,
                                @Param("generatedBy") String generatedBy,
                                @Param("dateGeneratedFrom") Date dateGeneratedFrom,
                                @Param("dateGeneratedTo") Date dateGeneratedTo,
                                Pageable pageable);
}
