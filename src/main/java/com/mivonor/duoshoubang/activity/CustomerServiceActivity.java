/*
 * Runs a customer-service chat screen. init reads the launch extras, builds the view, marks every
 * chat conversation as read and registers a receiver that reports failed message sends to
 * analytics. When the launching intent carries a goods parcel, a card above the chat lets the user
 * send that goods item into the chat or open a SKU picker for the cart or for direct purchase. The
 * picker's result comes back through onActivityResult, which calls addToCart (a signed network
 * request) or buyNow (the settlement screen). The chat fragment is added only once and reused
 * after recreation, and onDestroy unregisters the receiver that init registered.
 */
package com.mivonor.duoshoubang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.fragment.GLKefuChatFragment;
import com.mivonor.duoshoubang.logic.CustomLinksLogic;
import com.mivonor.duoshoubang.pojo.CartAddPOJO;
import com.mivonor.duoshoubang.pojo.GLCartSettlementDirectModel;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GoodsDetailPOJO;
import com.mivonor.duoshoubang.pojo.GoodsPojo;
import com.mivonor.duoshoubang.pojo.GroupChatNoticePOJO;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.LogUtil;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ToastUtil;
import com.mivonor.duoshoubang.util.CustomerServiceManager;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.TopBar;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.EaseChatFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 客服中心 Activity
 */
public class CustomerServiceActivity extends BaseActivity implements ClickUtil.OnNoFastClickListener {

    /**
     * Created in initView before showGoodsHeader is called, because showGoodsHeader uses it to
     * inflate the goods card.
     */
    private LayoutInflater mInflater;
    /**
     * 广播内容显示容器
     */
    private LinearLayout noticeContainer;
    /**
     * Holds the single goods card and is made visible only when a goods parcel is present.
     */
    private LinearLayout goodsContainer;
    /**
     * Declared as EaseChatFragment but always holds a GLKefuChatFragment, either newly created or
     * restored from the container; onNoFastClick relies on this when it casts.
     */
    private EaseChatFragment chatFragment;

    /**
     * 广播内容是否显示
     */
    private boolean noticeVisible;

    /**
     * Intent key for the goods parcel; only when it is present does initView show the goods card
     * and send the customer-service analytics event.
     */
    public static final String EXTRA_GOODS = "goods";
    /**
     * Null when the launching intent has no goods extra. The purchase and tracking paths
     * dereference it, but they start only from card buttons, which exist only when it is non-null.
     */
    private GoodsPojo goods;
    /**
     * Source-tracking extras from readIntentExtras; addToCart adds each one to the cart request
     * only when it is non-null.
     */
    private String maskKey;
    private String fromKeyword;
    /**
     * spRecordId, spUserId, fromActId and fromAuthorId must hold decimal numbers when present,
     * because addToCart converts them with Long.parseLong.
     */
    private String spRecordId;
    private String spUserId;
    private String fromActId;
    /**
     * When this is "1", addToCart sends fromActId under the fromAuthorId key instead of the
     * fromActId key.
     */
    private String dateType;
    private String fromUrl;
    private String fromUrlTitle;
    private String fromAuthorId;
    /**
     * Registered with this activity in registerMessageFailedReceiver and unregistered in
     * onDestroy; both steps must stay paired.
     */
    private BroadcastReceiver messageFailedReceiver;
    /**
     * Used both as the IntentFilter action and as the value the receiver checks, so senders must
     * use exactly this string.
     */
    public static final String ACTION_SEND_MESSAGE_FAILED = "send_message_failed";

    /**
     * Filled by CustomerServiceActivity_ViewBinding; its right image reflects the broadcast
     * visibility flag.
     */
    @BindView(R.id.header)
    TopBar mTopBar;

    /**
     * Shows the quantity error when the picker returns a buy count of zero or less.
     */
    private SVProgressHUD progressHud;


