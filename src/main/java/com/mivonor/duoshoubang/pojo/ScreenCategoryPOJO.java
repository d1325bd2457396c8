/*
 * Parcelable category choice for filtering: two levels, each with a name, an id and an index, plus
 * an image string. Values are filled through setters on a no-arg instance. They travel between
 * components via writeToParcel and the Parcel constructor, which must agree on field order.
 */
package com.mivonor.duoshoubang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 筛选分类
 */
public class ScreenCategoryPOJO implements Parcelable {

    private String img;
    private int firstCateId;
    private String secondCateName;
    private int secondCateIndex;
    private int secondCateId;
    private int firstCateIndex;
    private String firstCateName;

    public void setImg(String img) {
        this.img = img;
    }

    public void setFirstCateId(int firstCateId) {
        this.firstCateId = firstCateId;
    }

    public void setSecondCateName(String secondCateName) {
        this.secondCateName = secondCateName;
    }

    public void setSecondCateIndex(int secondCateIndex) {
        this.secondCateIndex = secondCateIndex;
    }

    public void setSecondCateId(int secondCateId) {
        this.secondCateId = secondCateId;
    }

    public void setFirstCateIndex(int firstCateIndex) {
        this.firstCateIndex = firstCateIndex;
    }

    public void setFirstCateName(String firstCateName) {
        this.firstCateName = firstCateName;
    }


    public String getImg() {
        return img;
    }

    public int getFirstCateId() {
        return firstCateId;
    }

    public String getSecondCateName() {
        return secondCateName;
    }

    public int getSecondCateIndex() {
        return secondCateIndex;
    }

    public int getSecondCateId() {
        return secondCateId;
    }

    public int getFirstCateIndex() {
        return firstCateIndex;
    }

    public String getFirstCateName() {
        return firstCateName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is img, firstCateId, secondCateName, secondCateIndex, secondCateId,
        // firstCateIndex, firstCateName, mixing strings and ints, and the constructor below has to
        // match it exactly.
        dest.writeString(this.img);
        dest.writeInt(this.firstCateId);
        dest.writeString(this.secondCateName);
        // secondCateIndex and secondCateId are adjacent ints, so swapping them on only one side
        // would raise no error and silently exchange the values, for example index 2 and id 105
        // coming back as index 105 and id 2.
        dest.writeInt(this.secondCateIndex);
        dest.writeInt(this.secondCateId);
        dest.writeInt(this.firstCateIndex);
        dest.writeString(this.firstCateName);
    }

    /**
     * All ints start at 0 and all strings at null until the setters run.
     */
    public ScreenCategoryPOJO() {
    }

    protected ScreenCategoryPOJO(Parcel in) {
        this.img = in.readString();
        this.firstCateId = in.readInt();
        this.secondCateName = in.readString();
        this.secondCateIndex = in.readInt();
        this.secondCateId = in.readInt();
        this.firstCateIndex = in.readInt();
        this.firstCateName = in.readString();
    }

    /**
     * Used by Android to recreate instances from a Parcel; newArray returns an array of nulls.
     */
    public static final Creator<ScreenCategoryPOJO> CREATOR = new Creator<ScreenCategoryPOJO>() {
        @Override
        public ScreenCategoryPOJO createFromParcel(Parcel source) {
            return new ScreenCategoryPOJO(source);
        }

        @Override
        public ScreenCategoryPOJO[] newArray(int size) {
            return new ScreenCategoryPOJO[size];
        }
    };
}
