/*
 * Pairs a group name with its list of SimpleBrandListPOJO entries, both read and written through
 * plain accessors; nothing is validated, so a list that is never set stays null rather than empty.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class AggregationBrandsPOJO implements Serializable {
    private String name;
    private List<SimpleBrandListPOJO> simpleBrandList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SimpleBrandListPOJO> getSimpleBrandList() {
        return simpleBrandList;
    }

    public void setSimpleBrandList(List<SimpleBrandListPOJO> simpleBrandList) {
        this.simpleBrandList = simpleBrandList;
    }
}
