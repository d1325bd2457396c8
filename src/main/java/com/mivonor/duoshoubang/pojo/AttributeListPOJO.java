/*
 * Holds the text of a detail-page attribute tag and its background color, which is kept as a
 * string exactly as given.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 商品详情属性标签
 */
public class AttributeListPOJO implements Serializable {

    private String text;
    private String backGroundColor;

    public String getText() {
        return text;
    }

    public String getBackGroundColor() {
        return backGroundColor;
    }
}
