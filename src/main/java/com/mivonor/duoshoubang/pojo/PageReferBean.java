/*
 * Named int codes for the page a user came from: 1 through 14 for distinct pages and -1 for
 * unknown. They are compile-time constants, so code using them has the values inlined and must be
 * recompiled if a number changes.
 */
package com.mivonor.duoshoubang.pojo;

/**
 * 原始页面标识符
 */
public class PageReferBean {


    public static final int REFER_HOME = 1;  // 首页
    public static final int REFER_AUTHOR_RECOMMEND = 2;    // 场景化列表
    public static final int REFER_OVERSEAS = 3;  // 海淘集铺
    public static final int REFER_HOT_CATEGORY = 4;  // 分类
    public static final int REFER_BRAND = 5;  // 品牌
    public static final int REFER_SHOP = 6;  // 店铺
    public static final int REFER_SEARCH = 7;  // 搜索
    public static final int REFER_WORTH_BUYING = 8;  // 值得买
    public static final int REFER_LOVER_SHOW = 9; // 他们都爱晒单

    public static final int REFER_SHOPPING_CART = 10; // 购物车
    public static final int REFER_ORDER = 11; // 订单页
    public static final int REFER_HAITAO_DETAIL = 12;  // 海淘详情页
    public static final int REFER_CHAT = 13; //聊一聊
    public static final int REFER_CUSTOMER_SERVICE = 14; //客服

    public static final int UNKNOWN = -1;  // 默认

}
