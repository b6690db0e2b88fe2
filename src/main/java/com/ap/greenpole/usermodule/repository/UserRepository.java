/*
 * Spring Data repository for users, with a derived lookup by email that returns an Optional.
 */
package com.ap.greenpole.usermodule.repository;

import com.ap.greenpole.usermodule.model.User;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UserRepository extends JpaRepository<User, Long> {

    Optional<User> findByEmail(String email);
}
