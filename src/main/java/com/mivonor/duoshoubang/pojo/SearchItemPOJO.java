/*
 * Pairs a suggestion text with an int type code, both read-only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 搜索联想词
 */
public class SearchItemPOJO implements Serializable {

    private String text;
    private int type;

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }
}
