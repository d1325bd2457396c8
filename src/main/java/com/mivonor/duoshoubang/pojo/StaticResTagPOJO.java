/*
 * Holds two integer limits for tags, one on length and one on count. An unset limit reads 0, the
 * same as a real 0.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

public class StaticResTagPOJO implements Serializable {
    private int tagLengthLimit;
    private int tagNumLimit;

    public int getTagLengthLimit() {
        return tagLengthLimit;
    }

    public void setTagLengthLimit(int tagLengthLimit) {
        this.tagLengthLimit = tagLengthLimit;
    }

    public int getTagNumLimit() {
        return tagNumLimit;
    }

    public void setTagNumLimit(int tagNumLimit) {
        this.tagNumLimit = tagNumLimit;
    }
}
