/*
 * Wraps the list of HomeBaseBean items for an author recommendation block, which is read through
 * its single getter.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 作者推荐
 */
public class AuthroRecommendPOJO implements Serializable {

    private List<HomeBaseBean> dataList;

    public List<HomeBaseBean> getDataList() {
        return dataList;
    }
}
