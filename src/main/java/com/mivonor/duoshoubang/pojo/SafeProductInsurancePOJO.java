/*
 * Adds a content text and an icon string to what BasePageJumpPOJO holds, with serialVersionUID
 * pinned to 1L instead of being computed from the class shape.
 */
package com.mivonor.duoshoubang.pojo;

public class SafeProductInsurancePOJO extends BasePageJumpPOJO{

    private static final long serialVersionUID = 1L;

    private String content;

    private String safeIcon;

    public String getContent() {
        return content;
    }



    public void setContent(String content) {
        this.content = content;
    }



    public String getSafeIcon() {
        return safeIcon;
    }



    public void setSafeIcon(String safeIcon) {
        this.safeIcon = safeIcon;
    }


}
