/*
 * Repository for permissions keyed by the Integer that SecurityPermission.getId hashes from the
 * object id and value, with a List findAll and findById.
 */
package su.obvaza.cashserver.core.cashregistry.repository;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import su.obvaza.cashserver.core.cashregistry.domain.SecurityPermission;

public interface SecurityPermissionRepository extends PagingAndSortingRepository<SecurityPermission, Integer> {
    List<SecurityPermission> findAll();

    SecurityPermission findById(Integer id);
}
