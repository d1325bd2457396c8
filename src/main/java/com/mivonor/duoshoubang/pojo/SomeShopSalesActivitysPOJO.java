/*
 * Describes one sales activity of a shop: its ids, name, scope, strategy text and type, a
 * default-selected code, two lists of activity ids and a display flag. Identity is the pair shopId
 * and actId, because equals and hashCode read only those two fields. Sets and map keys therefore
 * merge entries with the same pair, whatever their other fields hold.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class SomeShopSalesActivitysPOJO implements Serializable{
    private long actId;
    private String actName;
    private int actScope;
    private String actStrategy;
    private int actStrategyType;
    private int defaultSelected;
    private List<Long> mutexAct;
    private List<Long> shareIds;
    private long shopId;
    private boolean isCheckShopSales;   //是否显示全店满减活动

    public long getActId() {
        return actId;
    }

    public void setActId(long actId) {
        this.actId = actId;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public int getActScope() {
        return actScope;
    }

    public void setActScope(int actScope) {
        this.actScope = actScope;
    }

    public String getActStrategy() {
        return actStrategy;
    }

    public void setActStrategy(String actStrategy) {
        this.actStrategy = actStrategy;
    }

    public int getActStrategyType() {
        return actStrategyType;
    }

    public void setActStrategyType(int actStrategyType) {
        this.actStrategyType = actStrategyType;
    }

    public int getDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(int defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public List<Long> getMutexAct() {
        return mutexAct;
    }

    public void setMutexAct(List<Long> mutexAct) {
        this.mutexAct = mutexAct;
    }

    public List<Long> getShareIds() {
        return shareIds;
    }

    public void setShareIds(List<Long> shareIds) {
        this.shareIds = shareIds;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public boolean isCheckShopSales() {
        return isCheckShopSales;
    }

    public void setCheckShopSales(boolean checkShopSales) {
        isCheckShopSales = checkShopSales;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null and for other types, so equals(null) returns false before
        // any cast. Subclass instances pass this check and are compared by the same two ids.
        if (!(o instanceof SomeShopSalesActivitysPOJO)) {
            return false;
        }
        SomeShopSalesActivitysPOJO t = (SomeShopSalesActivitysPOJO)o;
        return this.getShopId() == t.getShopId() && this.getActId() == t.getActId();
    }

    @Override
    public int hashCode() {
        // Joins the decimal forms of shopId and actId and hashes that string, so equal objects
        // always hash alike. For example, shop 12 with act 3 and shop 1 with act 23 both give
        // "123": they share a hash but are not equal. Changing either id while the object is in a
        // hash-based set or map leaves it filed under its old hash.
        return (String.valueOf(this.getShopId()) + String.valueOf(this.getActId())).hashCode();//返回hashCode值
    }
}
