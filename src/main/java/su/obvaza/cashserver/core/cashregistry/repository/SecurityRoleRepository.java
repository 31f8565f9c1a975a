/*
 * Repository for roles keyed by String, adding lookup by name and a findAll narrowed to return a
 * List.
 */
package su.obvaza.cashserver.core.cashregistry.repository;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import su.obvaza.cashserver.core.cashregistry.domain.SecurityRole;

public interface SecurityRoleRepository extends PagingAndSortingRepository<SecurityRole, String> {
    SecurityRole findByName(String name);

    List<SecurityRole> findAll();
}
