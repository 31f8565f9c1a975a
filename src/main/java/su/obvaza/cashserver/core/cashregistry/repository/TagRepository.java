/*
 * Spring Data paging repository for tags with String ids, whose findAll is narrowed to return a
 * List.
 */
package su.obvaza.cashserver.core.cashregistry.repository;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import su.obvaza.cashserver.core.cashregistry.domain.Tag;

public interface TagRepository extends PagingAndSortingRepository<Tag, String> {
    List<Tag> findAll();
}
