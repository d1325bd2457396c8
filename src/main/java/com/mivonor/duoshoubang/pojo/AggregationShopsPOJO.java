/*
 * Pairs a group name with its list of SimpleShoplistPOJO entries, both read and written through
 * plain accessors; nothing is validated, so a list that is never set stays null rather than empty.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class AggregationShopsPOJO implements Serializable {
    private String name;
    private List<SimpleShoplistPOJO> simpleShoplist;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SimpleShoplistPOJO> getSimpleShoplist() {
        return simpleShoplist;
    }

    public void setSimpleShoplist(List<SimpleShoplistPOJO> simpleShoplist) {
        this.simpleShoplist = simpleShoplist;
    }
}
