/*
 * Carries the formed-group details shown at an entry point: the list of joined users, a left-side
 * icon with its proportion, the joined head count and the entry text. It is Serializable, so any
 * GroupBuyUserListPOJO elements in the list must also be serializable when the object is written
 * out.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 组局已成团信息展示
 */

public class GroupBuyPeopleInfoPOJO implements Serializable {
    /**
     * 已成团客户信息列表
     */
    private List<GroupBuyUserListPOJO> groupBuyUserList; //已成团客户信息列表
    /**
     * 成团信息左侧小图标icon
     */
    private String                     icon;            //成团信息左侧小图标icon
    /**
     * 图标 占比
     */
    private double                     iconProportion;
    /**
     * 已参团人数
     */
    private int                        joinPeople;      //已参团人数
    /**
     * 成团信息展示入口文字
     */
    private String                     title;           //成团信息展示入口文字


    /**
     * The list is returned and stored by reference, so a caller that edits the returned list also
     * changes this object's list. It is null when never set.
     */
    public List<GroupBuyUserListPOJO> getGroupBuyUserList() {
        return groupBuyUserList;
    }

    public void setGroupBuyUserList(List<GroupBuyUserListPOJO> groupBuyUserList) {
        this.groupBuyUserList = groupBuyUserList;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * iconProportion is a double that defaults to 0.0, so a caller that divides by it must check
     * for zero first.
     */
    public double getIconProportion() {
        return iconProportion;
    }

    public void setIconProportion(double iconProportion) {
        this.iconProportion = iconProportion;
    }

    /**
     * joinPeople is stored apart from groupBuyUserList and is not taken from the list size, so the
     * two values can differ.
     */
    public int getJoinPeople() {
        return joinPeople;
    }

    public void setJoinPeople(int joinPeople) {
        this.joinPeople = joinPeople;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
