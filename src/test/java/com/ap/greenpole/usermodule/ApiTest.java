/*
 * Base for the API tests. It boots the whole application against an in-memory H2 database and
 * gives subclasses MockMvc and JdbcTemplate. Before each test it empties the four tables and
 * re-creates ADMIN with the four permissions the guarded endpoints need. Helpers add users, sign
 * bearer tokens with the application's own jwt.secret, and insert rows while returning the new id.
 */
package com.ap.greenpole.usermodule;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

/** Runs the service on H2 in PostgreSQL mode with a user, ADMIN, who holds every permission. */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:test;MODE=PostgreSQL")
@AutoConfigureMockMvc
public abstract class ApiTest {

    protected static final String ADMIN = "admin@greenpole.test";

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    @Value("${jwt.secret}")
    String jwtSecret;

    @BeforeEach
    void reset() {
        // Permission rows are deleted before users, so no row still refers to a user when it is
        // removed.
        jdbc.batchUpdate("DELETE FROM generated_file", "DELETE FROM request_approval", "DELETE FROM user_permission", "DELETE FROM users");
        addUser(ADMIN, "PERMISSION_VIEW_APPROVAL_REQUEST", "PERMISSION_APPROVE_APPROVAL_REQUEST",
                "PERMISSION_DELETE_APPROVAL_REQUEST", "PERMISSION_DELETE_GENERATED_FILE");
    }

    protected void addUser(String email, String... permissions) {
        // The user id is resolved by email inside an INSERT ... SELECT, so the generated id never
        // has to be read back.
        jdbc.update("INSERT INTO users (email) VALUES (?)", email);
        for (String permission : permissions)
            jdbc.update("INSERT INTO user_permission (user_id, permission) SELECT id, ? FROM users WHERE email = ?", permission, email);
    }

    protected String bearer(String email) {
        // Signed with the same secret as UserService, so the token passes the interceptor's
        // signature check.
        return "Bearer " + Jwts.builder().setSubject(email)
                .signWith(Keys.hmacShaKeyFor(jwtSecret.getBytes(StandardCharsets.UTF_8))).compact();
    }

    protected long insert(String sql, Object... args) {
        jdbc.update(sql, args);
        // The table name is read as the third space-separated word. For "INSERT INTO
        // generated_file ..." that is generated_file, so sql must start exactly "INSERT INTO
        // <table> ". max(id) is the new row's id because identity values grow and each test
        // inserts one row at a time.
        return jdbc.queryForObject("SELECT max(id) FROM " + sql.split(" ")[2], Long.class);
    }
}
