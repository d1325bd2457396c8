/*
 * Groups brand entries under one index key: keyId and key name the group, and innerPOJOs holds its
 * BrandIndexInnerPOJO entries, which are either set as a whole list or appended one at a time by
 * addInnerPOJO.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 品牌-索引分类列表POJO
 *
 */
public class BrandIndexListPOJO implements Serializable {
    private int keyId;
    private String key;
    private List<BrandIndexInnerPOJO> innerPOJOs;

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

    public List<BrandIndexInnerPOJO> getInnerPOJOs() {
        return innerPOJOs;
    }

    public void setInnerPOJOs(List<BrandIndexInnerPOJO> innerPOJOs) {
        this.innerPOJOs = innerPOJOs;
    }

    /**
     * Creates the list on the first call, so a new group has a null list until something is added.
     * Each call appends a new entry even when brandId repeats, and it copies the keyId and key
     * passed in without checking that they match this group's own.
     */
    public void addInnerPOJO(int keyId, String key, long brandId, String brandName, String brandImg) {
        if (innerPOJOs == null) innerPOJOs = new ArrayList<>();
        BrandIndexInnerPOJO innerPOJO = new BrandIndexInnerPOJO();
        innerPOJO.setKeyId(keyId);
        innerPOJO.setKey(key);
        innerPOJO.setBrandId(brandId);
        innerPOJO.setBrandName(brandName);
        innerPOJO.setBrandImg(brandImg);
        innerPOJOs.add(innerPOJO);
    }

}
