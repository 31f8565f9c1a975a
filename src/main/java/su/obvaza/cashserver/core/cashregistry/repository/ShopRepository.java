/*
 * Repository contract for shops keyed by String ids. It offers lookups by code, cluster, parent
 * code, organization, category, tag and shop label, plus several counts. Tag and shop label ids
 * are BSON ObjectId values while other keys are plain strings, and findByParentCodes takes a whole
 * list of parent ids in one call.
 */
package su.obvaza.cashserver.core.cashregistry.repository;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.repository.PagingAndSortingRepository;

import su.obvaza.cashserver.core.cashregistry.domain.Shop;

public interface ShopRepository extends PagingAndSortingRepository<Shop, String> {
    List<Shop> findRootShops();

    Shop getShopByFQC(String shopCode);

    List<Shop> findByParentCode(String parentId);

    List<Shop> findAll();

    List<Shop> findByTagId(ObjectId tagId);

    List<Shop> findByClusterId(String clusterId);

    List<Shop> findByShopLabelId(ObjectId shopLabelId);

    List<Shop> findByCode(String code);

    List<Shop> findByCodeAndCluster(String shopCode, String clusterId);

    int getCountByParentCode(String parentId);

    List<Shop> findByParentCodes(List<String> parentIds);

    List<Shop> findByOrganizationId(String organizationId);

    List<Shop> findByCategoryIdWithoutRefs(String categoryId);

    int getByCategoryIdCount(String categoryId);

    int getCountShopsByShopLabelId(ObjectId shopLabelId);
}
