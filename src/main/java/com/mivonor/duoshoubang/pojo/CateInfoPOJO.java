/*
 * Holds a first-level and a second-level category, each as an int id with a name. All four are
 * read through getters only, and an id that was never set reads as 0.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 遮罩分类
 */
public class CateInfoPOJO implements Serializable {

    private int firstCateId;
    private String firstCateName;
    private int secondCateId;
    private String secondCateName;

    public int getFirstCateId() {
        return firstCateId;
    }

    public String getFirstCateName() {
        return firstCateName;
    }

    public int getSecondCateId() {
        return secondCateId;
    }

    public String getSecondCateName() {
        return secondCateName;
    }
}
