package com.jalrevio.installmentpay.beans;

/**
 * Request of ocr_check: both sides of the ID card (base64 JPEG) and whether it is valid for life.
 */
public class LLIdInfoParam extends LLBaseParam {
    private String frontImage;
    private String backImage;
    private String longTerm;

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public void setLongTerm(String longTerm) {
        this.longTerm = longTerm;
    }
}
