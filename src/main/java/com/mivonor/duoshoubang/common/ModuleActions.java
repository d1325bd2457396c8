/*
 * Collects the action-name strings that identify app events such as payment results, order
 * changes, cart reloads and customer-service chat updates, so that every place using an event
 * refers to one shared value.
 */
package com.mivonor.duoshoubang.common;

/**
 * The values use two prefixes, the later ones adding an extra segment. A few break the usual
 * suffix pattern, such as CUSTOMER_SERVICE_CHANGE_TO_HUMAN, whose value ends in ChangeToHuman with
 * no _action suffix. Anything matching on these strings compares the whole value, so the text must
 * stay as it is even when a field is renamed. PAY_RESULT_ACTION and PAY_REQUEST_RESULT_ACTION
 * share a description but carry different values, so one never matches the other.
 */
@SuppressWarnings("unused")
public final class ModuleActions {

    /** 静态页面广播 */
    public static final String STATIC_RESOURCE_ACTION = "module.zhefengle.on_static_resource_action";
    /** 接收信息广播 */
    public static final String RECEIVE_MESSAGE_ACTION = "module.zhefengle.on_receive_message_action";
    /** 接收到有订单改变 */
    public static final String ORDER_LIST_ACTION = "module.zhefengle.on_order_list_action";
    /** 接收到支付状态广播 */
    public static final String PAY_RESULT_ACTION = "module.zhefengle.on_pay_result_action";
    /** 接收到支付状态广播 */
    public static final String PAY_REQUEST_RESULT_ACTION = "module.zhefengle.on_pay_request_result_action";
    /** VIP 支付结果的界面回调 */
    public static final String PAY_VIP_RESULT_ACTION = "module.zhefengle.on_pay_vip_result_action";
    /** 首页值得买一级导航 */
    public static final String WORTH_BUY_TAB_ACTION = "module.zhefengle.on_receive_worthBuyTab_action";
    /** 首页切换值得买一级导航 */
    public static final String SET_WORTH_BUY_TAB_ACTION = "module.zhefengle.on_receive_setworthBuyTab_action";
    /** 刷新购物车 */
    public static final String RELOAD_SHOP_CART_ACTION = "module.zhefengle.on_receive_reloadShopCart_action";
    /** 发送到服务器的美圈中的消息 */
    public static final String MEI_QUAN_MESSAGE_ACTION = "module.zhefengle.on_meiQuanMessage_action";
    /** 发送到服务器的客服聊天信息 */
    public static final String CUSTOMER_SERVICE_CHAT_MSG_ACTION = "module.zhefengle.on_CustomerServiceChatMsg_action";
    /** 客服从机器人切换到人工 */
    public static final String CUSTOMER_SERVICE_CHANGE_TO_HUMAN = "module.zhefengle.on_CustomerServiewChangeToHuman";
    /** 客户注册成功广播 */
    public static final String REGISTER_SUCCESS_ACTION = "module.zhefengle.on_register_success_action";
    /** 聊天面板，有新消息接收 */
    public static final String CUSTOMER_SERVICE_CHAT_NEW_MSG = "module.zhefengle.on_customer_service_chat_new_msg";
    /** 点击搜索框，跳转到搜索界面 */
    public static final String SEARCH_INPUT_ACTION = "module.zhefengle.cn.on_search_input_action";
    /** 活动分享活动*/
    public static final String DETAIL_ACTIVE_SHARE_LIMIT_ACTION = "module.zhefengle.cn.on_detailActiveShareLimit_action" ;
    /** 停止生成海报*/
    public static final String STOP_POSTER_ACTION = "module.zhefengle.cn.on_stopPoster_action";
    /**裁剪好奇妙图片*/
    public static final String CUT_PHOTO_FOR_CLEVER_ACTION = "module.zhefengle.cn.on_cutPhotoForClever_action";
    /**choosePhotoForUnSlected*/
    public static final String CHOOSE_PHOTO_FOR_UNSELECTED_ACTION = "module.zhefengle.cn.on_choosePhotoForUnSlected_action";
    /**choosePhotoForPost*/
    public static final String CHOOSE_PHOTO_FOR_POST_ACTION = "module.zhefengle.cn.on_choosePhotoForPost_action";
    /**撞店关注*/
    public static final String ZUIIN_FOLLOW_ACTION = "module.zhefengle.cn.on_zuiinFollow_action";
}
