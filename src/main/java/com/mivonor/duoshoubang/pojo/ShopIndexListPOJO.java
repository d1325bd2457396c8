/*
 * Holds one index key with the shops filed under it. addInnerPOJO builds each ShopIndexInnerPOJO
 * from plain values and appends it, creating the list on first use.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopIndexListPOJO implements Serializable{
    private int keyId;
    private String key;
    private List<ShopIndexInnerPOJO> innerPOJOs;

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

    public List<ShopIndexInnerPOJO> getInnerPOJOs() {
        return innerPOJOs;
    }

    public void setInnerPOJOs(List<ShopIndexInnerPOJO> innerPOJOs) {
        this.innerPOJOs = innerPOJOs;
    }

    /**
     * The list is created lazily, so getInnerPOJOs returns null until the first add or a set.
     * Entries keep insertion order and duplicates are not filtered. The keyId and key passed in
     * are stored only on the new inner entry and are never compared with this group's own keyId
     * and key.
     */
    public void addInnerPOJO(int keyId,String key,long shopId,String shopName){
        if(innerPOJOs==null){
            innerPOJOs = new ArrayList<ShopIndexInnerPOJO>();
        }
        ShopIndexInnerPOJO shopIndexInnerPOJO = new ShopIndexInnerPOJO();
        shopIndexInnerPOJO.setKeyId(keyId);
        shopIndexInnerPOJO.setKey(key);
        shopIndexInnerPOJO.setShopId(shopId);
        shopIndexInnerPOJO.setShopName(shopName);
        innerPOJOs.add(shopIndexInnerPOJO);
    }
}
