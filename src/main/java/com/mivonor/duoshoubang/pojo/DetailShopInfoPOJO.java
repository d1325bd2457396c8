/*
 * Holds a shop's detail block: its name, icon and country image, one DetailInfoPOJO for the
 * commitment section, a list of DetailInfoPOJO modules and a BasePageJumpPOJO jump to the shop.
 * All fields are read-only here, and the nested objects and the list stay null unless they are
 * filled.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 详情店铺信息
 */
public class DetailShopInfoPOJO implements Serializable {

    private String shopName;
    private String icon;
    private String countryImg;
    private DetailInfoPOJO commitmentInfo;
    private List<DetailInfoPOJO> moduleInfoList;
    private BasePageJumpPOJO shopTransitionInfo;

    public String getShopName() {
        return shopName;
    }

    public String getIcon() {
        return icon;
    }

    public String getCountryImg() {
        return countryImg;
    }

    public DetailInfoPOJO getCommitmentInfo() {
        return commitmentInfo;
    }

    public List<DetailInfoPOJO> getModuleInfoList() {
        return moduleInfoList;
    }

    public BasePageJumpPOJO getShopTransitionInfo() {
        return shopTransitionInfo;
    }
}
