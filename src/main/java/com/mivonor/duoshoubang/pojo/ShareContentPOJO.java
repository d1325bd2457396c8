/*
 * Carries share data for a page: title, content, image, share URL and message, all read-only
 * strings.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 网页分享内容
 */
public class ShareContentPOJO implements Serializable {

    private String selfTitle;
    private String content;
    private String img;
    private String shareUrl;
    private String message;
    /**
     * A string rather than a boolean, so any yes-or-no decision needs a string comparison.
     */
    private String showShareButton;

    public String getSelfTitle() {
        return selfTitle;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getShowShareButton() {
        return showShareButton;
    }
}
