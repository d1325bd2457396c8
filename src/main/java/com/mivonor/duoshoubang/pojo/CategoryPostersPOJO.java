/*
 * Pairs a first-category code with its list of BasePageJumpPOJO posters: each poster holds its own
 * jump parameters, firstCategory marks the set, and the list is null until set.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 底部一级分类轮播
 *
 */
public class CategoryPostersPOJO implements Serializable {

    private int firstCategory;
    private List<BasePageJumpPOJO> listPosterPOJOs;

    public int getFirstCategory() {
        return firstCategory;
    }

    public void setFirstCategory(int firstCategory) {
        this.firstCategory = firstCategory;
    }

    public List<BasePageJumpPOJO> getListPosterPOJOs() {
        return listPosterPOJOs;
    }

    public void setListPosterPOJOs(List<BasePageJumpPOJO> listPosterPOJOs) {
        this.listPosterPOJOs = listPosterPOJOs;
    }
}
