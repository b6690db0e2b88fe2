/*
 * Checks the interceptor end to end on the guarded delete of a request approval. It walks through
 * no token, a valid token for an unknown user, and a user without the delete permission, then
 * ADMIN. It also proves that a refused call never reaches the handler. Finally it shows that an
 * endpoint without the annotation answers with no Authorization header at all.
 */
package com.ap.greenpole.usermodule;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import org.junit.jupiter.api.Test;

class PreAuthorizePermissionTest extends ApiTest {

    @Test
    void guardedEndpointRunsOnlyForAUserWithThePermission() throws Exception {
        addUser("viewer@greenpole.test", "PERMISSION_VIEW_APPROVAL_REQUEST");
        // A pending request inserted directly; its id forms the URL used by every call below.
        String url = "/api/v1/request-approval/" + insert("INSERT INTO request_approval (type, status) VALUES ('create-user', 0)");

        mvc.perform(delete(url))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.message").value("The authorization is not valid"));
        // The signature is valid but no such user exists, so the result is still 401 rather than
        // 403.
        mvc.perform(delete(url).header("Authorization", bearer("nobody@greenpole.test")))
                .andExpect(status().isUnauthorized());
        // The viewer exists but holds only the view permission, so the reply is 403 and its
        // message names the missing permission.
        mvc.perform(delete(url).header("Authorization", bearer("viewer@greenpole.test")))
                .andExpect(status().isForbidden())
                .andExpect(jsonPath("$.message").value(containsString("PERMISSION_DELETE_APPROVAL_REQUEST")));
        // The row is still there, so none of the three refused calls ran the delete.
        assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM request_approval", Integer.class));

        mvc.perform(delete(url).header("Authorization", bearer(ADMIN)))
                .andExpect(status().isOk());
    }

    @Test
    void unguardedEndpointAnswersWithoutAToken() throws Exception {
        // The query endpoint has no @PreAuthorizePermission, so it passes without a token.
        mvc.perform(get("/api/v1/generated-file/query"))
                .andExpect(status().isOk());
    }
}
