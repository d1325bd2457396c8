/*
 * Groups the business's user info with the list of membership plans and the list of description
 * entries, each exposed by a getter and null until set.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 会员信息
 */
public class VipInfoPOJO implements Serializable {

    private UserInfoBean businessInfo;
    private List<VipPlanPOJO> vipPlan;
    private List<VipDescPOJO> vipDesc;

    public UserInfoBean getBusinessInfo() {
        return businessInfo;
    }

    public List<VipPlanPOJO> getVipPlan() {
        return vipPlan;
    }

    public List<VipDescPOJO> getVipDesc() {
        return vipDesc;
    }
}
