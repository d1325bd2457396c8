/*
 * One membership plan: its numeric type, title, text, a price held as a string, and a duration in
 * days, each exposed only through a getter.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 会员套餐
 */
public class VipPlanPOJO implements Serializable {

    private int vipType;
    private String title;
    private String text;
    private String price;
    private int days;

    public int getVipType() {
        return vipType;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getPrice() {
        return price;
    }

    public int getDays() {
        return days;
    }
}
