/*
 * Mutable, Serializable holder for one module's display settings: texts and image addresses,
 * several double ratios, padding, an interval, flags for a top banner and a more-menu, and a list
 * of HomeBaseBean entries. It computes nothing, and every accessor reads or replaces one field
 * directly. Java serialization of an instance also walks the list, so its elements must be
 * Serializable for that to succeed.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class ModulePOJO implements Serializable {
    /**
     * Starts at -1 so that an object whose position was never set can be told apart from one
     * placed at 0; every other numeric field starts at 0.
     */
    private int modulePosition = -1;
    private int type;
    private String image;
    private String title;
    private String text;
    private String moreUrl;
    /**
     * Stored as given with no range check, so a caller that divides or scales by it must handle 0,
     * which is also the value when nothing was set.
     */
    private double proportion;
    private int moduleType;
    private int bottomPadding;
    /**
     * Booleans default to false, so the banner and the more-menu stay off unless a setter turns
     * them on.
     */
    private boolean showTopBanner;
    /**
     * Two separate title-image values are kept, each with its own accessors, and neither is
     * derived from the other.
     */
    private double titleImageProportion;
    private String moduleName;
    private double titleImageRatio;
    private String moreMenuImage;
    private double moreMenuImageProportion;
    private boolean showMoreMenu;
    private int interval;
    private double widthProportion;
    /**
     * Held as a String, not as a parsed color, so any parsing is left to whoever reads it.
     */
    private String bottomPaddingColor;
    private List<HomeBaseBean> list;

    public double getWidthProportion() {
        return widthProportion;
    }

    public void setWidthProportion(double widthProportion) {
        this.widthProportion = widthProportion;
    }

    public int getModulePosition() {
        return modulePosition;
    }

    public void setModulePosition(int modulePosition) {
        this.modulePosition = modulePosition;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public boolean isShowTopBanner() {
        return showTopBanner;
    }

    public void setShowTopBanner(boolean showTopBanner) {
        this.showTopBanner = showTopBanner;
    }

    public double getTitleImageProportion() {
        return titleImageProportion;
    }

    public void setTitleImageProportion(double titleImageProportion) {
        this.titleImageProportion = titleImageProportion;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public double getTitleImageRatio() {
        return titleImageRatio;
    }

    public void setTitleImageRatio(double titleImageRatio) {
        this.titleImageRatio = titleImageRatio;
    }

    public String getMoreMenuImage() {
        return moreMenuImage;
    }

    public void setMoreMenuImage(String moreMenuImage) {
        this.moreMenuImage = moreMenuImage;
    }

    public double getMoreMenuImageProportion() {
        return moreMenuImageProportion;
    }

    public void setMoreMenuImageProportion(double moreMenuImageProportion) {
        this.moreMenuImageProportion = moreMenuImageProportion;
    }

    public boolean isShowMoreMenu() {
        return showMoreMenu;
    }

    public void setShowMoreMenu(boolean showMoreMenu) {
        this.showMoreMenu = showMoreMenu;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getBottomPaddingColor() {
        return bottomPaddingColor;
    }

    public void setBottomPaddingColor(String bottomPaddingColor) {
        this.bottomPaddingColor = bottomPaddingColor;
    }

    /**
     * Returns the stored list itself, or null if it was never set, so callers should check for
     * null before iterating; any edits they make also affect this object.
     */
    public List<HomeBaseBean> getList() {
        return list;
    }

    public void setList(List<HomeBaseBean> list) {
        this.list = list;
    }
}
