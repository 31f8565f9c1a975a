/*
 * Stands in for the shop repository with no data behind it. Each list lookup returns an immutable
 * empty list, each count returns zero and getShopByFQC returns null, whatever the arguments. No
 * storage is ever read, and the BSON ObjectId arguments are ignored like the rest.
 */
package su.obvaza.cashregistry.mock;

import java.util.Collections;
import java.util.List;

import org.bson.types.ObjectId;

import su.obvaza.cashserver.core.cashregistry.domain.Shop;
import su.obvaza.cashserver.core.cashregistry.repository.ShopRepository;

public class ShopRepositoryMock extends StubRepository<Shop, String> implements ShopRepository {
    @Override
    public List<Shop> findRootShops() {
        return Collections.emptyList();
    }

    @Override
    public Shop getShopByFQC(String shopCode) {
        // Unlike the list methods this returns null, so callers must check for it instead of
        // iterating.
        return null;
    }

    @Override
    public List<Shop> findByParentCode(String parentId) {
        return Collections.emptyList();
    }

    @Override
    public List<Shop> findAll() {
        return Collections.emptyList();
    }

    @Override
    public List<Shop> findByTagId(ObjectId tagId) {
        return Collections.emptyList();
    }

    @Override
    public List<Shop> findByClusterId( String clusterId){
        return Collections.emptyList();
    }

    @Override
    public List<Shop> findByShopLabelId(ObjectId shopLabelId) {
        return Collections.emptyList();
    }

    @Override
    public List<Shop> findByCode(String code){
        return Collections.emptyList();
    }

    @Override
    public List<Shop> findByCodeAndCluster(String shopCode, String clusterId){
        return Collections.emptyList();
    }

    /**
     * Zero agrees with the empty result that findByParentCode gives for the same parent.
     */
    @Override
    public int getCountByParentCode(String parentId) {
        return 0;
    }

    /**
     * The argument is never read, so an empty or null list of parent ids gives the same empty
     * result.
     */
    @Override
    public List<Shop> findByParentCodes(List<String> parentIds) {
        return Collections.emptyList();
    }

    @Override
    public List<Shop> findByOrganizationId(String organizationId) {
        return Collections.emptyList();
    }

    @Override
    public List<Shop> findByCategoryIdWithoutRefs(String categoryId) {
        return Collections.emptyList();
    }

    /**
     * Zero agrees with the empty list from findByCategoryIdWithoutRefs.
     */
    @Override
    public int getByCategoryIdCount(String categoryId) {
        return 0;
    }

    @Override
    public int getCountShopsByShopLabelId(ObjectId shopLabelId){
        return 0;
    }
}
