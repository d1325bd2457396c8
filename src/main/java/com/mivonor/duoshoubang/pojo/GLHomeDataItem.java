/*
 * Holds one home-feed row as a set of public fields. mType is final and set by the constructor.
 * Callers assign only the section fields that row needs (header, carousel, flash sale, grids,
 * scrolling columns, closet), and the rest stay null, false or 0.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * desc   : GLHomeDataItem
 */
public class GLHomeDataItem implements Serializable {
    public final int mType;

    /*公共头*/
    public String mAuthorTitle;
    public boolean hasMoreUrl;
    public ModulePOJO mModulePOJO;

    /*轮播*/
    public List<HomeBaseBean> topNews;

    /*限时抢购*/
    public List<HomeBaseBean> mActiveShareTimeLimitPOJOs;
    public HomeBaseBean mGroupBuyPOJO;

    /*衣橱*/
    public boolean hasClosetShares;


    /*衣橱专辑*/
    public List<SharePOJO> mLayoutItemPOJOs;
    public int mModuleContentSize;
    public int mModuleContentPos;
    public int mSpaceColor;


    /*header2*/
    public AuthorPOJO mAuthorPOJO;
    public String mAuthorImg;
    public HomeBaseBean mSingleImagePOJO;


    /*我有品牌直邮美国*/
    public HomeBaseBean mUSAListPOJO;

    /*积攒模块拼图布局*/
    public List<HomeBaseBean> mMixGridPOJOs;

    /*积攒模块宫格布局*/
    public List<HomeBaseBean> mBaseGridPOJOs;

    /*横向滑动专栏*/
    public List<HomeBaseBean> mGoodsScrollPOJOs;

    /*更衣艺术*/
    public HomeBaseBean mClosetPOJO;
    public int mClosetModulePosition;

    /**
     * mType cannot change after construction, unlike every other field here, which callers may
     * reassign at any time.
     */
    public GLHomeDataItem(int viewType) {
        mType = viewType;
    }
}
