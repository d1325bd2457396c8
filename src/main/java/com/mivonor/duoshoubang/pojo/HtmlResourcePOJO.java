/*
 * Carries a list of URL pattern strings, returned as stored by its only getter.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 本地化网页资源
 */
public class HtmlResourcePOJO implements Serializable {

    private List<String> urlRegex;

    public List<String> getUrlRegex() {
        return urlRegex;
    }
}
