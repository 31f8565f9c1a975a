/*
 * Stands in for the group repository with no data behind it: every lookup returns an immutable
 * empty list and the count returns zero, whatever the arguments, so nothing here reads or writes
 * storage.
 */
package su.obvaza.cashregistry.mock;

import java.util.Collections;
import java.util.List;

import su.obvaza.cashserver.core.cashregistry.domain.Group;
import su.obvaza.cashserver.core.cashregistry.repository.GroupRepository;

public class GroupRepositoryMock extends StubRepository<Group, String> implements GroupRepository {
    @Override
    public List<Group> findRootGroups() {
        return Collections.emptyList();
    }

    @Override
    public List<Group> findByParentCode(String parentId) {
        return Collections.emptyList();
    }

    @Override
    public List<Group> findAll() {
        return Collections.emptyList();
    }

    @Override
    public List<Group> findByCode(String groupCode) {
        return  Collections.emptyList();
    }

    @Override
    public List<Group> findByCodeAndCluster(String groupCode, String clusterId) {
        return  Collections.emptyList();
    }

    /**
     * Zero agrees with findByParentCode, which also finds no children for any parent.
     */
    @Override
    public int getCountByParentCode(String parentId) {
        return 0;
    }
}
