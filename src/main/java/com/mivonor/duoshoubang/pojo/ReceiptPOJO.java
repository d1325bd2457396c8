/*
 * Serializable holder of share info and an int page type, both stored and returned unchanged;
 * shareInfo is null until set.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

public class ReceiptPOJO implements Serializable {
    private ShareInfoPOJO shareInfo;
    private int pageType;
    public ShareInfoPOJO getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoPOJO shareInfo) {
        this.shareInfo = shareInfo;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
}
