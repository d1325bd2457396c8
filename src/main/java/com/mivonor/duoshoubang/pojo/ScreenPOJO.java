/*
 * Describes a splash screen: an image URL, a duration as a long and a BasePageJumpPOJO jump
 * target, all read-only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 启动屏
 */
public class ScreenPOJO implements Serializable {

    private String imgUrl;
    private long duration;
    private BasePageJumpPOJO transitionInfo;

    public String getImgUrl() {
        return imgUrl;
    }

    public long getDuration() {
        return duration;
    }

    public BasePageJumpPOJO getTransitionInfo() {
        return transitionInfo;
    }
}
