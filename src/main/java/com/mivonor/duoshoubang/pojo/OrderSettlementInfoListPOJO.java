/*
 * Pairs one settlement key object with its value object, both read-only, forming a single row.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 结算信息条目
 */
public class OrderSettlementInfoListPOJO implements Serializable {

    private SettlementInfoKeyPOJO key;
    private SettlementInfoValuePOJO value;

    public SettlementInfoKeyPOJO getKey() {
        return key;
    }

    public SettlementInfoValuePOJO getValue() {
        return value;
    }
}
