/*
 * Tests the generated-file endpoints and service against rows inserted directly with SQL. It
 * covers the query endpoint's filters and paging, lookup by id, and delete. Delete requires a
 * bearer token for ADMIN, who holds the delete permission. It also checks that the service's name
 * lookup finds only exact names. Each insert returns the new id, so the tests can build URLs for
 * both an existing row and a missing one.
 */
package com.ap.greenpole.usermodule;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import com.ap.greenpole.usermodule.service.GeneratedFileService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class GeneratedFileTest extends ApiTest {

    @Autowired
    GeneratedFileService generatedFileService;

    long insertFile(String name, String type, String dateGenerated) {
        // Fixed values fill the columns these tests ignore; the date string is cast so the column
        // gets a real timestamp.
        return insert("INSERT INTO generated_file (name, download_location, type, service, generated_by, date_generated) " +
                "VALUES (?, '/files', ?, '', ?, CAST(? AS TIMESTAMP))", name, type, ADMIN, dateGenerated);
    }

    @Test
    void queryFiltersByNameTypeAndDateRangeInPages() throws Exception {
        insertFile("report-1", "pdf", "2021-03-10 09:00:00");
        insertFile("report-2", "pdf", "2021-03-20 09:00:00");
        insertFile("report-3", "csv", "2021-03-15 09:00:00");
        insertFile("report-4", "pdf", "2021-06-01 09:00:00");
        insertFile("summary", "pdf", "2021-03-12 09:00:00");

        // Name containing "report", type pdf and March 2021 leave report-1 and report-2. report-3
        // is csv, report-4 is from June, and "summary" lacks the name. So totalElements is 2, and
        // the zero-based page 1 of size 1, sorted by name, holds report-2. Dates use dd-MM-yyyy.
        mvc.perform(get("/api/v1/generated-file/query?name=report&type=pdf&dateFromStr=01-03-2021&dateToStr=31-03-2021&size=1&page=1&sort=name"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.totalElements").value(2))
                .andExpect(jsonPath("$.data.content.length()").value(1))
                .andExpect(jsonPath("$.data.content[0].name").value("report-2"));
    }

    @Test
    void getByIdFindsTheFileOr404() throws Exception {
        long id = insertFile("report-1", "pdf", "2021-03-10 09:00:00");

        mvc.perform(get("/api/v1/generated-file/" + id))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.name").value("report-1"));
        // id + 1 has no row, because the table was emptied and only one file was inserted.
        mvc.perform(get("/api/v1/generated-file/" + (id + 1)))
                .andExpect(status().isNotFound());
    }

    @Test
    void deleteRemovesTheFileOr404() throws Exception {
        long id = insertFile("report-1", "pdf", "2021-03-10 09:00:00");

        mvc.perform(delete("/api/v1/generated-file/" + id).header("Authorization", bearer(ADMIN)))
                .andExpect(status().isOk());
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM generated_file", Integer.class));
        // The second delete of the same id finds nothing, so it gets 404.
        mvc.perform(delete("/api/v1/generated-file/" + id).header("Authorization", bearer(ADMIN)))
                .andExpect(status().isNotFound());
    }

    @Test
    void getByNameFindsTheExactName() {
        insertFile("report-1", "pdf", "2021-03-10 09:00:00");

        assertTrue(generatedFileService.getByName("report-1").isPresent());
        // A prefix of an existing name is not enough; the match must be exact.
        assertFalse(generatedFileService.getByName("report").isPresent());
    }
}
