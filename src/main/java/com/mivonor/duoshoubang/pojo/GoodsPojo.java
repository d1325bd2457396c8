/*
 * Carries one product entry (image, title, shop, link and price) and, for order tracking, an order
 * number, order time and express number, plus optional detail, SKU and page-model objects.
 * getPrice formats the stored price text, and toString builds a four-line order summary with
 * labels read from string resources. The class is Parcelable: writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and the three object fields go
 * through Java serialization.
 */
package com.mivonor.duoshoubang.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

/**
 * 商品信息，也用于展示订单的快递状态
 */
public class GoodsPojo implements Parcelable {

    /**
     * Values meant for the type field; setType accepts any string, so nothing limits type to these
     * three.
     */
    public static final String GOODS = "goods";
    public static final String WORTH = "worth";
    public static final String EXPRESS = "Express";
    private String imgUrl;
    /**
     * Starts as GOODS on both public constructors; unparceling replaces it with whatever string
     * was written.
     */
    private String type = GOODS;
    private long shareId;
    private String shopName;
    private String detaillink;
    private String itemTitle;
    private String price;
    private String orderNum;
    private String orderTime;
    private String expressNum;
    private GLViewPageDataModel viewPageDataModel;

    private GoodsDetailPOJO haitaoDetailPOJO;
    private ItemSkuPOJO itemSkuPOJO;

    public GoodsPojo() {
    }

    /**
     * Leaves type at GOODS and the order fields and object fields null.
     */
    public GoodsPojo(String imgUrl, long shareId, String shopName, String detaillink, String itemTitle, String price) {
        this.imgUrl = imgUrl;
        this.shareId = shareId;
        this.shopName = shopName;
        this.detaillink = detaillink;
        this.itemTitle = itemTitle;
        this.price = price;
    }

    @Override
    public String toString() {
        // Joins four labeled lines; a null field prints as the text null, so an entry without
        // order data shows null order and express numbers.
        return ResourceUtil.getString(R.string.order_num) + orderNum + "\n" + ResourceUtil.getString(R.string.express_num) + expressNum + "\n" + ResourceUtil.getString(R.string.item_title) + itemTitle + "\n" + ResourceUtil.getString(R.string.order_time) + orderTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getDetaillink() {
        return detaillink;
    }

    public void setDetaillink(String detaillink) {
        this.detaillink = detaillink;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    /**
     * An empty or null price is written back into the field as "0", so this getter changes state
     * and later parceling sends "0".
     */
    public String getPrice() {

        if (TextUtils.isEmpty(price)) {
            price = "0";
        }

        // 非数字的价格文案原样返回，否则加上货币符号
        if (NumberUtil.toDouble(price) == 0 && !price.equals("0")) {
            return price;
        } else {
            return "\u00a5" + price;
        }
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public void setExpressNum(String expressNum) {
        this.expressNum = expressNum;
    }

    public GLViewPageDataModel getViewPageDataModel() {
        return viewPageDataModel;
    }

    public void setViewPageDataModel(GLViewPageDataModel viewPageDataModel) {
        this.viewPageDataModel = viewPageDataModel;
    }

    public GoodsDetailPOJO getHaitaoDetailPOJO() {
        return haitaoDetailPOJO;
    }

    public void setHaitaoDetailPOJO(GoodsDetailPOJO haitaoDetailPOJO) {
        this.haitaoDetailPOJO = haitaoDetailPOJO;
    }

    public ItemSkuPOJO getItemSkuPOJO() {
        return itemSkuPOJO;
    }

    public void setItemSkuPOJO(ItemSkuPOJO itemSkuPOJO) {
        this.itemSkuPOJO = itemSkuPOJO;
    }

    /**
     * 0 because no field here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the wire format that the Parcel constructor below must mirror,
     * and the last three objects go through Java serialization, so their classes must stay
     * Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
        dest.writeString(this.type);
        dest.writeLong(this.shareId);
        dest.writeString(this.shopName);
        dest.writeString(this.detaillink);
        dest.writeString(this.itemTitle);
        dest.writeString(this.price);
        dest.writeString(this.orderNum);
        dest.writeString(this.orderTime);
        dest.writeString(this.expressNum);
        dest.writeSerializable(this.haitaoDetailPOJO);
        dest.writeSerializable(this.itemSkuPOJO);
        dest.writeSerializable(this.viewPageDataModel);
    }

    /**
     * Reads back in writeToParcel's order; a new field has to go at the same position in both
     * methods, or every later read gets the wrong value.
     */
    protected GoodsPojo(Parcel in) {
        this.imgUrl = in.readString();
        this.type = in.readString();
        this.shareId = in.readLong();
        this.shopName = in.readString();
        this.detaillink = in.readString();
        this.itemTitle = in.readString();
        this.price = in.readString();
        this.orderNum = in.readString();
        this.orderTime = in.readString();
        this.expressNum = in.readString();
        this.haitaoDetailPOJO = (GoodsDetailPOJO) in.readSerializable();
        this.itemSkuPOJO = (ItemSkuPOJO) in.readSerializable();
        this.viewPageDataModel = (GLViewPageDataModel) in.readSerializable();
    }

    /**
     * Android's unparceling looks up this static CREATOR field, which rebuilds each object through
     * the Parcel constructor.
     */
    public static final Creator<GoodsPojo> CREATOR = new Creator<GoodsPojo>() {
        @Override
        public GoodsPojo createFromParcel(Parcel source) {
            return new GoodsPojo(source);
        }

        @Override
        public GoodsPojo[] newArray(int size) {
            return new GoodsPojo[size];
        }
    };
}
