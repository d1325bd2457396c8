/*
 * Groups delivery options under a name and a country, with a readonly flag, a BasePageJumpPOJO
 * jump and the list of ExpressSelectoryItemPOJO options. The group and each item carry separate
 * readonly flags, and each flag is read on its own.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 物流方式分组
 */
public class ExpressSelectorGroupPOJO implements Serializable {

    private String name;
    private String country;
    private boolean readonly;
    private BasePageJumpPOJO transitionInfo;
    private List<ExpressSelectoryItemPOJO> items;

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    public List<ExpressSelectoryItemPOJO> getItems() {
        return items;
    }
}
