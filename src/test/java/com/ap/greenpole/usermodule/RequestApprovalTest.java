/*
 * Tests the request-approval endpoints. It covers listing with type, status, offset and limit,
 * field search and day filtering, lookup by id, moderation, and delete. Rows are inserted with
 * plain SQL and the results are checked through JSON paths and direct queries. Moderation is
 * tested for both approval and rejection, for ids that are missing or already moderated, and for a
 * bad token or an empty id list.
 */
package com.ap.greenpole.usermodule;

import static org.hamcrest.Matchers.contains;
import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

class RequestApprovalTest extends ApiTest {

    /**
     * Inserts a row with only type and status set, leaving approver and date_created empty.
     */
    long insertRequest(String type, int status) {
        return insert("INSERT INTO request_approval (type, status) VALUES (?, ?)", type, status);
    }

    /**
     * Posts a JSON moderation body to the approval endpoint with the given Authorization header.
     */
    ResultActions moderate(String authorization, String body) throws Exception {
        return mvc.perform(post("/api/v1/request-approval/approval").header("Authorization", authorization)
                .contentType(MediaType.APPLICATION_JSON).content(body));
    }

    @Test
    void listsByTypeAndStatusWithOffsetAndLimit() throws Exception {
        insertRequest("create-user", 0);
        long second = insertRequest("create-user", 0);
        insertRequest("create-user", 0);
        insertRequest("delete-user", 0);
        insertRequest("create-user", 1);

        // Three create-user rows are pending. delete-user fails the "create" substring match and
        // the last row has status 1. That gives total 3, and offset 1 with limit 1 in id order
        // returns the second row.
        mvc.perform(get("/api/v1/request-approval?type=create&status=0&offset=1&limit=1").header("Authorization", bearer(ADMIN)))
                .andExpect(jsonPath("$.total").value(3))
                .andExpect(jsonPath("$.data[*].id").value(contains((int) second)));
    }

    @Test
    void searchesTheNamedFieldAndFiltersByDay() throws Exception {
        long found = insert("INSERT INTO request_approval (type, status, approver, date_created) VALUES ('create-user', 1, 'jo@x', '2021-03-02 10:00')");
        insert("INSERT INTO request_approval (type, status, approver, date_created) VALUES ('create-user', 1, 'ann@x', '2021-03-01 10:00')");

        // "jo" matches approver jo@x but not ann@x. A date of 2021-03-02 matches only the row
        // created that day. Both lookups should therefore find the same single row.
        for (String url : List.of("/search?status=1&queryBy=approver&query=jo", "/filter?status=1&date=2021-03-02"))
            mvc.perform(get("/api/v1/request-approval" + url).header("Authorization", bearer(ADMIN)))
                    .andExpect(jsonPath("$.total").value(1))
                    .andExpect(jsonPath("$.data[*].id").value(contains((int) found)));
    }

    @Test
    void getByIdFindsTheRequestOr404() throws Exception {
        long id = insertRequest("create-user", 0);

        mvc.perform(get("/api/v1/request-approval/" + id).header("Authorization", bearer(ADMIN)))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.type").value("create-user"));
        // id + 1 has no row, so the reply is 404.
        mvc.perform(get("/api/v1/request-approval/" + (id + 1)).header("Authorization", bearer(ADMIN)))
                .andExpect(status().isNotFound());
        // The lookup is guarded too, so omitting the token gives 401.
        mvc.perform(get("/api/v1/request-approval/" + id))
                .andExpect(status().isUnauthorized());
    }

    @Test
    void approvesAndRejectsOnlyPendingRequests() throws Exception {
        long approved = insertRequest("create-user", 0);
        long rejected = insertRequest("create-user", 0);
        long moderated = insertRequest("create-user", 2);

        // Only the pending row succeeds. Id 0 matches no row and the other row is already rejected
        // (status 2), so both land in failed, in request order.
        moderate(bearer(ADMIN), "{\"requestIds\": [" + approved + ", 0, " + moderated + "]}")
                .andExpect(jsonPath("$.data.success[*].id").value(contains((int) approved)))
                .andExpect(jsonPath("$.data.failed[*].id").value(contains(0, (int) moderated)));
        // With reject true the pending row moves to status 2 and still counts as a success.
        moderate(bearer(ADMIN), "{\"requestIds\": [" + rejected + "], \"reject\": true}")
                .andExpect(jsonPath("$.data.success[*].id").value(contains((int) rejected)));

        // In id order: approved (1, ADMIN), rejected (2, ADMIN), and the untouched row, whose
        // approver was never set, leaving just "2 ".
        assertEquals(List.of("1 " + ADMIN, "2 " + ADMIN, "2 "),
                jdbc.queryForList("SELECT CONCAT(status, ' ', approver) FROM request_approval ORDER BY id", String.class));
    }

    @Test
    void approvalRefusesABadTokenAndAnEmptyList() throws Exception {
        long id = insertRequest("create-user", 0);

        // Appending a character breaks the token's signature, so the email comes back null and the
        // reply is 401.
        moderate(bearer(ADMIN) + "x", "{\"requestIds\": [" + id + "]}")
                .andExpect(status().isUnauthorized());
        // An empty id list fails validation with 400.
        moderate(bearer(ADMIN), "{\"requestIds\": []}")
                .andExpect(status().isBadRequest());
        // The row is still pending after both refused calls.
        assertEquals(0, jdbc.queryForObject("SELECT status FROM request_approval", Integer.class));
    }

    @Test
    void deleteRemovesTheRequestOr404() throws Exception {
        long id = insertRequest("create-user", 0);

        mvc.perform(delete("/api/v1/request-approval/" + id).header("Authorization", bearer(ADMIN)))
                .andExpect(status().isOk());
        assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM request_approval", Integer.class));
        // Deleting the same id again finds nothing and gets 404.
        mvc.perform(delete("/api/v1/request-approval/" + id).header("Authorization", bearer(ADMIN)))
                .andExpect(status().isNotFound());
    }
}
