/*
 * Holds one activity-list row: mType is fixed by the constructor, and a mutable HomeBaseBean stays
 * null until assigned.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * desc   : 最新活动数据
 */
public class GLMoreActiveDataItem implements Serializable {
    public final int mType;

    public HomeBaseBean mActivityListPOJO;

    public GLMoreActiveDataItem(int viewType) {
        mType = viewType;
    }
}
