/*
 * Serializable holder for a combined grid: a main image with a show flag, a proportion, a
 * background string, a column count, a list of LayoutBaseGridPOJO cells and a BasePageJumpPOJO,
 * all with plain accessors.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 组合图片展示说明
 */

public class LayoutMixGridPOJO implements Serializable {
    private String mainImageUrl;
    /**
     * Defaults to false, and mainImageUrl is kept whatever this flag holds.
     */
    private boolean mainImageShow;
    private double proportion;
    /**
     * Held as a String; no parsing is done here.
     */
    private String backGround;
    /**
     * 0 when never set, and nothing relates it to the size of baseGrids.
     */
    private int columnNum;
    /**
     * The list is stored by reference; each cell carries its own transitionInfo, separate from the
     * one on this object.
     */
    private List<LayoutBaseGridPOJO> baseGrids;
    private BasePageJumpPOJO transitionInfo;

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public boolean isMainImageShow() {
        return mainImageShow;
    }

    public void setMainImageShow(boolean mainImageShow) {
        this.mainImageShow = mainImageShow;
    }

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public String getBackGround() {
        return backGround;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }

    public void setTransitionInfo(BasePageJumpPOJO transitionInfo) {
        this.transitionInfo = transitionInfo;
    }

    public List<LayoutBaseGridPOJO> getBaseGrids() {
        return baseGrids;
    }

    public void setBaseGrids(List<LayoutBaseGridPOJO> baseGrids) {
        this.baseGrids = baseGrids;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }
}
