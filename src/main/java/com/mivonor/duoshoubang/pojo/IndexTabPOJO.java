/*
 * Serializable holder for a tab listing: an ordered list of IndexLabPOJO tabs, a map from String
 * keys to IndexTabInfoPOJO, a long time value and a search input string.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 首页tab页展示列表
 */
public class IndexTabPOJO implements Serializable{
    private List<IndexLabPOJO> tabs;
    /**
     * Nothing here ties the map keys to the entries in tabs; a Map lookup with a missing key
     * returns null.
     */
    private Map<String, IndexTabInfoPOJO> tabInfos;
    /**
     * A long whose unit the code does not state; it is 0 if never set.
     */
    private long nowTime;
    private String searchInput;

    public List<IndexLabPOJO> getTabs() {
        return tabs;
    }

    public void setTabs(List<IndexLabPOJO> tabs) {
        this.tabs = tabs;
    }

    public Map<String, IndexTabInfoPOJO> getTabInfos() {
        return tabInfos;
    }

    public void setTabInfos(Map<String, IndexTabInfoPOJO> tabInfos) {
        this.tabInfos = tabInfos;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public String getSearchInput() {
        return searchInput;
    }

    public void setSearchInput(String searchInput) {
        this.searchInput = searchInput;
    }
}
