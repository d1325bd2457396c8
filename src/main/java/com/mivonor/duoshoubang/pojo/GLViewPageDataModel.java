/*
 * Records where a page was entered from: an entry string, tab and module names with their
 * positions, a previous-page index, a referring element id and a push id. Numeric fields hold -1
 * when unset and strings stay null. copy builds a new instance with a fresh entry string and
 * carries the rest over.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

public class GLViewPageDataModel implements Serializable {

    private String strPageRefer; // 入口标识
    private String tabName; // 栏目名称
    private String moduleName; // 实际栏目按钮名称
    /**
     * -1 marks unset for this field and the three numeric fields below; the setters accept any
     * value without range checks.
     */
    private int pageRefer = -1; // 上个页面索引
    private long referId = -1;  // 上个页面入口元素的ID
    private int tabPosition = -1; // 栏目位置
    private int modulePosition = -1;  // 在栏目内位置
    private String pushId; // 推送id

    public GLViewPageDataModel() {

    }

    /**
     * The parameter named pageRefer fills strPageRefer, not the int pageRefer field, which stays
     * -1.
     */
    public GLViewPageDataModel(String pageRefer) {
        this.strPageRefer = pageRefer;
    }

    /**
     * Leaves strPageRefer and pushId null, and pageRefer and referId at -1.
     */
    public GLViewPageDataModel(String tabName, int tabPosition, String moduleName, int modulePosition) {
        this.tabName = tabName;
        this.tabPosition = tabPosition;
        this.moduleName = moduleName;
        this.modulePosition = modulePosition;
    }

    public GLViewPageDataModel(String pageRefer, String tabName, int tabPosition, String moduleName, int modulePosition) {
        this.strPageRefer = pageRefer;
        this.tabName = tabName;
        this.tabPosition = tabPosition;
        this.moduleName = moduleName;
        this.modulePosition = modulePosition;
    }

    /**
     * Starts from the single-string constructor, so only strPageRefer takes the new value; the
     * other seven fields are then copied through getters. For example, copying a model with
     * tabPosition 2 and referId 15 using "b" yields strPageRefer "b", tabPosition 2 and referId
     * 15.
     */
    public GLViewPageDataModel copy(String pageRefer) {
        GLViewPageDataModel tmp = new GLViewPageDataModel(pageRefer);
        tmp.setTabName(this.getTabName());
        tmp.setModuleName(this.getModuleName());
        tmp.setPageRefer(this.getPageRefer());
        tmp.setReferId(this.getReferId());
        tmp.setTabPosition(this.getTabPosition());
        tmp.setModulePosition(this.getModulePosition());
        tmp.setPushId(this.getPushId());
        return tmp;
    }

    public String getStrPageRefer() {
        return strPageRefer;
    }

    public void setStrPageRefer(String strPageRefer) {
        this.strPageRefer = strPageRefer;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getPageRefer() {
        return pageRefer;
    }

    public void setPageRefer(int pageRefer) {
        this.pageRefer = pageRefer;
    }

    public long getReferId() {
        return referId;
    }

    public void setReferId(long referId) {
        this.referId = referId;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getModulePosition() {
        return modulePosition;
    }

    public void setModulePosition(int modulePosition) {
        this.modulePosition = modulePosition;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
