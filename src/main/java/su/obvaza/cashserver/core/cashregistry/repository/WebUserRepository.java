/*
 * Spring Data paging repository for web users keyed by String, adding no queries of its own.
 */
package su.obvaza.cashserver.core.cashregistry.repository;

import org.springframework.data.repository.PagingAndSortingRepository;

import su.obvaza.cashserver.core.cashregistry.domain.WebUser;

public interface WebUserRepository extends PagingAndSortingRepository<WebUser, String> {
}