    /**
     * Stays null when the extras lack it. It is forwarded to the chat fragment's arguments and to
     * page-view tracking, so readIntentExtras must run before initView.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    /**
     * Back finishes the activity. The right image flips the broadcast flag and applies it to the
     * notice rows.
     */
    @OnClick({R.id.back, R.id.ivRightImg})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ivRightImg:
                // 点击切换广播内容是否显示
                List<Long> list = new ArrayList<>();
                // Only children tagged with a GroupChatNoticePOJO are shown or hidden; untagged
                // children keep their visibility. For example, with the flag false a click sets it
                // true and every tagged row becomes VISIBLE.
                noticeVisible = !noticeVisible;
                int childCount = noticeContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = noticeContainer.getChildAt(i);
                    GroupChatNoticePOJO notice = (GroupChatNoticePOJO) child.getTag();
                    if (notice != null) {
                        child.setVisibility(noticeVisible ? View.VISIBLE : View.GONE);
                        list.add(notice.getId());
                    }
                }
                //广播控制
                updateBroadcastIcon(noticeVisible);
                break;
        }
    }

    @Override
    public boolean isSlideBackEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    /**
     * Order matters: the extras must be read before initView passes mViewPageDataModel to the
     * fragment and to tracking, and the receiver is registered last.
     */
    @Override
    public void init() {
        readIntentExtras();

        initView();
        // 标记此时所有会话已读
        EMClient.getInstance().chatManager().markAllConversationsAsRead();
        UserPreferences.setEaseUserProfileProvider(activity);

        registerMessageFailedReceiver();
    }

    /**
     * The anonymous receiver logs each matching broadcast and forwards its errorString extra to
     * analytics under a fixed event name.
     */
    private void registerMessageFailedReceiver() {
        messageFailedReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {  //自定义广播接收器
                String action = intent.getAction();
                // The filter already limits the action; this check also guards against a null
                // action before equals is called.
                if (!TextUtils.isEmpty(action) && action.equals(ACTION_SEND_MESSAGE_FAILED)) {
                    LogUtil.error("tag", "发送消息失败");
                    String errorString = intent.getStringExtra("errorString");
                    SensorsDataUtil.trackSystemLog(CustomerServiceActivity.this.activity, "hunxin_sendmessage_error", errorString);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_SEND_MESSAGE_FAILED);
        // The receiver is registered on the activity context, so it lives until onDestroy
        // unregisters it.
        registerReceiver(messageFailedReceiver, filter);  //将广播接收器 注册到系统中
    }

    /**
     * 读取intent传入的参数
     */
    private void readIntentExtras() {
        // With no extras, every source field and the page model stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
            maskKey = bundle.getString("maskKey", null);
            fromKeyword = bundle.getString("fromKeyword", null);
            spRecordId = bundle.getString("spRecordId", null);
            spUserId = bundle.getString("spUserId");
            fromActId = bundle.getString("fromActId", null);
            dateType = bundle.getString("dateType", null);

            fromUrl = bundle.getString("fromUrl", null);
            fromUrlTitle = bundle.getString("fromUrlTitle", null);
            fromAuthorId = bundle.getString("fromAuthorId", null);
        }

        // Stamps the page model with the same page-refer value that initView gives a goods item's
        // model.
        if (mViewPageDataModel != null) {
            mViewPageDataModel.setPageRefer(14);
        }
    }

    /**
     * Binds the containers, creates the chat fragment's arguments, optionally shows the goods card
     * and sends its analytics event, then attaches or reuses the fragment and tracks the page
     * view.
     */
    private void initView() {
        progressHud = new SVProgressHUD(activity);
        noticeContainer = (LinearLayout) findViewById(R.id.notice_container);
        goodsContainer = (LinearLayout) findViewById(R.id.goods_container);

        mInflater = LayoutInflater.from(activity);

        // A new fragment is always built, but it is discarded in favour of one already in the
        // container, so these arguments apply only on first creation.
        chatFragment = new GLKefuChatFragment();
        Bundle bundle = new Bundle();
        // 客服消息（单聊）
        bundle.putInt("chatType", 1);
        // Fixed conversation id that the chat fragment opens.
        bundle.putString("userId", "zhefengle");
        bundle.putSerializable("param-value-viewpage", mViewPageDataModel);
        Intent intent = getIntent();
        // The extra can exist while the parcel reads as null; showGoodsHeader and the tracking
        // block below both check goods before using it.
        if (intent.hasExtra(EXTRA_GOODS)) {
            goods = intent.getParcelableExtra(EXTRA_GOODS);
            if (goods != null) {
                GLViewPageDataModel dataModel = goods.getViewPageDataModel();
                // Makes sure the goods item carries a page model, stamped with the same refer
                // value, before it is sent or used for purchases.
                if (dataModel == null) {
                    dataModel = new GLViewPageDataModel();
                }
                dataModel.setPageRefer(14);
                goods.setViewPageDataModel(dataModel);
            }
            showGoodsHeader();

            // Product fields are added only when shareId is positive and the title is non-empty.
            // For example, shareId 0 still tracks the event, but with an empty property map.
            Map<String, Object> properties = new LinkedHashMap<String, Object>();
            // 商品ID
            long shareId = 0L;
            // 商品名称
            String itemTitle = null;
            if (goods != null) {
                shareId = goods.getShareId();
                itemTitle = goods.getItemTitle();
                if (shareId > 0 && !TextUtils.isEmpty(itemTitle)) {
                    properties.put("product_id", shareId);
                    properties.put("product_name", itemTitle);
                }
            }
            // 神策CustomService（客服）
            SensorsDataUtil.trackCustomService(activity, properties);
        }
        // After recreation the fragment manager restores the earlier fragment into the container,
        // so adding again would stack a second chat.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.container);
        if (existing instanceof GLKefuChatFragment) {
            chatFragment = (GLKefuChatFragment) existing;
        } else {
            chatFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        }

        // 页面浏览
        trackPageView();
    }

    /**
     * 显示商品信息
     */
    private void showGoodsHeader() {
        // Builds one card from the goods item. Express items only relabel the send button; other
        // items hide the purchase buttons according to their detail flags.
        if (goods != null) {
            goodsContainer.setVisibility(View.VISIBLE);

            View view = mInflater.inflate(R.layout.item_conversation_header_goods, goodsContainer, false);

            ImageView image = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.conversation_goods_image);
            TextView title = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.conversation_goods_title);
            TextView price = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.conversation_goods_price);
            Button send = (Button) ResourceUtil.findViewByIdSafe(view, R.id.conversation_goods_send);
            Button buyNow = (Button) ResourceUtil.findViewByIdSafe(view, R.id.conversation_goods_buy);
            Button addCart = (Button) ResourceUtil.findViewByIdSafe(view, R.id.conversation_goods_cart);

            // All three buttons route through onNoFastClick, which filters rapid repeat taps.
            ClickUtil.setOnNoFastClickListener(send, this);
            ClickUtil.setOnNoFastClickListener(buyNow, this);
            ClickUtil.setOnNoFastClickListener(addCart, this);

            Glide.with(activity).load(goods.getImgUrl()).into(image);
            title.setText(goods.getItemTitle());
            price.setText(goods.getPrice());

            // In the non-Express branch the detail object must be non-null. The cart button hides
            // when the item is new-own, sold out or cart-disabled, and buy-now hides when it is
            // sold out or direct-buy-disabled; a sold-out item therefore hides both. openSkuPopup
            // repeats these rules.
            if ("Express".equals(goods.getType())) {
                send.setText(ResourceUtil.getString(R.string.send_express));
            } else {
                send.setText(ResourceUtil.getString(R.string.goods_url));

                GoodsDetailPOJO detail = goods.getHaitaoDetailPOJO();
                boolean buyNowDisabled = detail.isSoldOut() || detail.isDisableDirectBuy();
                boolean addCartDisabled = detail.isNewOwn() || detail.isSoldOut() || detail
                        .isDisableCartBuy();

                addCart.setVisibility(addCartDisabled ? View.GONE : View.VISIBLE);
                buyNow.setVisibility(buyNowDisabled ? View.GONE : View.VISIBLE);
            }

            // The card is added at full width and at the height of its own content.
            goodsContainer.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    private void trackPageView() {
        SensorsDataUtil.trackPageWithModel(activity, "客服页", mViewPageDataModel);
    }

    /**
     * The SKU picker returns result code 1 on confirmation. -1 means no group buy. Every other
     * request code goes to the chat fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ADD_CART:
                if (resultCode == 1) {
                    addToCart(data, -1L);
                }
                break;
            case REQUEST_BUY_NOW:
                if (resultCode == 1) {
                    buyNow(data, -1L);
                }
                break;
            default:
                chatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * These codes must differ from any the chat fragment uses, since unmatched codes are forwarded
     * to it.
     */
    private static final int REQUEST_ADD_CART = 10002;
    private static final int REQUEST_BUY_NOW = 10003;

    /**
     * Reads the SKU choice from the picker's result, rejects counts of zero or less, builds the
     * ordered cart parameters, signs them and posts them. On success it shows a toast and sends a
     * broadcast.
     */
    private void addToCart(Intent data, long groupBuyId) {
        String aName = data.getStringExtra("aName");
        String aVal = data.getStringExtra("aVal");
        String bName = data.getStringExtra("bName");
        String bVal = data.getStringExtra("bVal");
        long skuId = data.getLongExtra("skuId", 0);
        int buyNum = data.getIntExtra("buyNum", 0);

        // A missing buyNum extra defaults to 0 and takes this error path too.
        if (buyNum <= 0) {
            progressHud.showErrorWithStatus(ResourceUtil.getString(R.string.buy_count_error));
            return;
        }

        // The share id comes from the detail object, not from goods.getShareId.
        long shareId = goods.getHaitaoDetailPOJO().getShareId();

        Map<String, Object> dataMap = new LinkedHashMap<>();
        dataMap.put("userId", UserPreferences.getUserId(activity));
        dataMap.put("aName", aName);
        dataMap.put("aVal", aVal);
        dataMap.put("bName", bName);
        dataMap.put("bVal", bVal);
        dataMap.put("buyNum", buyNum);
        dataMap.put("shareId", shareId);
        dataMap.put("skuId", skuId);

        // 备注上页面来源标注
        if (fromUrl != null) {
            dataMap.put("fromUrl", fromUrl);
        }
        if (fromUrlTitle != null) {
            dataMap.put("fromUrlTitle", fromUrlTitle);
        }
        if (maskKey != null) {
            dataMap.put("maskKey", maskKey);
        }
        if (fromKeyword != null) {
            dataMap.put("fromKeyword", fromKeyword);
        }
        // Long.parseLong throws NumberFormatException on a non-numeric value, which ends this
        // method before the request is sent.
        if (spRecordId != null) {
            dataMap.put("fromShowId", Long.parseLong(spRecordId));
        }
        if (spUserId != null) {
            dataMap.put("fromShowUserId", Long.parseLong(spUserId));
        }
        if (fromActId != null) {
            if ("1".equals(dateType)) {
                dataMap.put("fromAuthorId", Long.parseLong(fromActId));
            } else {
                dataMap.put("fromActId", Long.parseLong(fromActId));
            }
        }
        // Because put replaces existing keys, this overrides the dateType mapping. For example,
        // dateType "1", fromActId "7" and fromAuthorId "9" send fromAuthorId=9 and no fromActId.
        if (fromAuthorId != null) {
            dataMap.put("fromAuthorId", Long.parseLong(fromAuthorId));
        }
        // -1 marks no group buy, so the key is omitted; both callers in this class pass -1.
        if (groupBuyId != -1) {
            dataMap.put("groupBuyId", groupBuyId);
        }
        dataMap.put("pageType", 1);

        // LinkedHashMap keeps the insertion order of the parameters handed to the signer.
        Map<String, Object> signedParams = ApiClient.buildSignedParams(activity, dataMap);
        Observable<GsonResult<CartAddPOJO>> call = ApiClient.getInstance().getApiService().addCart
                ("cart/cart_add.html", signedParams);
        // The request runs on the IO scheduler, and the callbacks return to the main thread, where
        // they show the toast.
        Observable<GsonResult<CartAddPOJO>> observable = call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread
                        ());
        // The subscription is handed to the base class through addSubscription rather than kept
        // here.
        addSubscription(observable.subscribe(new ResultSubscriber<CartAddPOJO>(activity) {

            @Override
            public void onSuccess(GsonResult<CartAddPOJO> result) {
                super.onSuccess(result);
                ToastUtil.showToastRes(CustomerServiceActivity.this.activity, R.string.add_to_shopcart_success);
                Intent i = new Intent();
                // Broadcasts this action so that any receiver registered for it can reload the
                // shopping cart.
                i.setAction("module.zhefengle.on_receive_reloadShopCart_action");
                CustomerServiceActivity.this.sendBroadcast(i); // 发送广播
            }

            @Override
            public void onFailure(GsonResult<CartAddPOJO> result) {
                super.onFailure(result);
            }
        }));
        // Runs straight after subscribing, so the events fire whether or not the request later
        // succeeds.
        trackAddToCart();
    }

    /**
     * Makes no network call. It maps the first and second SKU name/value pairs to slots 1 and 2 of
     * the settlement model and opens the direct-settlement screen.
     */
    private void buyNow(Intent data, long groupBuyId) {
        String aName = data.getStringExtra("aName");
        String aVal = data.getStringExtra("aVal");
        String bName = data.getStringExtra("bName");
        String bVal = data.getStringExtra("bVal");
        long skuId = data.getLongExtra("skuId", 0);
        int buyNum = data.getIntExtra("buyNum", 0);

        if (buyNum <= 0) {
            progressHud.showErrorWithStatus(ResourceUtil.getString(R.string.buy_count_error));
            return;
        }

        long shareId = goods.getHaitaoDetailPOJO().getShareId();

        GLCartSettlementDirectModel settlementInfo = new GLCartSettlementDirectModel();
        settlementInfo.setShareId(shareId);
        settlementInfo.setSkuKey1(aName);
        settlementInfo.setSkuValue1(aVal);
        settlementInfo.setSkuKey2(bName);
        settlementInfo.setSkuValue2(bVal);
        settlementInfo.setBuyNum(buyNum);
        settlementInfo.setSkuId(skuId);
        settlementInfo.setGroupBuyId(groupBuyId);

        GLViewPageDataModel pageData = new GLViewPageDataModel("客服");
        // 直购界面
        ActivityNavigator.openDirectSettlement(activity, settlementInfo, pageData);

        // 立即购买
        trackBuyNow();
    }

    /**
     * Sends two events with the same parameters; it sends nothing when the goods item has no
     * detail object.
     */
    private void trackBuyNow() {
        Map<String, String> params = buildGoodsStatParams();
        if (params != null) {
            EventConstants.onEvent(activity, "BuyNow", params);
            EventConstants.onEvent(activity, "Buy", params);
        }
    }

    /**
     * 加入购物车
     */
    private void trackAddToCart() {
        Map<String, String> params = buildGoodsStatParams();
        if (params != null) {
            EventConstants.onEvent(activity, "ShoppingCart", params);
            EventConstants.onEvent(activity, "AddShoppingCart", params);
        }
    }

    /**
     * 埋点发送参数
     */
    private Map<String, String> buildGoodsStatParams() {
        // Returns null when there is no detail object, and both tracking callers skip their events
        // then. All values are converted to strings.
        GoodsDetailPOJO detail = goods.getHaitaoDetailPOJO();
        if (detail != null) {
            Map<String, String> params = new HashMap<>();
            params.put("shareId", String.valueOf(detail.getShareId()));
            params.put("firstCategory", String.valueOf(detail
                    .getFirstCategory()));
            params.put("secondCategory", String.valueOf(detail
                    .getSecondCategory()));
            return params;
        }

        return null;
    }

    /**
     * Selected icon when the notices are shown, plain icon when they are hidden.
     */
    private void updateBroadcastIcon(boolean isVisible) {
        mTopBar.setRightImgRes(isVisible ? R.drawable.icon_broadcast_selected : R.drawable.icon_broadcast);
    }

    /**
     * Send pushes the goods item into the chat. Cart and buy open the picker as type 1 or 2 with
     * their own request codes, which onActivityResult matches.
     */
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.conversation_goods_send:
                GLKefuChatFragment kefuChatFragment = (GLKefuChatFragment) chatFragment;
                kefuChatFragment.sendGoodsMessage(goods);
                break;

            case R.id.conversation_goods_cart:
                openSkuPopup(1, REQUEST_ADD_CART);
                EventConstants.onEventWithParam(activity, "GoodsDetail",
                        "Function", "加入购物车");
                break;

            case R.id.conversation_goods_buy:
                openSkuPopup(2, REQUEST_BUY_NOW);
                EventConstants.onEventWithParam(activity, "GoodsDetail",
                        "Function", "立即购买");
                break;
        }
    }

    /**
     * 打开规格选择
     *
     * @param specType    1=购物车；2=立即购买
     * @param requestCode 请求码
     */
    private void openSkuPopup(int specType, int requestCode) {
        // Without a detail object nothing opens, so no result ever arrives. Otherwise the picker
        // gets the SKU data, limits and disable flags, and it reports back to onActivityResult
        // under requestCode.
        GoodsDetailPOJO detail = goods.getHaitaoDetailPOJO();
        if (detail != null) {
            Intent intent = new Intent(activity, DetailSkuPopupActivity.class);
            // sku对象
            intent.putExtra("itemSku", goods.getItemSkuPOJO());
            intent.putExtra("shareId", detail.getShareId());
            intent.putExtra("hasSizeChart", detail.isHasSizeChart());
            intent.putExtra("sizeChart", detail.getSizeChart());
            intent.putExtra("strPromptText", detail.getPromptText());
            intent.putExtra("type", specType);
            intent.putExtra("isNewOwn", detail.isNewOwn());
            intent.putExtra("intentLimitNum", detail.getLimitNum());
            intent.putExtra("intentLimitNumText", detail.getLimitNumText());
            // 不显示商品状态
            intent.putExtra("intentActiveStatus", -1);
            intent.putExtra("itemMainThumbImgUrl", detail.getItemMainThumbImgUrl());

            boolean addCartDisabled = detail.isNewOwn() || detail.isSoldOut() || detail
                    .isDisableCartBuy();
            boolean toDirectBuyDisabled = detail.isSoldOut() || detail.isDisableDirectBuy();

            intent.putExtra("intentIsDisableCart", addCartDisabled);
            intent.putExtra("intentIsDisableDirectBuy",
                    toDirectBuyDisabled);

            intent.putExtra("mGoodsDetailPOJO", detail);

            startActivityForResult(intent, requestCode);
            // Slides the picker in from the bottom, with no exit animation for this screen.
            overridePendingTransition(R.anim.slide_in_from_bottom, 0);
        }
    }

    /**
     * The flag is true only while this screen is in the foreground; onPause clears it.
     */
    @Override
    protected void onResume() {
        CustomerServiceManager.getInstance().setChatEnabled(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        CustomerServiceManager.getInstance().setChatEnabled(false);
        super.onPause();
    }

    /**
     * Clears the link cache and unregisters the receiver that init registered; a second unregister
     * would throw.
     */
    @Override
    protected void onDestroy() {
        CustomLinksLogic.clearLinkCache();
        unregisterReceiver(messageFailedReceiver);
        super.onDestroy();
    }

}
