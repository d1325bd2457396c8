/*
 * Turns a tapped advert's jump model into navigation. handleClick drops a null model and hands the
 * rest to dispatchAction, which maps the model's relate type to a GLRelateTypeEnum constant and
 * switches on it. Each case reads only the fields it needs from the model. It then calls
 * ActivityNavigator, SearchHistoryStore, DialogFactory, PageJumpHelper or CustomerServiceManager,
 * or starts LoginActivity itself. Login-gated cases either check ActivityNavigator.isLoggedIn and
 * fall back to LoginActivity with the model's loginParam, or call checkLoginForResult and stop
 * when it fails. A tracking model travels with most calls, and several cases stamp an entry-source
 * value on it first.
 */
package com.mivonor.duoshoubang.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivonor.duoshoubang.activity.LoginActivity;
import com.mivonor.duoshoubang.common.GLRelateTypeEnum;
import com.mivonor.duoshoubang.helper.SearchHistoryStore;
import com.mivonor.duoshoubang.manager.DialogFactory;
import com.mivonor.duoshoubang.pojo.BasePageJumpPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;

/**
 * 广告点击事件工具类
 */
public class AdvertClickHandler {
    /**
     * Log tag, used here only by the default branch's debug message.
     */
    private static final String TAG = "GLAdvertsClickActionUtil";

    /**
     * 广告事件派发
     */
    public static void handleClick(final Context context,
                                   final BasePageJumpPOJO basePageJumpDataModel) {
        // A null model is ignored without any message; context is not checked here and is passed
        // straight on.
        if (basePageJumpDataModel == null) {
            return;
        }
        dispatchAction(context, basePageJumpDataModel);
    }

