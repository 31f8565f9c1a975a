/*
 * Repository for security objects keyed by their String id. It adds a single lookup by id, a
 * children lookup by parent id, a findByClass query and a List-returning findAll.
 */
package su.obvaza.cashserver.core.cashregistry.repository;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import su.obvaza.cashserver.core.cashregistry.domain.SecurityObject;

public interface SecurityObjectRepository extends PagingAndSortingRepository<SecurityObject, String> {
    SecurityObject findById(String id);

    List<SecurityObject> findByParentId(String id);

    List<SecurityObject> findByClass(String clazz);

    List<SecurityObject> findAll();
}
