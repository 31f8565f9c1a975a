package su.obvaza.cashregistry.mock;

import java.util.List;

import su.obvaza.cashserver.core.cashregistry.domain.Property;
import su.obvaza.cashserver.core.cashregistry.repository.PropertyRepository;

/**
 * Only findAll is overridden, and it throws, so any listing of properties fails at runtime.
 */
public class PropertyRepositoryMock extends StubRepository<Property, String> implements PropertyRepository {
    @Override
    public List<Property> findAll() {
        throw new UnsupportedOperationException("Not implemented yet");
    }
}
