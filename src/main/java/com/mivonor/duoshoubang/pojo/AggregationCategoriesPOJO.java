/*
 * Groups a named first-level category with its list of second-level CategoryPOJO entries, and both
 * fields are read through getters only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 一级分类及其二级分类
 */
public class AggregationCategoriesPOJO implements Serializable {

    private String name;
    private List<CategoryPOJO> categories;

    public String getName() {
        return name;
    }

    public List<CategoryPOJO> getCategories() {
        return categories;
    }
}
