/*
 * Parcelable price range for filtering, with a title and an integer minimum and maximum, filled
 * through setters and sent as title, min, max.
 */
package com.mivonor.duoshoubang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 筛选自定义价格区间
 */
public class ScreenPricePOJO implements Parcelable{

    private String title;
    private int minPrice;
    private int maxPrice;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    /**
     * Nothing keeps minPrice at or below maxPrice; a minimum of 500 with a maximum of 100 is
     * stored as given.
     */
    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }


    public String getTitle() {
        return title;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.minPrice);
        dest.writeInt(this.maxPrice);
    }

    public ScreenPricePOJO() {
    }

    /**
     * Reads title, minPrice and maxPrice in the order writeToParcel writes them; changing either
     * side alone would swap or shift the values.
     */
    protected ScreenPricePOJO(Parcel in) {
        this.title = in.readString();
        this.minPrice = in.readInt();
        this.maxPrice = in.readInt();
    }

    public static final Creator<ScreenPricePOJO> CREATOR = new Creator<ScreenPricePOJO>() {
        @Override
        public ScreenPricePOJO createFromParcel(Parcel source) {
            return new ScreenPricePOJO(source);
        }

        @Override
        public ScreenPricePOJO[] newArray(int size) {
            return new ScreenPricePOJO[size];
        }
    };
}
