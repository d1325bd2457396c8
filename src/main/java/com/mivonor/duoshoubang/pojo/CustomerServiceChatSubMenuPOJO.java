/*
 * Holds one customer-service submenu entry: a title, content text and a BasePageJumpPOJO link, all
 * read through getters only.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 客服子菜单
 */
public class CustomerServiceChatSubMenuPOJO implements Serializable {

    private String title;
    private String content;
    private BasePageJumpPOJO link;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public BasePageJumpPOJO getLink() {
        return link;
    }
}
