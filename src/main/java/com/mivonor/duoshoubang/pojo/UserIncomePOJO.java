/*
 * Holds income figures as doubles, the pre-income and the remaining sum, plus deposit rule text,
 * all read-only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 收入
 */
public class UserIncomePOJO implements Serializable {

    private double preIncome;
    private double remainingSum;
    private String depositRule;

    public double getPreIncome() {
        return preIncome;
    }

    public double getRemainingSum() {
        return remainingSum;
    }

    public String getDepositRule() {
        return depositRule;
    }
}
