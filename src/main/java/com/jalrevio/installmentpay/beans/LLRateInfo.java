package com.jalrevio.installmentpay.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One instalment plan of init's rateList: the number of periods, the price of each and its repayment plan.
 */
public class LLRateInfo implements Serializable {
    private String periods;
    private String installmentPrice;
    private List<LLRepayPlanInfo> repayPlanList;

    public String getPeriods() {
        return periods;
    }

    public String getInstallmentPrice() {
        return installmentPrice;
    }

    public List<LLRepayPlanInfo> getRepayPlanList() {
        return repayPlanList;
    }
}
