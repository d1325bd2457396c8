/*
 * Groups a decrease control, a count text view and an increase control, so all three can be passed
 * or stored as one object.
 */
package com.mivonor.duoshoubang.pojo;

import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

public class GLShopCartTagModel implements Serializable {

    private ImageView ivDecrease;
    private TextView tvBuyNum;
    private ImageView ivIncrease;

    /**
     * No setters exist, so the three view references are fixed once the object is constructed.
     */
    public GLShopCartTagModel(ImageView ivDecrease, TextView tvBuyNum, ImageView ivIncrease) {
        this.ivDecrease = ivDecrease;
        this.tvBuyNum = tvBuyNum;
        this.ivIncrease = ivIncrease;
    }

    public ImageView getIvDecrease() {
        return ivDecrease;
    }

    public TextView getTvBuyNum() {
        return tvBuyNum;
    }

    public ImageView getIvIncrease() {
        return ivIncrease;
    }

}
