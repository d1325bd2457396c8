/*
 * Holds a group-buy user's avatar, a buy time kept as a string, and a list of GroupGoodsPojo
 * shares, all read through getters only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 团购用户
 */
public class GroupBuyUserPojo implements Serializable {

    private String avatar;
    private String buyTime;
    private List<GroupGoodsPojo> shareList;

    public String getAvatar() {
        return avatar;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public List<GroupGoodsPojo> getShareList() {
        return shareList;
    }
}
