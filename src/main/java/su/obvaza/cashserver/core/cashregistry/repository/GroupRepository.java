/*
 * Query contract for groups keyed by String ids. It adds root, parent-code, code and
 * code-plus-cluster lookups and a child count to Spring Data's paging repository, and findAll is
 * narrowed to return a List.
 */
package su.obvaza.cashserver.core.cashregistry.repository;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

import su.obvaza.cashserver.core.cashregistry.domain.Group;

public interface GroupRepository extends PagingAndSortingRepository<Group, String> {
    List<Group> findRootGroups();

    List<Group> findByParentCode(String parentId);

    List<Group> findAll();

    List<Group> findByCode(String groupCode);

    List<Group> findByCodeAndCluster(String groupCode, String clusterId);

    int getCountByParentCode(String parentId);
}
