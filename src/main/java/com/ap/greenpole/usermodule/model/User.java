/*
 * Maps a row of users together with its permission names from user_permission. The interceptor
 * reads these names to grant or refuse guarded endpoints.
 */
package com.ap.greenpole.usermodule.model;

import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Table;

@Entity
@Table(name = "users")
public class User {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    long id;

    /**
     * Unique, so a lookup by email finds at most one user.
     */
    @Column(name = "email", unique = true)
    String email;

    /**
     * Eager fetching loads the permission set together with the user. The interceptor can
     * therefore check it straight after the repository call.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "user_permission", joinColumns = @JoinColumn(name = "user_id"))
    @Column(name = "permission")
    Set<String> permissions;

    public String getEmail() {
        return email;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
