package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

/**
 * Reply of credit_result_query: status "1" once the credit is granted.
 */
public class LLQueryApproveInfo implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }
}
