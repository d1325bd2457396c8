/*
 * Bundles one search response: the result list, a hot-selling list, matched activities, plus
 * single banner and mask objects. Every field has only a getter, so any of them stays null unless
 * filled reflectively or by deserialization.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果
 */
public class ItemSearchExtPOJO implements Serializable {

    private List<HomeBaseBean> searchList;
    private List<SellHotListPOJO> sellHotList;
    private List<SearchActivityResultPOJO> activityList;
    private BannerIntroducePOJO bannerIntroduce;
    private MaskInfoPOJO maskInfo;

    public List<HomeBaseBean> getSearchList() {
        return searchList;
    }

    public List<SellHotListPOJO> getSellHotList() {
        return sellHotList;
    }

    public List<SearchActivityResultPOJO> getActivityList() {
        return activityList;
    }

    public BannerIntroducePOJO getBannerIntroduce() {
        return bannerIntroduce;
    }

    public MaskInfoPOJO getMaskInfo() {
        return maskInfo;
    }
}
