/*
 * Serves list, read and delete endpoints for generated-file records through GeneratedFileService.
 * Results are wrapped in GenericResponse with code "00" on success, and with code "01" and HTTP
 * 404 when an id is unknown. Two overridable hooks steer the shared endpoints: getServiceName
 * supplies the service argument for listing, and resolveFields is applied to each entity returned
 * by the list and single-item reads before serialization.
 */
package com.ap.greenpole.usermodule.controller;

import com.ap.greenpole.usermodule.annotation.PreAuthorizePermission;
import com.ap.greenpole.usermodule.model.GeneratedFile;
import com.ap.greenpole.usermodule.model.GenericResponse;
import com.ap.greenpole.usermodule.service.GeneratedFileService;

import java.text.ParseException;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

public class GeneratedFileControllerSuper {

    /**
     * Field-injected by Spring; every endpoint here delegates storage access to it.
     */
    @Autowired
    GeneratedFileService generatedFileService;

    /**
     * Passed as the service argument of the listing query. The base returns an empty string; a
     * subclass can override it to change that argument.
     */
    public String getServiceName() {
        return "";
    }

    /**
     * Runs on each entity before getAll and getById return it. It does nothing in the base and is
     * not called on delete.
     */
    public void resolveFields(GeneratedFile generatedFile) {

    }

    /**
     * Every filter is optional: omitted text filters arrive as empty strings and omitted date
     * bounds as fixed default strings, all handed unchanged to the service. Paging and sorting
     * come from the bound Pageable. The declared ParseException can only come from the service
     * call, since nothing else here parses.
     */
    @RequestMapping(value = "/query", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> getAll(@RequestParam(required = false, defaultValue = "") String name,
                                    @RequestParam(required = false, defaultValue = "") String downloadLocation,
                                    @RequestParam(required = false, defaultValue = "") String type,
                                    @RequestParam(required = false, defaultValue = "") String generatedBy,
                                    @RequestParam(required = false, defaultValue = "01-01-1111") String dateFromStr,
                                    @RequestParam(required = false, defaultValue = "01-01-5555") String dateToStr,
                                    Pageable pageable) throws ParseException {

        Page<GeneratedFile> entities = generatedFileService.getAll(name, downloadLocation, type, getServiceName(), generatedBy, dateFromStr, dateToStr, pageable);
        // Applies the hook to each entity on the page before the page is serialized.
        entities.forEach(this::resolveFields);
        return new ResponseEntity<>(new GenericResponse<>("00", "", entities), HttpStatus.OK);
    }

    @RequestMapping(value = "/{id}", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> getById(@PathVariable ("id") long entityId) {

        Optional<GeneratedFile> entityResult = generatedFileService.getById(entityId);

        if (!entityResult.isPresent())
            return new ResponseEntity<>(new GenericResponse<>("01", "No generatedFile with the specified id found", ""), HttpStatus.NOT_FOUND);

        // The guard above ensures a value is present, so the hook always runs here.
        entityResult.ifPresent(this::resolveFields);

        return new ResponseEntity<>(new GenericResponse<>("00", "", entityResult.get()), HttpStatus.OK);
    }

    @PreAuthorizePermission("PERMISSION_DELETE_GENERATED_FILE")
    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> delete(@PathVariable ("id") long entityId) {

        // Looked up before deleting so that an unknown id gets 404 and the removed entity can be
        // echoed back in the response body.
        Optional<GeneratedFile> entityResult = generatedFileService.getById(entityId);

        if (!entityResult.isPresent())
            return new ResponseEntity<>(new GenericResponse<>("01", "No generatedFile with the specified id found", ""), HttpStatus.NOT_FOUND);

        generatedFileService.delete(entityId);

        return new ResponseEntity<>(new GenericResponse<>("00", "Successfully deleted the generatedFile", entityResult.get()), HttpStatus.OK);
    }
}
