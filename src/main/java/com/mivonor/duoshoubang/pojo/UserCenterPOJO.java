package com.mivonor.duoshoubang.pojo;

/**
 * 个人中心菜单. Title, icon and the jump target (relateType…) come from BasePageJumpPOJO, so a
 * tap is handled by AdvertClickHandler.
 */
public class UserCenterPOJO extends BasePageJumpPOJO {

    private int count;

    public int getCount() {
        return count;
    }
}
