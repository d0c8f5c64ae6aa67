package billing;

import java.util.List;

/**
 * Receives the SKU ids to query, one list per SKU type ("subs" or "inapp").
 */
public interface SkuQueryBuilder {
    void addSkuList(String skuType, List<String> skus);
}
