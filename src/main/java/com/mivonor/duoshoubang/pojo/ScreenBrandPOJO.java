/*
 * Parcelable filter group: an id and a name plus the list of ScreenBrandChildPOJO brands under it.
 * The list is parceled with writeList and rebuilt with readList, which relies on
 * ScreenBrandChildPOJO's class loader to find that class's CREATOR.
 */
package com.mivonor.duoshoubang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选品牌
 */

public class ScreenBrandPOJO implements Parcelable{

    private int keyId; // 唯一标识, 品牌品类id
    private String key; // 筛选条件品牌品类名称
    private List<ScreenBrandChildPOJO> brands; // 某一品类下品牌列表

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setBrands(List<ScreenBrandChildPOJO> brands) {
        this.brands = brands;
    }

    public int getKeyId() {
        return keyId;
    }

    public String getKey() {
        return key;
    }

    public List<ScreenBrandChildPOJO> getBrands() {
        return brands;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.keyId);
        dest.writeString(this.key);
        dest.writeList(this.brands);
    }

    /**
     * No-arg constructor for building an instance through the setters; keyId is 0 and key and
     * brands are null until then.
     */
    public ScreenBrandPOJO() {
    }

    protected ScreenBrandPOJO(Parcel in) {
        this.keyId = in.readInt();
        this.key = in.readString();
        // A fresh ArrayList is created before readList fills it, so an unparceled instance never
        // has a null brands list.
        this.brands = new ArrayList<ScreenBrandChildPOJO>();
        in.readList(this.brands, ScreenBrandChildPOJO.class.getClassLoader());
    }

    public static final Creator<ScreenBrandPOJO> CREATOR = new Creator<ScreenBrandPOJO>() {
        @Override
        public ScreenBrandPOJO createFromParcel(Parcel source) {
            return new ScreenBrandPOJO(source);
        }

        @Override
        public ScreenBrandPOJO[] newArray(int size) {
            return new ScreenBrandPOJO[size];
        }
    };
}
