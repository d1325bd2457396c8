/*
 * Holds a tag icon string and its proportion. Both are Strings, so iconProportion must be parsed
 * before any numeric use.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

public class StaticResTagImgPOJO implements Serializable {
    private String tagIcon;
    private String iconProportion;

    public String getTagIcon() {
        return tagIcon;
    }

    public void setTagIcon(String tagIcon) {
        this.tagIcon = tagIcon;
    }

    public String getIconProportion() {
        return iconProportion;
    }

    public void setIconProportion(String iconProportion) {
        this.iconProportion = iconProportion;
    }
}
