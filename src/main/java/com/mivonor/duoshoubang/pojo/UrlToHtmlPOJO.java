/*
 * Describes a page resource bundle: a title, a suffix, and two UrlToHtmlResPOJO archives, one
 * static and one for changes, each with its own URL and size.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 网页资源包
 */
public class UrlToHtmlPOJO implements Serializable {

    private String title;
    private String suffix;
    private UrlToHtmlResPOJO resZipStatic;
    private UrlToHtmlResPOJO resZipChange;

    public String getTitle() {
        return title;
    }

    public String getSuffix() {
        return suffix;
    }

    public UrlToHtmlResPOJO getResZipStatic() {
        return resZipStatic;
    }

    public UrlToHtmlResPOJO getResZipChange() {
        return resZipChange;
    }
}
