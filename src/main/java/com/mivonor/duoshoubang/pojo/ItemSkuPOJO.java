/*
 * Holds an item's SKU table: two attribute names, the value lists offered for each, a default SKU,
 * and the list of ItemSku entries that carry price, group-buy price and stock. getItemSku scans
 * skus in order for the first entry whose attribute values match. getStock, getPrice and
 * getGroupBuyPrice all go through it, and fall back to 0 stock or a -1 price when nothing matches.
 * ItemSku's value getters replace a null or empty value with fixed placeholder text and store it,
 * so matching compares against that text.
 */
package com.mivonor.duoshoubang.pojo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 商品sku标识类
 */
public class ItemSkuPOJO implements Serializable {
    private long itemId;
    /**
     * Stored separately from skus; nothing here checks that it is one of the entries in that list.
     */
    private ItemSku defaultSku;
    private String aName;//A属性名称
    private String bName;//B属性名称
    private List<ValueSku> aVals;
    private List<ValueSku> bVals;
    private List<ItemSku> skus;

    public void setaVals(List<ValueSku> aVals) {
        this.aVals = aVals;
    }

    public void setbVals(List<ValueSku> bVals) {
        this.bVals = bVals;
    }

    public ItemSku getDefaultSku() {
        return defaultSku;
    }

    public void setDefaultSku(ItemSku defaultSku) {
        this.defaultSku = defaultSku;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getaName() {
        return aName;
    }

    public void setaName(String aName) {
        this.aName = aName;
    }

    public String getbName() {
        return bName;
    }

    public void setbName(String bName) {
        this.bName = bName;
    }

    public List<ItemSku> getSkus() {
        return skus;
    }

    public void setSkus(List<ItemSku> skus) {
        this.skus = skus;
    }


    /**
     * Returns 0 when no SKU matches, so an unknown combination reads the same as one with no
     * stock.
     */
    public int getStock(String aVal, String bVal) {
        ItemSku is = getItemSku(aVal, bVal);
        if (is == null) {
            return 0;
        } else {
            return is.getStock();
        }
    }

    /**
     * Returns -1 when no SKU matches, so callers must check for that value before showing or
     * summing the result.
     */
    public double getPrice(String aVal, String bVal) {
        ItemSku is = getItemSku(aVal, bVal);
        if (is == null) {
            return -1;
        } else {
            return is.getPrice();
        }
    }

    /**
     * 获取拼团价
     */
    public double getGroupBuyPrice(String aVal, String bVal) {
        ItemSku is = getItemSku(aVal, bVal);
        // Uses the same -1 no-match value as getPrice.
        if (is == null) {
            return -1;
        }else {
            return is.getGroupBuyPrice();
        }
    }

    /**
     * Returns the first SKU whose trimmed aVal equals the argument; when bName is blank, only aVal
     * is compared, and otherwise the trimmed bVal must match too. The arguments themselves are not
     * trimmed, so "Red " will not match an entry stored as "Red". A null argument becomes "",
     * which can match only a stored value made of whitespace, because empty values become the
     * placeholder text first.
     */
    public ItemSku getItemSku(String aVal, String bVal) {
        if (aVal == null) aVal = "";
        if (bVal == null) bVal = "";
        ItemSku result = null;
        // skus must be set before this is called, since the loop reads it directly; if two entries
        // share the same values, list order decides which one wins.
        for (ItemSku is : skus) {
            if (is.getaVal().trim().equals(aVal)) {
                // bName is read without a null check, so it must be set; when it trims to empty,
                // the entry's bVal is ignored and the first aVal match is returned.
                if (this.bName.trim().equals("")) {
                    result = is;
                    break;
                } else if (is.getbVal().trim().equals(bVal)) {
                    result = is;
                    break;
                }
            }
        }
        return result;
    }

    public List<ValueSku> getaVals() {
        return aVals;
    }

    public List<ValueSku> getbVals() {
        return bVals;
    }

    /**
     * Wraps one offered attribute value; getItemSku does not consult aVals or bVals and reads only
     * skus.
     */
    public static class ValueSku implements Serializable {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class ItemSku implements Serializable {
        private long id;
        private String aVal;
        private String bVal;
        private double price;
        private int stock;
        private double groupBuyPrice;

        /**
         * When aVal is null or empty, the placeholder text is written into the field on read, so
         * the object itself changes and any later serialization carries the placeholder.
         */
        public String getaVal() {
            if(TextUtils.isEmpty(aVal)) {
                aVal = "无需设置";
            }
            return aVal;
        }

        public void setaVal(String aVal) {
            this.aVal = aVal;
        }

        /**
         * Applies the same write-on-read substitution to bVal.
         */
        public String getbVal() {
            if(TextUtils.isEmpty(bVal)) {
                bVal = "无需设置";
            }
            return bVal;
        }

        public void setbVal(String bVal) {
            this.bVal = bVal;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public double getGroupBuyPrice() {
            return groupBuyPrice;
        }

        public void setGroupBuyPrice(double groupBuyPrice) {
            this.groupBuyPrice = groupBuyPrice;
        }
    }
}
