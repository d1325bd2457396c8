/*
 * Serializable container for two families of option lists. One family holds full lists of shops,
 * categories, brands, sexes, prices and US and EU sizes, and the other holds hot lists for
 * categories, brands, shops and the two size systems. Every accessor reads or replaces one list
 * reference with no copying, and any list left unset stays null.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class NewFiltrateConditionPOJO implements Serializable {
    /**
     * Declared as ArrayList rather than List, so the setters accept only ArrayList instances,
     * which are themselves Serializable.
     */
    private ArrayList<ScreenShopPOJO> shopList;
    private ArrayList<ScreenCategoryPOJO> categoryList;
    private ArrayList<ScreenBrandPOJO> brandList;
    private ArrayList<ScreenSexPOJO> sexList;
    private ArrayList<ScreenPricePOJO> priceList;
    /**
     * Sizes are plain strings, so a value like 42.5 keeps its exact text, and no numeric parsing
     * or range check happens here.
     */
    private ArrayList<String> usSizeList;
    private ArrayList<String> euSizeList;

    /**
     * The hot lists use their own element types, separate from the full-list types above, so an
     * entry cannot move between the two families without conversion.
     */
    private ArrayList<HotCategoryPOJO> hotCategoryList;
    private ArrayList<HotBrandListPOJO> hotBrandList;
    private ArrayList<HotShopListPOJO> hotShopList;
    /**
     * The EU and US hot sizes are independent lists, and nothing here keeps them the same length
     * or aligned with euSizeList and usSizeList.
     */
    private ArrayList<String> hotEuSizeList;
    private ArrayList<String> hotUsSizeList;

    public ArrayList<String> getHotUsSizeList() {
        return hotUsSizeList;
    }

    public void setHotUsSizeList(ArrayList<String> hotUsSizeList) {
        this.hotUsSizeList = hotUsSizeList;
    }

    public ArrayList<String> getHotEuSizeList() {
        return hotEuSizeList;
    }

    public void setHotEuSizeList(ArrayList<String> hotEuSizeList) {
        this.hotEuSizeList = hotEuSizeList;
    }

    public ArrayList<HotCategoryPOJO> getHotCategoryList() {
        return hotCategoryList;
    }

    public void setHotCategoryList(ArrayList<HotCategoryPOJO> hotCategoryList) {
        this.hotCategoryList = hotCategoryList;
    }

    public ArrayList<HotBrandListPOJO> getHotBrandList() {
        return hotBrandList;
    }

    public void setHotBrandList(ArrayList<HotBrandListPOJO> hotBrandList) {
        this.hotBrandList = hotBrandList;
    }

    public ArrayList<HotShopListPOJO> getHotShopList() {
        return hotShopList;
    }

    public void setHotShopList(ArrayList<HotShopListPOJO> hotShopList) {
        this.hotShopList = hotShopList;
    }

    public ArrayList<ScreenPricePOJO> getPriceList() {
        return priceList;
    }

    public ArrayList<ScreenBrandPOJO> getBrandList() {
        return brandList;
    }

    public ArrayList<ScreenShopPOJO> getShopList() {
        return shopList;
    }

    public ArrayList<ScreenSexPOJO> getSexList() {
        return sexList;
    }

    public ArrayList<ScreenCategoryPOJO> getCategoryList() {
        return categoryList;
    }

    public void setShopList(ArrayList<ScreenShopPOJO> shopList) {
        this.shopList = shopList;
    }

    public void setCategoryList(ArrayList<ScreenCategoryPOJO> categoryList) {
        this.categoryList = categoryList;
    }

    public void setBrandList(ArrayList<ScreenBrandPOJO> brandList) {
        this.brandList = brandList;
    }

    public void setSexList(ArrayList<ScreenSexPOJO> sexList) {
        this.sexList = sexList;
    }

    public void setPriceList(ArrayList<ScreenPricePOJO> priceList) {
        this.priceList = priceList;
    }

    public ArrayList<String> getEuSizeList() {
        return euSizeList;
    }

    public void setEuSizeList(ArrayList<String> euSizeList) {
        this.euSizeList = euSizeList;
    }

    public ArrayList<String> getUsSizeList() {
        return usSizeList;
    }

    public void setUsSizeList(ArrayList<String> usSizeList) {
        this.usSizeList = usSizeList;
    }

}
