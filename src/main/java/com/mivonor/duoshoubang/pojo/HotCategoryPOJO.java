/*
 * Plain serializable holder that pairs a first-level and a second-level category, each as an int
 * id and a String name, with one getter and setter per field and no logic or validation.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

public class HotCategoryPOJO implements Serializable {
    private String secondCateName;
    /**
     * Both int ids default to 0 when never set, so an id of 0 can't be told apart from an unset
     * one.
     */
    private int secondCateId;
    private int firstCateId;
    private String firstCateName;

    public String getSecondCateName() {
        return secondCateName;
    }

    public void setSecondCateName(String secondCateName) {
        this.secondCateName = secondCateName;
    }

    public int getSecondCateId() {
        return secondCateId;
    }

    public void setSecondCateId(int secondCateId) {
        this.secondCateId = secondCateId;
    }

    public int getFirstCateId() {
        return firstCateId;
    }

    public void setFirstCateId(int firstCateId) {
        this.firstCateId = firstCateId;
    }

    public String getFirstCateName() {
        return firstCateName;
    }

    public void setFirstCateName(String firstCateName) {
        this.firstCateName = firstCateName;
    }
}
