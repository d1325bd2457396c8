/*
 * Holds a prompt's title, its text and the labels for its yes and no choices, all read-only
 * strings.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 确认收货提示
 */
public class ShareInfoPOJO implements Serializable {

    private String title;
    private String text;
    private String yes;
    private String no;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getYes() {
        return yes;
    }

    public String getNo() {
        return no;
    }
}
