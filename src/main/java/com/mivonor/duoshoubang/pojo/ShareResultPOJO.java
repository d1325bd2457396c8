/*
 * Holds content to share: a title, content, image and URL, plus separate shareTitle and
 * shareContent strings, all read-only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareResultPOJO implements Serializable {

    private String title;
    private String content;
    private String image;
    private String url;
    /**
     * Kept apart from title and content, so the shared text can differ from what is displayed.
     */
    private String shareTitle;
    private String shareContent;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }
}
