/*
 * Abstract base for read-only repositories: it implements Spring Data's PagingAndSortingRepository
 * but answers each delete and save variant with UnsupportedOperationException. The lookup, count
 * and paging methods are left abstract for subclasses to supply. A subclass that needs writes must
 * override these methods, because any caller reaching them gets the exception at run time.
 */
package su.obvaza.cashregistry.mock;

import java.io.Serializable;

import org.springframework.data.repository.PagingAndSortingRepository;

public abstract class SearchRepository<T, ID extends Serializable> implements PagingAndSortingRepository<T, ID> {
    /* (non-Javadoc)
     * @see org.springframework.data.repository.CrudRepository#delete(java.io.Serializable)
     */
    @Override
    public void delete(ID id) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /* (non-Javadoc)
     * @see org.springframework.data.repository.CrudRepository#delete(java.lang.Object)
     */
    @Override
    public void delete(T entity) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /* (non-Javadoc)
     * @see org.springframework.data.repository.CrudRepository#delete(java.lang.Iterable)
     */
    @Override
    public void delete(Iterable<? extends T> entities) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /* (non-Javadoc)
     * @see org.springframework.data.repository.CrudRepository#deleteAll()
     */
    @Override
    public void deleteAll() {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /* (non-Javadoc)
     * @see org.springframework.data.repository.CrudRepository#save(java.lang.Iterable)
     */
    @Override
    public <S extends T> Iterable<S> save(Iterable<S> entities) {
        // Fails before iterating, so no entity from the collection is written.
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /* (non-Javadoc)
     * @see org.springframework.data.repository.CrudRepository#save(java.lang.Object)
     */
    @Override
    public <S extends T> S save(S entity) {
        throw new UnsupportedOperationException("Not implemented yet");
    }
}
