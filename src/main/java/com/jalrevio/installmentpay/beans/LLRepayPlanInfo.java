/*
 * One row of a plan from LLRateInfo.repayPlanList: period index, date and amount, all strings with
 * getters only.
 */
package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

/**
 * One row of a repayment plan.
 */
public class LLRepayPlanInfo implements Serializable {
    private String period;
    private String repayDate;
    private String repayAmt;

    public String getPeriod() {
        return period;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public String getRepayAmt() {
        return repayAmt;
    }
}
