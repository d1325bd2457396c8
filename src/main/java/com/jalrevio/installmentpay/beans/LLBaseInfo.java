package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

/**
 * Reply with no fields of its own (credit_apply, cust_info_supple, ocr_check).
 */
public class LLBaseInfo implements Serializable {
}
