package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

/**
 * Reply of credit_approve: "0" the credit is granted, "1" it is still being reviewed.
 */
public class LLApproveInfo implements Serializable {
    private String isCreditAvail;

    public String getIsCreditAvail() {
        return isCreditAvail;
    }
}
