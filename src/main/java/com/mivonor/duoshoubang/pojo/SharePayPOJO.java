/*
 * Extends ShareResultPOJO with the fields a share-to-earn screen uses: background, font color, a
 * title proportion, a description, a popup flag, and a list of shareable items. ShareItemPOJO
 * describes each item with its image, title, share text and URL, fee, sub-order id and a check
 * flag. Both classes only store values through getters and setters. Since check can be changed, a
 * list of items can record which ones are picked for sharing.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 分享赚的实体
 */

public class SharePayPOJO extends ShareResultPOJO {
    private String background;
    private String fontColor;
    //一个title的比例
    private double proportion;
    private String shareDesc;
    /**
     * showBomb defaults to false when it is never set.
     */
    private boolean showBomb;
    /**
     * The list is stored and returned by reference and is null until set.
     */
    private List<ShareItemPOJO> shareItemPOJOs;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public boolean isShowBomb() {
        return showBomb;
    }

    public void setShowBomb(boolean showBomb) {
        this.showBomb = showBomb;
    }

    public List<ShareItemPOJO> getShareItemPOJOs() {
        return shareItemPOJOs;
    }

    public void setShareItemPOJOs(List<ShareItemPOJO> shareItemPOJOs) {
        this.shareItemPOJOs = shareItemPOJOs;
    }

    //商品
    public static class ShareItemPOJO implements Serializable {
        /**
         * check defaults to false, so an item starts unpicked unless it is set.
         */
        private boolean check;
        private String imgUrl;
        private String itemTitle;
        private String shareContent;
        /**
         * shareFee is an int, so a fractional amount cannot be held in this field.
         */
        private int shareFee;
        private String shareUrl;
        /**
         * subOrderId is an int, unlike the long ids used in the other classes.
         */
        private int subOrderId;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public int getShareFee() {
            return shareFee;
        }

        public void setShareFee(int shareFee) {
            this.shareFee = shareFee;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public int getSubOrderId() {
            return subOrderId;
        }

        public void setSubOrderId(int subOrderId) {
            this.subOrderId = subOrderId;
        }
    }
}
