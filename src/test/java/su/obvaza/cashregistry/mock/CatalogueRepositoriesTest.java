/*
 * Checks the group, shop, tag and property repository mocks, used straight after construction with
 * no data source set. Each list query tried here is expected to return an empty list and each
 * count zero.
 */
package su.obvaza.cashregistry.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CatalogueRepositoriesTest {
    @Test
    public void catalogueRepositoriesAnswerEmpty() {
        GroupRepositoryMock groups = new GroupRepositoryMock();
        ShopRepositoryMock shops = new ShopRepositoryMock();
        assertTrue(groups.findAll().isEmpty());
        assertEquals(0, groups.getCountByParentCode("root"));
        assertTrue(shops.findAll().isEmpty());
        assertTrue(shops.findByOrganizationId("organization").isEmpty());
        assertTrue(shops.findByCategoryIdWithoutRefs("category").isEmpty());
        assertEquals(0, shops.getCountByParentCode("root"));
        assertTrue(new TagRepositoryMock().findAll().isEmpty());
        assertTrue(new PropertyRepositoryMock().findAll().isEmpty());
    }
}
