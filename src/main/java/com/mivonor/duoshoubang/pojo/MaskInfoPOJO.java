/*
 * Serializable bean that bundles a set of selection values: brand and shop lists, a sex choice, a
 * price choice, an int flag, a keyword and a category. Each getter hands back the stored reference
 * and each setter replaces it, with no validation or copying, so a list a caller changes also
 * changes here.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class MaskInfoPOJO implements Serializable{

    private List<BrandInfoPOJO> brand;
    private List<ShopInfoPOJO> shop;
    private SexPOJO sex;
    private PricePOJO price;
    /**
     * Primitive, so an unset value reads as 0 rather than null.
     */
    private int mainly;
    private String keyword;
    private CateInfoPOJO cate;

    public CateInfoPOJO getCate() {
        return cate;
    }

    public void setCate(CateInfoPOJO cate) {
        this.cate = cate;
    }

    public List<BrandInfoPOJO> getBrand() {
        return brand;
    }

    public void setBrand(List<BrandInfoPOJO> brand) {
        this.brand = brand;
    }

    public List<ShopInfoPOJO> getShop() {
        return shop;
    }

    public void setShop(List<ShopInfoPOJO> shop) {
        this.shop = shop;
    }

    public int getMainly() {
        return mainly;
    }

    public void setMainly(int mainly) {
        this.mainly = mainly;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public PricePOJO getPrice() {
        return price;
    }

    public void setPrice(PricePOJO price) {
        this.price = price;
    }

    public SexPOJO getSex() {
        return sex;
    }

    public void setSex(SexPOJO sex) {
        this.sex = sex;
    }

    @Override
    public String toString() {
        // The keyword is wrapped in quotes, so "abc" prints as keyword='abc' and an unset keyword
        // prints as keyword='null'.
        return "MaskInfoPOJO{" +
                "brand=" + brand +
                ", shop=" + shop +
                ", sex=" + sex +
                ", price=" + price +
                ", mainly=" + mainly +
                ", keyword='" + keyword + '\'' +
                '}';
    }
}
