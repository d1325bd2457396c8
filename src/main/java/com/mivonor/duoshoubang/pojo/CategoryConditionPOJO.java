/*
 * Bundles the filter data for brand and shop screens into six separate lists: category, brand and
 * shop aggregations, brand and shop index groups, and category posters. Each getter and setter
 * passes its list reference through unchanged. Nothing ties the lists together, so each one can be
 * null or empty on its own, and callers must check each separately.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 品牌店铺筛选项pojo
 */
public class CategoryConditionPOJO implements Serializable {

    // 分类分组集合
    private List<AggregationCategoriesPOJO> aggregationCategories;
    // 品牌分组集合
    private List<AggregationBrandsPOJO> aggregationBrands;
    // 店铺分组集合
    private List<AggregationShopsPOJO> aggregationShops;
    // 品牌索引分组-->innerPOJOS:品牌索引集合
    private List<BrandIndexListPOJO> brandIndexes;
    // 店铺索引分组
    private List<ShopIndexListPOJO> shopIndexes;
    // 轮播集合
    private List<CategoryPostersPOJO> posters;

    public List<AggregationBrandsPOJO> getAggregationBrands() {
        return aggregationBrands;
    }

    public void setAggregationBrands(List<AggregationBrandsPOJO> aggregationBrands) {
        this.aggregationBrands = aggregationBrands;
    }

    public List<AggregationCategoriesPOJO> getAggregationCategories() {
        return aggregationCategories;
    }

    public void setAggregationCategories(List<AggregationCategoriesPOJO> aggregationCategories) {
        this.aggregationCategories = aggregationCategories;
    }

    public List<AggregationShopsPOJO> getAggregationShops() {
        return aggregationShops;
    }

    public void setAggregationShops(List<AggregationShopsPOJO> aggregationShops) {
        this.aggregationShops = aggregationShops;
    }

    /**
     * Each BrandIndexListPOJO in this list is one index group. Its brand entries come either from
     * setInnerPOJOs or from repeated addInnerPOJO calls, so a group with no entries has a null
     * inner list rather than an empty one.
     */
    public List<BrandIndexListPOJO> getBrandIndexes() {
        return brandIndexes;
    }

    public void setBrandIndexes(List<BrandIndexListPOJO> brandIndexes) {
        this.brandIndexes = brandIndexes;
    }

    public List<ShopIndexListPOJO> getShopIndexes() {
        return shopIndexes;
    }

    public void setShopIndexes(List<ShopIndexListPOJO> shopIndexes) {
        this.shopIndexes = shopIndexes;
    }

    /**
     * Each CategoryPostersPOJO pairs a first-category code with its own list of BasePageJumpPOJO
     * posters. Every poster therefore carries its own full set of jump parameters.
     */
    public List<CategoryPostersPOJO> getPosters() {
        return posters;
    }

    public void setPosters(List<CategoryPostersPOJO> posters) {
        this.posters = posters;
    }
}
