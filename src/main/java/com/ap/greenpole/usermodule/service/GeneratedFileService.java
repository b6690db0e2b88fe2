/*
 * Lists generated file records by filter and looks them up by name. Date strings are turned into
 * dates before the repository is called, and each listed record then passes through the inherited
 * resolveFields.
 */
package com.ap.greenpole.usermodule.service;

import com.ap.greenpole.usermodule.model.GeneratedFile;
import com.ap.greenpole.usermodule.repository.GeneratedFileRepository;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class GeneratedFileService extends BaseRepoService<GeneratedFile> {
    /**
     * Typed as GeneratedFileRepository so that the filtered findAll and findByName can be called
     * directly.
     */
    @Autowired
    GeneratedFileRepository generatedFileRepository;

    @Autowired
    public GeneratedFileService(GeneratedFileRepository generatedFileRepository) {
        super(generatedFileRepository);
    }

    public Page<GeneratedFile> getAll(String name, String downloadLocation, String type, String service,
                                      String generatedBy, String dateGeneratedFrom, String dateGeneratedTo, Pageable pageable) throws ParseException {
        // Each call makes a new formatter. An unparseable string throws ParseException before any
        // query runs, and lenient parsing rolls a 32nd day over into the next month.
        Date dtGeneratedFrom = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(dateGeneratedFrom);
        Date dtGeneratedTo = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(dateGeneratedTo);
        Page<GeneratedFile> page = generatedFileRepository.findAll(name, downloadLocation, type, service, generatedBy,
                dtGeneratedFrom, dtGeneratedTo, pageable);
        // Only the records on the returned page are resolved, not the whole result set.
        page.forEach(this::resolveFields);
        return page;
    }

    public Optional<GeneratedFile> getByName(String name) {
        return generatedFileRepository.findByName(name);
    }
}
