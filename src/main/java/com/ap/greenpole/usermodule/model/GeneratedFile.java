/*
 * JPA entity for one row of the generated_file table. It records a generated file's name,
 * generation date, download location, type, service and creator. Every field is marked Jackson
 * read-only, so it is written into JSON responses while any matching values in request bodies are
 * ignored. Field values therefore come from application code and the database, not from clients.
 */
package com.ap.greenpole.usermodule.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.github.thecarisma.CopyProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "generated_file")
public class GeneratedFile {

    /**
     * Assigned by the database identity column on insert, so it holds 0 on a new unsaved instance.
     * It is also flagged ignore for CopyProperty.
     */
    @Id
    @CopyProperty(ignore = true)
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @JsonProperty(access = JsonProperty.Access.READ_ONLY)
    long id;

    @Column(name = "name")
    @JsonProperty(access = JsonProperty.Access.READ_ONLY)
    String name;

    @Column(name = "date_generated")
    @JsonProperty(access = JsonProperty.Access.READ_ONLY)
    Date dateGenerated;

    @Column(name = "download_location")
    @JsonProperty(access = JsonProperty.Access.READ_ONLY)
    String downloadLocation;

    @Column(name = "type")
    @JsonProperty(access = JsonProperty.Access.READ_ONLY)
    String type;

    @Column(name = "service")
    @JsonProperty(access = JsonProperty.Access.READ_ONLY)
    String service;

    @Column(name = "generated_by")
    @JsonProperty(access = JsonProperty.Access.READ_ONLY)
    String generatedBy;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getDateGenerated() {
        return dateGenerated;
    }

    public void setDateGenerated(Date dateGenerated) {
        this.dateGenerated = dateGenerated;
    }

    public String getDownloadLocation() {
        return downloadLocation;
    }

    public void setDownloadLocation(String downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getGeneratedBy() {
        return generatedBy;
    }

    public void setGeneratedBy(String generatedBy) {
        this.generatedBy = generatedBy;
    }
}
