/*
 * Starts the Spring Boot application that serves the user module's REST endpoints.
 */
package com.ap.greenpole.usermodule;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class UsermoduleApplication {

    public static void main(String[] args) {
        SpringApplication.run(UsermoduleApplication.class, args);
    }
}
