/*
 * Groups a key id and key name with the list of brand entries shown under it on the category page,
 * and can travel in a Parcel. writeToParcel and the protected constructor handle key id, key, then
 * the brand list, in that order. Each brand is rebuilt through ScreenShopChildPOJO.CREATOR.
 */
package com.mivonor.duoshoubang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 用于分类页面的实体
 */
public class ScreenShopPOJO implements Parcelable{
    //列表的key
    private int keyId;
    //名称
    private String key;
    //品牌列表
    private List<ScreenShopChildPOJO> shops;

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setShops(List<ScreenShopChildPOJO> shops) {
        this.shops = shops;
    }

    public int getKeyId() {
        return keyId;
    }

    public String getKey() {
        return key;
    }

    public List<ScreenShopChildPOJO> getShops() {
        return shops;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.keyId);
        dest.writeString(this.key);
        // writeTypedList writes the list size and then each element through its own writeToParcel,
        // so it must pair with createTypedArrayList on the read side.
        dest.writeTypedList(this.shops);
    }

    /**
     * The no-argument constructor leaves every field at its default, so an unset shops list is
     * null.
     */
    public ScreenShopPOJO() {
    }

    protected ScreenShopPOJO(Parcel in) {
        this.keyId = in.readInt();
        this.key = in.readString();
        // This call returns a new ArrayList built with ScreenShopChildPOJO.CREATOR.
        this.shops = in.createTypedArrayList(ScreenShopChildPOJO.CREATOR);
    }

    public static final Parcelable.Creator<ScreenShopPOJO> CREATOR = new Parcelable.Creator<ScreenShopPOJO>() {
        @Override
        public ScreenShopPOJO createFromParcel(Parcel source) {
            return new ScreenShopPOJO(source);
        }

        @Override
        public ScreenShopPOJO[] newArray(int size) {
            return new ScreenShopPOJO[size];
        }
    };
}
