/*
 * Holds an image resource id, a string resource id and a count for one item, all as plain ints
 * with a getter and setter each.
 */
package com.mivonor.duoshoubang.pojo;

public class MineGridItemBean {

    private int mImageRes;
    private int mStringRes;
    private int mCount;


    public MineGridItemBean(int imageRes, int stringRes) {
        // Delegates to the three-argument constructor, so items built without a count start at 0.
        this(imageRes, stringRes, 0);
    }

    public MineGridItemBean(int imageRes, int stringRes, int count) {
        this.mImageRes = imageRes;
        this.mStringRes = stringRes;
        this.mCount = count;
    }

    public int getImageRes() {
        return mImageRes;
    }

    public void setImageRes(int mImageRes) {
        this.mImageRes = mImageRes;
    }

    public int getStringRes() {
        return mStringRes;
    }

    public void setStringRes(int mStringRes) {
        this.mStringRes = mStringRes;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }
}
