/*
 * Brand entry for a filter screen, carrying an id, key, selection flag and brand name, id and
 * image, passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.mivonor.duoshoubang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 筛选品牌子品牌
 */
public class ScreenBrandChildPOJO implements Parcelable {

    private int keyId; // 唯一标识, 品牌id
    private String key;
    private boolean select;//是否选中，筛选中心选中

    /**
     * 创建品牌实体
     * keyId  品牌id
     * <p/>
     * key 品牌名
     *
     * @param key
     * @param brandName
     * @param brandImg
     * @param brandId
     * @param keyId
     * @param select
     */

    public ScreenBrandChildPOJO(String key, String brandName, String brandImg, int brandId, int keyId, boolean select) {
        this.keyId = keyId;
        this.key = key;
        this.select = select;
        this.brandName = brandName;
        // The int brandId argument widens to the long field, so values set through this
        // constructor stay within int range.
        this.brandId = brandId;
        this.brandImg = brandImg;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Declared after the methods, but written and read in the parcel like the other fields.
     */
    private String brandName;
    private long brandId;
    private String brandImg;

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setBrandImg(String brandImg) {
        this.brandImg = brandImg;
    }

    public String getBrandName() {
        return brandName;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getBrandImg() {
        return brandImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.keyId);
        dest.writeString(this.key);
        // select goes out as byte 1 or 0, and the Parcel constructor reads any nonzero byte back
        // as true.
        dest.writeByte(select ? (byte) 1 : (byte) 0);
        dest.writeString(this.brandName);
        dest.writeLong(this.brandId);
        dest.writeString(this.brandImg);
    }

    /**
     * Reads keyId, key, select, brandName, brandId and brandImg in exactly the order writeToParcel
     * wrote them; changing the order on either side alone would shift every later value.
     */
    protected ScreenBrandChildPOJO(Parcel in) {
        this.keyId = in.readInt();
        this.key = in.readString();
        this.select = in.readByte() != 0;
        this.brandName = in.readString();
        this.brandId = in.readLong();
        this.brandImg = in.readString();
    }

    /**
     * Android looks for this static CREATOR to unparcel instances; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<ScreenBrandChildPOJO> CREATOR = new Creator<ScreenBrandChildPOJO>() {
        @Override
        public ScreenBrandChildPOJO createFromParcel(Parcel source) {
            return new ScreenBrandChildPOJO(source);
        }

        @Override
        public ScreenBrandChildPOJO[] newArray(int size) {
            return new ScreenBrandChildPOJO[size];
        }
    };
}
