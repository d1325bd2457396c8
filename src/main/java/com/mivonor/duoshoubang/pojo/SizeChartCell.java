/*
 * One size-chart cell: its text value, an int weight and a show flag, all read-only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 尺码表单元格
 */
public class SizeChartCell implements Serializable {

    private String value;
    private int weight;
    private boolean show;

    public String getValue() {
        return value;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isShow() {
        return show;
    }
}
