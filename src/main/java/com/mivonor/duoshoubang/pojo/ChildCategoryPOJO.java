/*
 * Holds a third-level category's name, image and mask key, plus a disableFrame flag that reads
 * false when unset. All four are read through getters only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 三级分类
 */
public class ChildCategoryPOJO implements Serializable {

    private String name;
    private String img;
    private String maskKey;
    private boolean disableFrame;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getMaskKey() {
        return maskKey;
    }

    public boolean isDisableFrame() {
        return disableFrame;
    }
}
