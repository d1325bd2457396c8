/*
 * Holds one delivery option: its name, type and info, a shipping amount and a tax amount, each
 * with an original amount and a favoured-info text, readonly and checked flags, and
 * ColorAndTextLabelPOJO labels. Only checked has a setter, so the selection is the only state that
 * can change after the object is filled.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 物流方式
 */
public class ExpressSelectoryItemPOJO implements Serializable {

    private String name;
    private String type;
    private String info;
    private double expAmount;
    /**
     * Each current amount and its original amount are held as given doubles. This class computes
     * no difference or discount between them.
     */
    private double expAmountOri;
    private String expFavouredInfo;
    private double taxAmount;
    private double taxAmountOri;
    private String taxFavouredInfo;
    private boolean readonly;
    private boolean checked;
    private List<ColorAndTextLabelPOJO> labels;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }

    public double getExpAmount() {
        return expAmount;
    }

    public double getExpAmountOri() {
        return expAmountOri;
    }

    public String getExpFavouredInfo() {
        return expFavouredInfo;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public double getTaxAmountOri() {
        return taxAmountOri;
    }

    public String getTaxFavouredInfo() {
        return taxFavouredInfo;
    }

    public boolean isReadonly() {
        return readonly;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<ColorAndTextLabelPOJO> getLabels() {
        return labels;
    }
}