    private static void dispatchAction(Context context,
                                       BasePageJumpPOJO basePageJumpDataModel) {
        // The relate type decides which getters matter, e.g. SHOP reads only the shop name and id,
        // KEYWORD only the search word.
        GLViewPageDataModel viewPageDataModel = basePageJumpDataModel.getViewPageDataModel();// 埋点数据
        // Falls back to a fresh tracking model so setPageRefer below never runs on null. The
        // fallback is local and is not set back on basePageJumpDataModel, so the WEB case and
        // openPavilion, which call getViewPageDataModel() again, still see the model's own value.
        if (viewPageDataModel == null) {
            viewPageDataModel = new GLViewPageDataModel();
        }

        GLRelateTypeEnum type = GLRelateTypeEnum
                .valueOf(basePageJumpDataModel.getRelateType());
        switch (type) {
            // Passes the share id and group-buy id, an empty string as the fourth argument, and
            // the tracking model.
            case GOODS_DETAIL:// 分享详情
                ActivityNavigator.openGoodsDetail(context,
                        basePageJumpDataModel.getShareId(),
                        basePageJumpDataModel.getGroupBuyId(), "", viewPageDataModel);
                break;
            case BRAND:// 品牌
                // Entry-source values stamped in this switch: 5 for brand, 4 for both category
                // levels, 6 for shop, 7 for keyword and mask search. UriJumpHandler stamps the
                // same values for its brand, category, shop, search and keyword actions.
                viewPageDataModel.setPageRefer(5);//埋点：入口来源
                // Filter page call with 3 as the second argument and the brand id third. -1L fills
                // the ninth slot, which the SHOP case fills with getShopId().
                ActivityNavigator.openHaiTaoFiltrate(
                        context,
                        3,
                        basePageJumpDataModel.getBrandId(),
                        0,
                        0,
                        0,
                        "",
                        basePageJumpDataModel.getBrandName(),
                        -1L,
                        viewPageDataModel);
                break;

            case WEB:// 打开H5页面
                // Unlike the other cases, this hands over the model's own tracking object rather
                // than the local one, so it receives null when the model carried none.
                ActivityNavigator.openWebView(context,
                        basePageJumpDataModel.getH5Url(),
                        basePageJumpDataModel.getH5Title(), true, basePageJumpDataModel.getViewPageDataModel());
                break;

            // Both category levels share one call. The first and second category ids fill the
            // fifth and sixth arguments, 1 is the second argument, the keyword slot stays empty
            // and the category name is the title.
            case FIRST_CATEGORY:// 一级分类、二级分类
            case SECOND_CATEGORY:// 二级分类
                viewPageDataModel.setPageRefer(4);//埋点：入口来源
                ActivityNavigator.openHaiTaoFiltrate(
                        context,
                        1,
                        0L,
                        0,
                        basePageJumpDataModel.getFirstCategory(),
                        basePageJumpDataModel.getSecondCategory(),
                        "",
                        basePageJumpDataModel.getCategoryName(),
                        -1L,
                        viewPageDataModel);
                break;

            case AUTHOR_REC:// 文章详情
                ActivityNavigator.openSeriesRecommend(context,
                        basePageJumpDataModel.getAuthorRecId(), viewPageDataModel);
                break;

            case BEST_POSTS_DETAIL:// 嗨点详情
                break;

            case LOVE_POST_DETAIL:// 图文详情
                break;

            case SOCIAL_USER_CENTER:// 社区个人中心
                break;

            case WORTHY_DETAIL:// 值得买详情
                break;

            case WORTHY_COMMENT_DETAIL:// 值得买，评论详情
                break;

            case JUNTUAN_TOPIC_DETAIL:// 当下最热详情
                break;

            case GROUP_BUY_LIST:// 抱团购列表
                break;

            case SHOP:// 店铺
                viewPageDataModel.setPageRefer(6);//埋点：入口来源
                // Shop filter: 4 as the second argument, shop name as the title and shop id in the
                // ninth slot; the brand and category slots are zero.
                ActivityNavigator.openHaiTaoFiltrate(
                        context,
                        4,
                        0L,
                        0,
                        0,
                        0,
                        "",
                        basePageJumpDataModel.getShopName(),
                        basePageJumpDataModel.getShopId(),
                        viewPageDataModel);
                break;

            case KEYWORD:// 关键词
                viewPageDataModel.setPageRefer(7);//埋点：入口来源
                // The keyword goes into recent searches before navigating. It is then passed
                // twice, as the search text in the seventh slot and as the title in the eighth,
                // with 2 as the second argument and 0L in the shop slot.
                String keyWorld = basePageJumpDataModel.getSearchKeyWorld();
                SearchHistoryStore.addNearlySearch(context, keyWorld);
                ActivityNavigator.openHaiTaoFiltrate(context,
                        2, 0L, 0, 0, 0, keyWorld,
                        keyWorld, 0L, viewPageDataModel);
                break;

            case LOGIN:// 登录
                ActivityNavigator.openLogin(context);
                break;

            case SHOPPING_CART:// 购物车
                //校验登录状态
                if (!ActivityNavigator.isLoggedIn(context)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("loginParam", basePageJumpDataModel.getLoginParam());
                    context.startActivity(intent);
                }
                break;

            case COUPON_CODE:// 优惠券码
                //校验登录状态
                if (!ActivityNavigator.isLoggedIn(context)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("loginParam", basePageJumpDataModel.getLoginParam());
                    context.startActivity(intent);
                }
                break;

            case SNYC_ACTIVITY:// 很嗨活动二级页面
                ActivityNavigator.openActiveDetail(context,
                        basePageJumpDataModel.getActId(), viewPageDataModel);
                break;

            case MASK_KEY:// 掩码跳转全搜
                viewPageDataModel.setPageRefer(7);//埋点：入口来源
                ActivityNavigator.openHaiTaoWithMask(context,
                        basePageJumpDataModel.getMaskKey(), viewPageDataModel);
                break;

            case ORDER_DETAIL:// 订单详情
                // Pattern shared by the gated cases: when logged out, a LoginActivity intent
                // carries the model's loginParam under the "loginParam" extra. The intent has no
                // new-task flag, so context has to be an Activity for startActivity to work.
                if (ActivityNavigator.isLoggedIn(context)) {
                    ActivityNavigator.openOrderDetail(context,
                            basePageJumpDataModel.getOrderNum(), viewPageDataModel);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("loginParam", basePageJumpDataModel.getLoginParam());
                    context.startActivity(intent);
                }
                break;

            case NATIONAL_PAVILION://国家馆
                // Forwards the model's title, more-url, proportion and author image type;
                // openPavilion opens nothing unless the more-url is non-empty.
                openPavilion(context, basePageJumpDataModel, basePageJumpDataModel.getLayoutType(), basePageJumpDataModel.getTitle(), basePageJumpDataModel.getMoreUrl(), basePageJumpDataModel.getProportion(), basePageJumpDataModel.getAuthorImageType());
                break;

            case SYSTEM_BROWSER:// 打开系统浏览器
                // Sends the link url to ActivityNavigator.openWebUrl, a different route from the
                // in-app WEB case.
                ActivityNavigator.openWebUrl(context, basePageJumpDataModel.getLinkUrl());
                break;

            case SHOW_DIALOG:
                // Shows a message dialog built from the model's alert title and text; no screen is
                // opened.
                DialogFactory.showMessage(context, basePageJumpDataModel.getAlertTitle(), basePageJumpDataModel.getAlertText());
                break;

            case MY_GROUP_BUY:
                //校验登录状态
                if (!ActivityNavigator.isLoggedIn(context)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("loginParam", basePageJumpDataModel.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            case VIP_PACKAGE://VIP 套餐
                if (ActivityNavigator.isLoggedIn(context)) {
                    ActivityNavigator.openVip(context, viewPageDataModel);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("loginParam", basePageJumpDataModel.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            case VIP_CENTER://VIP 中心
                if (ActivityNavigator.isLoggedIn(context)) {
                    ActivityNavigator.openVip(context, viewPageDataModel);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("loginParam", basePageJumpDataModel.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            case HOME_TAB:// 首页 tab
                /*跳转到指定的tabId的Fragment*/
                PageJumpHelper.selectTab(NumberUtil.parseIntOrZero(basePageJumpDataModel.getTabId()));
                break;
            case COUPON://优惠券
                //校验登录状态
                if (!ActivityNavigator.isLoggedIn(context)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("loginParam", basePageJumpDataModel.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            case CONTACT_SERVICE://联系客服
                // checkLoginForResult decides whether to go on and receives 1011 here and 1010 in
                // ADDRESS as request codes. The return leaves the method, which acts like break
                // because nothing follows the switch.
                if ((!ActivityNavigator.checkLoginForResult(context, 1011))) {
                    return ;
                }
                // Customer service opens with null as the second argument and the tracking model.
                CustomerServiceManager.getInstance().openCustomerService(context, null, viewPageDataModel);
                break;
            case ADDRESS://收货地址
                if ((!ActivityNavigator.checkLoginForResult(context, 1010))) {
                    return ;
                }
                ActivityNavigator.openAddressSetting(context, viewPageDataModel);
                break;
            case FANS://我的粉丝
                //校验登录状态
                if (ActivityNavigator.isLoggedIn(context)) {
                    ActivityNavigator.openMyFans(context, viewPageDataModel);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("loginParam", basePageJumpDataModel.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            case ORDER_LIST://订单列表
                //校验登录状态
                if (ActivityNavigator.isLoggedIn(context)) {
                    // Opens the order list by the model's order number, the same field
                    // ORDER_DETAIL uses.
                    ActivityNavigator.openOrderListByNum(context, basePageJumpDataModel.getOrderNum(), viewPageDataModel);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("loginParam", basePageJumpDataModel.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            case SELL_DETAIL_LIST://销售佣金延伸
                //校验登录状态
                if (ActivityNavigator.isLoggedIn(context)) {
                    ActivityNavigator.openSellDetailList(context, viewPageDataModel);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("loginParam", basePageJumpDataModel.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            case SHOP_SETTING://设置
                //校验登录状态
                if (ActivityNavigator.isLoggedIn(context)) {
                    ActivityNavigator.openShopSetting(context, viewPageDataModel);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("loginParam", basePageJumpDataModel.getLoginParam());
                    context.startActivity(intent);
                }
                break;
            // Constants with no case of their own land here and only log with TAG; nothing opens.
            default:

                LogUtil.debug(TAG, "未知类型");
                break;
        }
    }

    /**
     * 打开国家馆
     */
    private static void openPavilion(Context context, BasePageJumpPOJO basePageJumpDataModel, int layoutType, String
            title, String moreUrl, double proportion, int authorImageType) {
        // A null or empty moreUrl returns without opening anything. The proportion is forwarded as
        // given, while UriJumpHandler's matching path always passes 0.0.
        if (!TextUtils.isEmpty(moreUrl)) {
            ActivityNavigator.openMoreActive(context, title, proportion, moreUrl, authorImageType, basePageJumpDataModel.getViewPageDataModel());
        }
    }
}
