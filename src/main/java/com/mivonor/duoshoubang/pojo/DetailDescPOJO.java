/*
 * Holds one detail description row as three read-only strings: title, description and icon.
 * DetailInfoPOJO keeps a list of these.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 详情描述条目
 */
public class DetailDescPOJO implements Serializable {

    private String title;
    private String desc;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }
}
