/*
 * Base repository in which every operation throws UnsupportedOperationException, except
 * findAll(Sort), which returns an empty list. Subclasses extend it and override only the
 * operations they actually support. Any call that is not overridden fails at run time instead of
 * quietly returning nothing.
 */
package su.obvaza.cashregistry.mock;

import java.io.Serializable;
import java.util.Collections;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * T and ID come straight from PagingAndSortingRepository, so one stub can serve as the base for
 * any entity type and key type.
 */
public class StubRepository<T, ID extends Serializable>
        implements PagingAndSortingRepository<T, ID> {

    public <S extends T> Iterable<S> save(Iterable<S> entities) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public <S extends T> S save(S entity) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public T findOne(ID id) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public boolean exists(ID id) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public Iterable<T> findAll() {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public long count() {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public void delete(ID id) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public void delete(T entity) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public void delete(Iterable<? extends T> entities) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public void deleteAll() {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Unlike its siblings, this method does not throw. A sorted listing through an unmodified
     * subclass therefore yields no entities.
     */
    public Iterable<T> findAll(Sort sort) {
        return Collections.emptyList();
    }

    public Page<T> findAll(Pageable pageable) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    public Iterable<T> findAll(Iterable<ID> ids) {
        throw new UnsupportedOperationException("Not implemented yet");
    }
}
