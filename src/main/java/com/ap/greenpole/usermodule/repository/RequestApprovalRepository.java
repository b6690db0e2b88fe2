/*
 * Runs native SQL searches over request_approval. findAll and count share one WHERE clause, so a
 * page and its total always apply the same filter.
 */
package com.ap.greenpole.usermodule.repository;

import com.ap.greenpole.usermodule.model.RequestApproval;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Repository
public interface RequestApprovalRepository extends JpaRepository<RequestApproval, Long> {

    /**
     * type and query match as substrings and date as a prefix of yyyy-MM-dd; status must be equal.
     * queryBy picks the column ("type" or "approver"). Any other value yields NULL, which COALESCE
     * turns into "", so only an empty query then matches. Empty query and date strings match every
     * row, including rows with null approver or date.
     */
    String SEARCH = "FROM request_approval WHERE type LIKE CONCAT('%', :type,'%') AND status = :status " +
            " AND COALESCE(CASE :queryBy WHEN 'type' THEN type WHEN 'approver' THEN approver END, '') LIKE CONCAT('%', :query,'%') " +
            " AND COALESCE(TO_CHAR(date_created, 'YYYY-MM-DD'), '') LIKE CONCAT(:date,'%') ";

    /**
     * Ordering by id keeps pages stable, so offset 1 with limit 1 always returns the second-oldest
     * match.
     */
    @Query(value = "SELECT * " + SEARCH +
            " ORDER BY id LIMIT :limit OFFSET :offset", nativeQuery = true)
    List<RequestApproval> findAll(@Param("type") String type,
                                  @Param("status") Long status,
                                  @Param("queryBy") String queryBy,
                                  @Param("query") String query,
                                  @Param("date") String date,
                                  @Param("offset") Integer offset,
                                  @Param("limit") Integer limit);

    @Query(value = "SELECT count(*) " + SEARCH, nativeQuery = true)
    long count(@Param("type") String type, @Param("status") Long status, @Param("queryBy") String queryBy,
               @Param("query") String query, @Param("date") String date);
}
