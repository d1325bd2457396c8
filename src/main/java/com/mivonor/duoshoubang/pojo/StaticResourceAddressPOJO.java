/*
 * Holds the two texts for the ID card number prompt, a title and a message body. Both are plain
 * Strings that stay null until set.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

public class StaticResourceAddressPOJO implements Serializable {

    private String idCardTitle;  //身份证号提示信息标题
    private String idCardInfo;   //身份证号提醒‘,用作弹框信息

    public String getIdCardTitle() {
        return idCardTitle;
    }

    public void setIdCardTitle(String idCardTitle) {
        this.idCardTitle = idCardTitle;
    }

    public String getIdCardInfo() {
        return idCardInfo;
    }

    public void setIdCardInfo(String idCardInfo) {
        this.idCardInfo = idCardInfo;
    }
}
