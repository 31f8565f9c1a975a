/*
 * Tag repository that holds no data: findByName returns null and both list lookups return empty
 * lists, while most other inherited operations still throw.
 */
package su.obvaza.cashregistry.mock;

import java.util.Collections;
import java.util.List;

import su.obvaza.cashserver.core.cashregistry.domain.Tag;
import su.obvaza.cashserver.core.cashregistry.repository.TagRepository;

public class TagRepositoryMock extends StubRepository<Tag, String> implements TagRepository {

    public Tag findByName(String name) {
        return null;
    }

    /**
     * Narrows the return type to List, which TagRepository expects.
     */
    @Override
    public List<Tag> findAll() {
        return Collections.emptyList();
    }

    public List<Tag> findByClusterId(String clusterId) {
        return Collections.emptyList();
    }
}
