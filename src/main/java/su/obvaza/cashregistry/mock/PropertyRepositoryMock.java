package su.obvaza.cashregistry.mock;

import java.util.Collections;
import java.util.List;

import su.obvaza.cashserver.core.cashregistry.domain.Property;
import su.obvaza.cashserver.core.cashregistry.repository.PropertyRepository;

public class PropertyRepositoryMock extends StubRepository<Property, String> implements PropertyRepository {
    @Override
    public List<Property> findAll() {
        return Collections.emptyList();
    }
}
