/*
 * Maps integer target-type codes to enum constants through a single switch in valueOf, with UNKOWN
 * returned for any code not listed. The codes are sparse: 1 to 22, 30, 91, 92, 94 to 99 and 101 to
 * 104. So, for instance, 23, 93 or 100 come back as UNKOWN. The constant list and the switch are
 * kept in step by hand, and a constant added without a matching case can never be returned by
 * valueOf.
 */
package com.mivonor.duoshoubang.common;

public enum GLRelateTypeEnum {
    GOODS_DETAIL(1), // 1:商品详情
    BRAND(2), // 2:品牌
    WEB(3), // 3:WEB
    FIRST_CATEGORY(4), // 4:一级分类
    SECOND_CATEGORY(5), // 5:二级分类
    AUTHOR_REC(6), // 6:达人推荐
    BEST_POSTS_DETAIL(7), // 7:美文详情
    LOVE_POST_DETAIL(8), //8:爱上贴文
    SOCIAL_USER_CENTER(9), // 9:用户中心
    SHOP(10), // 10:店铺
    KEYWORD(11), // 11:关键字
    LOGIN(12), // 12:登入
    WORTHY_DETAIL(13), // 13:值得买(文章)
    SHOPPING_CART(14), // 14:购物车
    COUPON_CODE(15), // 15:输入优惠码
    WORTHY_COMMENT_DETAIL(16), // 16:值得买
    SNYC_ACTIVITY(17), // 17:同步
    MASK_KEY(18), // 18:掩码

    ORDER_DETAIL(19), // 19:订单详情
    NATIONAL_PAVILION(20), // 20:国家馆
    SYSTEM_BROWSER(21), // 21:系统浏览器
    JUNTUAN_TOPIC_DETAIL(22),// 22 圈子话题详情


    SHOW_DIALOG(30), //30:显示dialog,


    CONTACT_SERVICE(91), // 91:联系客服
    ADDRESS(92), // 92:地址
    MY_GROUP_BUY(94), // 94: 我的拼团
    GROUP_BUY_LIST(95), // 95: 拼团列表
    VIP_PACKAGE(96), // 96: VIP套餐页面
    VIP_CENTER(97), // 97: VIP管理中心
    /**
     * Deprecated but still returned by valueOf(98), so callers that switch on the result still
     * receive it. The annotation only raises warnings where the constant is referenced by name.
     */
    @Deprecated
    HOME_TAB(98), // 98: 导航跳转
    COUPON(99), // 99: 优惠券

    FANS(101), // 101: 粉丝
    ORDER_LIST(102), // 102: 订单列表
    SELL_DETAIL_LIST(103), // 103: 销售明细表
    SHOP_SETTING(104), // 104: 店铺信息设置
    /**
     * UNKOWN is declared last and has no case in valueOf. valueOf(-1) still returns it through the
     * fallback, like any other unlisted code.
     */
    UNKOWN(-1), // -1:未知
    ;

    public final int value;

    GLRelateTypeEnum(int value) {
        this.value = value;
    }

    public static GLRelateTypeEnum valueOf(int value) {
        // Starting from UNKOWN means every input, including negative or very large values,
        // produces a constant; valueOf never returns null.
        GLRelateTypeEnum type = UNKOWN;
        switch (value) {
            case 1:
                type = GOODS_DETAIL;
                break;
            case 2:
                type = BRAND;
                break;
            case 3:
                type = WEB;
                break;
            case 4:
                type = FIRST_CATEGORY;
                break;
            case 5:
                type = SECOND_CATEGORY;
                break;
            case 6:
                type = AUTHOR_REC;
                break;
            case 7:
                type = BEST_POSTS_DETAIL;
                break;
            case 8:
                type = LOVE_POST_DETAIL;
                break;
            case 9:
                type = SOCIAL_USER_CENTER;
                break;
            case 10:
                type = SHOP;
                break;
            case 11:
                type = KEYWORD;
                break;
            case 12:
                type = LOGIN;
                break;
            case 13:
                type = WORTHY_DETAIL;
                break;
            case 14:
                type = SHOPPING_CART;
                break;
            case 15:
                type = COUPON_CODE;
                break;
            case 16:
                type = WORTHY_COMMENT_DETAIL;
                break;
            case 17:
                type = SNYC_ACTIVITY;
                break;
            case 18:
                type = MASK_KEY;
                break;
            case 19:
                type = ORDER_DETAIL;
                break;
            case 20:
                type = NATIONAL_PAVILION;
                break;
            case 21:
                type = SYSTEM_BROWSER;
                break;
            case 22:
                type = JUNTUAN_TOPIC_DETAIL;
                break;
            case 30:
                type = SHOW_DIALOG;
                break;

            case 91:
                type = CONTACT_SERVICE;
                break;
            case 92:
                type = ADDRESS;
                break;
            // 92 is followed by 94; 93 has no constant and resolves to UNKOWN.
            case 94:
                type = MY_GROUP_BUY;
                break;
            case 95:
                type = GROUP_BUY_LIST;
                break;
            case 96:
                type = VIP_PACKAGE;
                break;
            case 97:
                type = VIP_CENTER;
                break;
            case 98:
                type = HOME_TAB;
                break;
            case 99:
                type = COUPON;
                break;

            // 100 is skipped as well, between COUPON (99) and FANS (101).
            case 101:
                type = FANS;
                break;
            case 102:
                type = ORDER_LIST;
                break;
            case 103:
                type = SELL_DETAIL_LIST;
                break;
            case 104:
                type = SHOP_SETTING;
                break;
        }
        return type;
    }
}
