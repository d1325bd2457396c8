/*
 * One downloadable file: its URL and a long size, both read-only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 资源包文件
 */
public class UrlToHtmlResPOJO implements Serializable {

    private String url;
    private long size;

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }
}
