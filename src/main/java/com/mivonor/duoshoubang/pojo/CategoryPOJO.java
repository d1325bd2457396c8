/*
 * Holds a second-level category: its int id, name, image, mask key, a float proportion and its
 * list of third-level ChildCategoryPOJO entries. With AggregationCategoriesPOJO above it, this
 * forms a three-level category tree. Every field is read through a getter only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 二级分类
 */
public class CategoryPOJO implements Serializable {

    private int categoryId;
    private String name;
    private String img;
    private String maskKey;
    private float proportion;
    private List<ChildCategoryPOJO> childCategories;

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getMaskKey() {
        return maskKey;
    }

    public float getProportion() {
        return proportion;
    }

    public List<ChildCategoryPOJO> getChildCategories() {
        return childCategories;
    }
}
