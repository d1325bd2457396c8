package com.igexin.sdk;

/**
 * Stand-in for the Getui push SDK (not served by any registry): a push tag.
 */
public class Tag {

    private String mName;

    public void setName(String name) {
        mName = name;
    }
}
