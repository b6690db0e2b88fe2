/*
 * Looks up users by email and reads the email out of a signed bearer token. The JWT parser is
 * built once in the constructor from jwt.secret and reused for every call. The interceptor chains
 * the two methods: it first gets the email from the header, then looks up the user by that email.
 */
package com.ap.greenpole.usermodule.service;

import com.ap.greenpole.usermodule.model.User;
import com.ap.greenpole.usermodule.repository.UserRepository;

import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.JwtParser;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class UserService {
    @Autowired
    UserRepository userRepository;

    JwtParser jwtParser;

    /**
     * The secret's UTF-8 bytes become an HMAC-SHA key. jjwt rejects keys shorter than 256 bits, so
     * a short secret stops the bean from being created.
     */
    public UserService(@Value("${jwt.secret}") String jwtSecret) {
        jwtParser = Jwts.parserBuilder().setSigningKey(Keys.hmacShaKeyFor(jwtSecret.getBytes(StandardCharsets.UTF_8))).build();
    }

    public Optional<User> getMemberByEmail(String email) {
        return userRepository.findByEmail(email);
    }

    /**
     * The email (subject) of the user that a "Bearer &lt;JWT&gt;" authorization signed with jwt.secret names;
     * null for a missing, malformed or wrongly signed one.
     */
    public String emailFromAuthorization(String authorization) {
        // The prefix is case-sensitive and needs exactly one space.
        if (authorization == null || !authorization.startsWith("Bearer "))
            return null;
        try {
            // The parse checks the signature and fails on tokens that are unsigned, expired or
            // signed with another key.
            return jwtParser.parseClaimsJws(authorization.substring("Bearer ".length())).getBody().getSubject();
        } catch (JwtException | IllegalArgumentException e) {
            return null;
        }
    }
}
