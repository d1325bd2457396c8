/*
 * Holds the title, body text and button label of an address prompt as three strings that are read
 * through getters only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 地址提示
 */
public class AddressWarningPOJO implements Serializable {

    private String title;
    private String text;
    private String button;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getButton() {
        return button;
    }
}
