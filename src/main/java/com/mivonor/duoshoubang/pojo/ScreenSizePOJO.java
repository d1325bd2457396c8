/*
 * Holds one size option for the filter screen: the size-type label, the size number as text, and
 * whether it is selected.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 筛选的大小码的类
 */
public class ScreenSizePOJO implements Serializable {
    //大小码类型的常量
    public static final String EU_SIZE = "欧码（中国码)";
    /**
     * This is the second size-type label alongside EU_SIZE.
     */
    public static final String US_SIEZ = "美码";
    //尺码的名称
    private String keyName;
    //尺码的数字
    private String sizeNum;
    //是否选中
    private boolean select;

    /**
     * sizeNum is kept as a String, so a size is stored exactly as given with no numeric parsing.
     */
    public ScreenSizePOJO(String keyName, String sizeNum, boolean select) {
        this.keyName = keyName;
        this.sizeNum = sizeNum;
        this.select = select;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getSizeNum() {
        return sizeNum;
    }

    public void setSizeNum(String sizeNum) {
        this.sizeNum = sizeNum;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
