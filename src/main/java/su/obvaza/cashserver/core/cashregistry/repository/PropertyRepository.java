/*
 * Spring Data paging repository for properties with String ids, whose findAll is narrowed to
 * return a List.
 */
package su.obvaza.cashserver.core.cashregistry.repository;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import su.obvaza.cashserver.core.cashregistry.domain.Property;

public interface PropertyRepository extends PagingAndSortingRepository<Property, String> {
    List<Property> findAll();
}
