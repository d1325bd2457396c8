/*
 * Holds one brand entry for the category page's side bar and lets Android pass it between
 * components inside a Parcel. writeToParcel and the protected Parcel constructor form a pair that
 * writes and reads name, id, key id, key, selection flag and label list in that fixed order.
 * CREATOR hands a Parcel to that constructor when the platform rebuilds the object. The select
 * flag can be changed after creation, so a list of these can record which brands are ticked.
 */
package com.mivonor.duoshoubang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于分类页的侧边栏品牌的实体
 */
public class ScreenShopChildPOJO implements Parcelable {
    //名称
    private String shopName;
    //id
    private long shopId;
    //id
    private int keyId;
    //key
    private String key;
    //选择没选择
    private boolean select;

    /**
     * The int shopId argument is widened into the long field. labels is not set here and stays
     * null until setLabels is called.
     */
    public ScreenShopChildPOJO(String shopName, String key,int shopId,int keyId,boolean select){
        this.shopName = shopName;
        this.shopId = shopId;
        this.keyId = keyId;
        this.key = key;
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getShopName() {
        return shopName;
    }

    public long getShopId() {
        return shopId;
    }

    public int getKeyId() {
        return keyId;
    }

    public String getKey() {
        return key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shopName);
        dest.writeLong(this.shopId);
        dest.writeInt(this.keyId);
        dest.writeString(this.key);
        // The flag is stored as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeList(this.labels);
    }

    private List<CategoryLablePOJO> labels;

    public static final Parcelable.Creator<ScreenShopChildPOJO> CREATOR = new Parcelable.Creator<ScreenShopChildPOJO>() {
        @Override
        public ScreenShopChildPOJO createFromParcel(Parcel source) {
            return new ScreenShopChildPOJO(source);
        }

        @Override
        public ScreenShopChildPOJO[] newArray(int size) {
            return new ScreenShopChildPOJO[size];
        }
    };

    public List<CategoryLablePOJO> getLabels() {
        return labels;
    }

    public void setLabels(List<CategoryLablePOJO> labels) {
        this.labels = labels;
    }

    /**
     * Unlike the public constructor, this path always leaves labels as a new ArrayList filled from
     * the parcel.
     */
    protected ScreenShopChildPOJO(Parcel in) {
        this.shopName = in.readString();
        this.shopId = in.readLong();
        this.keyId = in.readInt();
        this.key = in.readString();
        this.select = in.readByte() != 0;
        this.labels = new ArrayList<CategoryLablePOJO>();
        // The class loader lets readList resolve CategoryLablePOJO when it rebuilds each label.
        in.readList(this.labels, CategoryLablePOJO.class.getClassLoader());
    }
}
