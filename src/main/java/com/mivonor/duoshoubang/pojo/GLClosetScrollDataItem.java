/*
 * Holds one closet list row: the constructor fixes mType, while callers assign the public share,
 * module and bean fields directly, any of which may stay null.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * desc   : 衣橱列表数据
 */
public class GLClosetScrollDataItem implements Serializable {

    public final int mType;

    /*分享*/
    public SharePOJO mItemPOJO;
    public int mViewType;
    /*专辑*/
    public ModulePOJO mModulePOJO;
    /*衣橱穿搭*/
    public HomeBaseBean mClosetPOJO;
    /*如何海淘*/
    public HomeBaseBean mOverseaModel;

    public GLClosetScrollDataItem(int viewType) {
        mType = viewType;
    }

}
