/*
 * Holds a Spring Data repository keyed by long ids and exposes lookup, save and delete on it.
 * Services for individual entities extend it by passing their repository to the constructor.
 */
package com.ap.greenpole.usermodule.service;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public class BaseRepoService<T> {

    JpaRepository<T, Long> repository;

    public BaseRepoService(JpaRepository<T, Long> repository) {
        this.repository = repository;
    }

    public void resolveFields(T entity) {

    }

    public Optional<T> getById(long id) {
        return repository.findById(id);
    }

    public T save(T entity) {
        return repository.save(entity);
    }

    public void delete(long id) {
        repository.deleteById(id);
    }
}
