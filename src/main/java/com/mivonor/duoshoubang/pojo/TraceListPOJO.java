/*
 * One tracking entry: time text, its description in context, and an image string, all read-only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 物流轨迹
 */
public class TraceListPOJO implements Serializable {

    private String time;
    private String context;
    private String img;

    public String getTime() {
        return time;
    }

    public String getContext() {
        return context;
    }

    public String getImg() {
        return img;
    }
}
