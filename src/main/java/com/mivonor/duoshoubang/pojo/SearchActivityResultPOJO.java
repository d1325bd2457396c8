/*
 * Holds one activity search hit: id, name, content text and icon URL, all read-only and defaulting
 * to zero or null.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 搜索到的活动
 */
public class SearchActivityResultPOJO implements Serializable {

    private long actId;
    private String actName;
    private String actContent;
    private String iconUrl;

    public long getActId() {
        return actId;
    }

    public String getActName() {
        return actName;
    }

    public String getActContent() {
        return actContent;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
