/*
 * Groups the settings for the customer-service chat: a name and icon URL for the human agent and
 * for the robot, the name shown on system messages, one boolean flag and a list of menu entries.
 * Each field is read back exactly as it was last set. Strings and the list stay null, and the flag
 * stays false, until they are set.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class StaticResCustomerServiceChatPOJO implements Serializable{
    private String dispatcherIconUrl;  //人工客服头像
    private String dispatcherName;     //客服昵称
    private boolean enableNativeRobot;  //是否允许原始机速
    private String pushName;           //System messages显示的名字
    private String robotIconUrl;       //机器人客服头像
    private String robotName;          //机器人客服
    /**
     * Menu entries in list order. getMenu returns this same list, so changes made through it show
     * up here.
     */
    private List<CustomerServiceChatMenuPOJO> menu;

    public String getDispatcherIconUrl() {
        return dispatcherIconUrl;
    }

    public void setDispatcherIconUrl(String dispatcherIconUrl) {
        this.dispatcherIconUrl = dispatcherIconUrl;
    }

    public String getDispatcherName() {
        return dispatcherName;
    }

    public void setDispatcherName(String dispatcherName) {
        this.dispatcherName = dispatcherName;
    }

    public boolean isEnableNativeRobot() {
        return enableNativeRobot;
    }

    /**
     * The setter stores the flag as given; nothing here ties it to the robot name or icon fields.
     */
    public void setEnableNativeRobot(boolean enableNativeRobot) {
        this.enableNativeRobot = enableNativeRobot;
    }

    public String getPushName() {
        return pushName;
    }

    public void setPushName(String pushName) {
        this.pushName = pushName;
    }

    public String getRobotIconUrl() {
        return robotIconUrl;
    }

    public void setRobotIconUrl(String robotIconUrl) {
        this.robotIconUrl = robotIconUrl;
    }

    public String getRobotName() {
        return robotName;
    }

    public void setRobotName(String robotName) {
        this.robotName = robotName;
    }

    public List<CustomerServiceChatMenuPOJO> getMenu() {
        return menu;
    }

    public void setMenu(List<CustomerServiceChatMenuPOJO> menu) {
        this.menu = menu;
    }
}
