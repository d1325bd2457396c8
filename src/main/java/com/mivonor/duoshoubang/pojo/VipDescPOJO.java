/*
 * A title and description pair of the membership info, read through its two getters.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 会员说明
 */
public class VipDescPOJO implements Serializable {

    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
