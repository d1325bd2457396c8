/*
 * Shows one goods as a two-page vertical pager, with images, price and shop in the top fragment
 * and the introduction and recommendations in the bottom one. init reads the intent extras, sets
 * up the views and loads the detail, then the sku; the pager is built only after the sku call has
 * answered, whether it succeeded or failed. Later group-item choices reuse the same two fragments.
 * Both fragments report back through one TimerListener, which drives the page switch, the header
 * fade and reloads. Purchase opens a spec popup for a result, and its answer either posts an
 * add-to-cart request or opens direct settlement; the intent's source fields go into both and are
 * copied to static fields on every resume.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.fragment.GoodsDetailBottomFragment;
import com.mivonor.duoshoubang.fragment.GoodsDetailTopFragment;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.listener.OnDimensionListener;
import com.mivonor.duoshoubang.listener.TimerListener;
import com.mivonor.duoshoubang.pojo.CartAddPOJO;
import com.mivonor.duoshoubang.pojo.GLCartSettlementDirectModel;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GoodsDetailPOJO;
import com.mivonor.duoshoubang.pojo.GoodsPojo;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.ItemSkuPOJO;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.CustomerServiceManager;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.util.GLShareUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.util.ToastUtil;
import com.mivonor.duoshoubang.view.GLFloatView;
import com.mivonor.duoshoubang.view.GLReloadView;
import com.mivonor.duoshoubang.view.VerticalViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品详情: a vertical pager with the goods images, price and shop on top and the introduction
 * and recommendations below; purchase (spec popup, then cart or direct settlement), share,
 * customer service and cart in the bars.
 */
public class GoodsDetailActivity extends BaseActivity {

    /**
     * Source fields of the goods detail in front. Goods opened from its lists pass them on
     * (GoodsItemHolder), in the order maskKey, fromKeyword, spRecordId, spUserId, fromActId,
     * dateType, fromUrl, fromUrlTitle, fromAuthorId, fromArticleId.
     */
    public static String maskKey;
    /**
     * Each of these static fields takes the private source field in the same position of the order
     * above. publishSourceFields sets them on every resume, so the detail page resumed most
     * recently overwrites them.
     */
    public static String sourceKey;
    public static String sourceType;
    public static String sourceId;
    public static String sourcePage;
    public static String sourceDateType;
    public static String sourceActId;
    public static String sourceTab;
    public static String sourceTitle;
    public static String sourceExtra;

    /**
     * Each spec popup type has its own request code, as in CustomerServiceActivity.
     */
    private static final int REQUEST_ADD_CART = 10002;
    /**
     * onActivityResult tells the two popup answers apart by these codes. Any other request code,
     * such as one the share helper uses, reaches the default branch and returns there.
     */
    private static final int REQUEST_BUY_NOW = 10003;

    // Bound by GoodsDetailActivity_ViewBinding
    VerticalViewPager mVerticalViewPager;
    TextView mPurchaseTextView;
    TextView mShareTextView;
    GLReloadView mReloadView;
    GLFloatView llFloatView;
    RelativeLayout mHeaderLayout;
    TextView mTitleTextView;
    ImageView mBackImageView;
    /**
     * Unread-message badge on the service button, kept current by showKefuCount on resume and on
     * each new-message broadcast.
     */
    TextView mKeFuCountTextView;

    /**
     * Goods id sent in every detail and sku request. It is 0 when the intent gives none and is
     * replaced by onTick when another group item is chosen.
     */
    private long shareId = 0L;
    /**
     * -1 means no group buy. It is then left out of the detail request and the cart request, but
     * it is still passed to direct settlement.
     */
    private long groupBuyId = -1L;
    private String ref = null;
    /**
     * Never null after readIntentExtras, so buildDetailParams and tracking can read it without
     * checks.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    private String mMaskKey;
    private String fromKeyword;
    private String spRecordId;
    private String spUserId;
    private String fromActId;
    private String dateType;
    private String fromUrl;
    private String fromUrlTitle;
    private String fromAuthorId;
    private String fromArticleId;

    /**
     * Set only when a detail request returns a model; an earlier value stays if a later load
     * fails.
     */
    private GoodsDetailPOJO goodsDetail = null;
    /**
     * May stay null if the sku request fails or returns no model; purchase then fetches it again
     * before opening the popup.
     */
    private ItemSkuPOJO itemSku = null;
    /**
     * Rebuilt on every successful show from goodsDetail and itemSku, then handed to the float view
     * and the top fragment.
     */
    private GoodsPojo goodsPojo = null;
    /**
     * Null until the first show succeeds. purchase, share and onLoadFailed use it as the sign that
     * a goods is on screen.
     */
    private GoodsDetailTopFragment topFragment = null;
    private GoodsDetailBottomFragment bottomFragment = null;
    private GLShareUtil shareUtil = null;
    private SVProgressHUD progressHud;
    /**
     * Scroll distance over which the header turns opaque: the height of the goods images.
     */
    private int headerFadeHeight = 0;
    /**
     * Last fade value computed from the top part's scroll, in the range 0 to 1. It is reapplied
     * when the pager returns to page 0.
     */
    private float headerAlpha = 0f;

    @Override
    public int getLayoutId() {
        // pageName also serves as the tracking page name and as the refer of every
        // GLViewPageDataModel built in this class.
        pageName = "商品详情页";
        return R.layout.activity_goods_detail;
    }

    @Override
    public boolean isSlideBackEnabled() {
        return false;
    }

    @Override
    public void init() {
        // Extras must be read first: loadGoodsDetail builds its request from shareId and the data
        // model, and tracking needs the non-null data model.
        readIntentExtras();
        initView();
        loadGoodsDetail();
        SensorsDataUtil.trackPageWithModel(activity, pageName, mViewPageDataModel);
    }

    private void readIntentExtras() {
        // With no extras every field keeps its default (shareId 0, groupBuyId -1) and the data
        // model is created below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            shareId = extras.getLong("shareId", 0L);
            groupBuyId = extras.getLong("groupBuyId", -1L);
            ref = extras.getString("ref", null);
            // Null when the key is absent, which the check below replaces with an empty model.
            mViewPageDataModel = (GLViewPageDataModel) extras.get("viewPageDataModel");
            mMaskKey = readSource(extras, "maskKey");
            fromKeyword = readSource(extras, "fromKeyword");
            spRecordId = readSource(extras, "spRecordId");
            spUserId = readSource(extras, "spUserId");
            fromActId = readSource(extras, "fromActId");
            dateType = readSource(extras, "dateType");
            fromUrl = readSource(extras, "fromUrl");
            fromUrlTitle = readSource(extras, "fromUrlTitle");
            fromAuthorId = readSource(extras, "fromAuthorId");
            fromArticleId = readSource(extras, "fromArticleId");
        }
        if (mViewPageDataModel == null) {
            mViewPageDataModel = new GLViewPageDataModel();
        }
    }

    /**
     * The navigator writes a missing Long source as the text "null"; both it and "" mean absent.
     */
    private static String readSource(Bundle extras, String key) {
        // For example, "" and "null" both give null, while "42" is returned as is, so later code
        // only needs null checks.
        String value = extras.getString(key, null);
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return null;
        }
        return value;
    }

    /**
     * Makes this page's source fields the ones its goods lists pass on.
     */
    private void publishSourceFields() {
        // Runs on each onResume, so when the user comes back from a detail page opened from this
        // one, this page's values are restored.
        maskKey = mMaskKey;
        sourceKey = fromKeyword;
        sourceType = spRecordId;
        sourceId = spUserId;
        sourcePage = fromActId;
        sourceDateType = dateType;
        sourceActId = fromUrl;
        sourceTab = fromUrlTitle;
        sourceTitle = fromAuthorId;
        sourceExtra = fromArticleId;
    }

    private void initView() {
        progressHud = new SVProgressHUD(activity);
        // The reload view covers the page until the first load answers; onLoadFailed or
        // showGoodsDetail changes its state.
        mReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
        mReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // A retry starts the whole chain again, detail first and then sku.
                mReloadView.setViewByStatus(GLReloadView.STATUS_LOADING);
                loadGoodsDetail();
            }
        });
        // The header starts fully transparent over the top of the images.
        setHeaderAlpha(0f);

        // The bottom bar has its own service button; the float view only brings back the top.
        llFloatView.setStrPageRefer(pageName);
        llFloatView.setShowKefuButton(false);
        llFloatView.setBackTopVisibility(View.GONE);
        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {
            @Override
            public void onFloatViewClick(int type) {
                if (type == GLFloatView.BUTTON_BACK_TOP) {
                    backToTop();
                }
            }
        });

        // Page 1 is the bottom part and page 0 the top part.
        mVerticalViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On page 1 the header is made opaque and the bottom part refreshes.
                // bottomFragment is set here because the adapter, and so any page change, exists
                // only after setupPager.
                if (position == 1) {
                    setHeaderAlpha(1f);
                    bottomFragment.refreshData();
                } else {
                    // Back on page 0 the header shows the last fade value again, and the
                    // back-to-top button is hidden because only the bottom part asks for it.
                    setHeaderAlpha(headerAlpha);
                    llFloatView.setBackTopVisibility(View.GONE);
                }
            }
        });
    }

    void doClick(View v) {
        // A click the throttle rejects is dropped before any action runs.
        if (!ClickThrottle.isClickAllowed(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.goods_detail_purchase:
                purchase();
                break;
            case R.id.goods_detail_share:
                share();
                break;
            case R.id.goods_detail_service:
                if (ActivityNavigator.checkLogin(activity)) {
                    // Passes every source field except fromArticleId, in the order the manager's
                    // method takes them.
                    CustomerServiceManager.getInstance().openCustomerServiceWithParams(activity, goodsPojo,
                            new GLViewPageDataModel(pageName), mMaskKey, fromKeyword, spRecordId, spUserId,
                            fromActId, dateType, fromUrl, fromUrlTitle, fromAuthorId);
                }
                break;
            case R.id.header_right:
                if (ActivityNavigator.checkLogin(activity)) {
                    ActivityNavigator.openShopCart(activity, new GLViewPageDataModel(pageName));
                }
                break;
        }
    }

    /* ============
     * Loading
     * ============ */

    /**
     * shareId, groupBuyId and ref of this page plus the tracking fields of its data model.
     */
    private Map<String, Object> buildDetailParams() {
        // A LinkedHashMap keeps the keys in insertion order. For example, shareId 5, groupBuyId
        // -1, no ref and an empty model give just {shareId=5, pageType=1}.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("shareId", shareId);
        params.put("pageType", 1);
        // -1 is the same "none" value that readIntentExtras uses as the default.
        if (groupBuyId != -1) {
            params.put("groupBuyId", groupBuyId);
        }
        if (!TextUtils.isEmpty(ref)) {
            params.put("ref", ref);
        }
        if (!TextUtils.isEmpty(mViewPageDataModel.getTabName())) {
            params.put("tabName", mViewPageDataModel.getTabName());
        }
        if (!TextUtils.isEmpty(mViewPageDataModel.getModuleName())) {
            params.put("fromModuleName", mViewPageDataModel.getModuleName());
        }
        // pageRefer and referId use -1 as "unset", so those keys are only added for real values.
        if (mViewPageDataModel.getPageRefer() != -1) {
            params.put("pageRefer", mViewPageDataModel.getPageRefer());
        }
        if (!TextUtils.isEmpty(mViewPageDataModel.getPushId())) {
            params.put("pushId", mViewPageDataModel.getPushId());
        }
        if (mViewPageDataModel.getReferId() != -1) {
            params.put("referId", mViewPageDataModel.getReferId());
        }
        return params;
    }

    /**
     * Loads the detail, then its sku; the page shows once both answered.
     */
    private void loadGoodsDetail() {
        // The progress shown here is dismissed by onLoadFailed on any error or by onSkuAnswered
        // after the sku call, so every path closes it.
        ProgressDialogHelper.showProgress(activity);
        addSubscription(ApiClient.getInstance().getApiService()
                .fetchGoodsDetail("detail/item_detail.html", ApiClient.buildParams(activity, buildDetailParams()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GoodsDetailPOJO>(activity) {
                    @Override
                    public void onSuccess(GsonResult<GoodsDetailPOJO> result) {
                        super.onSuccess(result);
                        // A success without a model counts as a failed load.
                        if (result.getModel() == null) {
                            onLoadFailed();
                            return;
                        }
                        goodsDetail = result.getModel();
                        // The sku of an earlier group item must not be bought with this one.
                        itemSku = null;
                        // The sku request starts only after the detail has arrived, and it uses
                        // the same parameters, built from the current shareId.
                        loadItemSku(true);
                    }

                    @Override
                    public void onFailure(GsonResult<GoodsDetailPOJO> result) {
                        super.onFailure(result);
                        onLoadFailed();
                    }

                    // Every error callback ends in onLoadFailed, so the progress dialog never
                    // stays open.
                    @Override
                    public void showLoginExpired() {
                        super.showLoginExpired();
                        onLoadFailed();
                    }

                    @Override
                    public void showTimeoutError() {
                        super.showTimeoutError();
                        onLoadFailed();
                    }

                    @Override
                    public void showConnectError() {
                        super.showConnectError();
                        onLoadFailed();
                    }
                }));
    }

    /**
     * @param showDetail true to show the goods once the sku answered; false when only the sku
     *                   is fetched again for purchase.
     */
    private void loadItemSku(final boolean showDetail) {
        // Same parameters as the detail request, built again from the current fields.
        addSubscription(ApiClient.getInstance().getApiService()
                .fetchItemSku("detail/item_sku.html", ApiClient.buildParams(activity, buildDetailParams()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ItemSkuPOJO>(activity) {
                    @Override
                    public void onSuccess(GsonResult<ItemSkuPOJO> result) {
                        super.onSuccess(result);
                        // A success without a model leaves itemSku null, as a failure does.
                        itemSku = result.getModel();
                        onSkuAnswered(showDetail);
                    }

                    // Without a sku the goods still shows; purchase asks for it again.
                    @Override
                    public void onFailure(GsonResult<ItemSkuPOJO> result) {
                        super.onFailure(result);
                        onSkuAnswered(showDetail);
                    }

                    // Each error path still counts as an answer, so the goods is shown even
                    // without its sku.
                    @Override
                    public void showLoginExpired() {
                        super.showLoginExpired();
                        onSkuAnswered(showDetail);
                    }

                    @Override
                    public void showTimeoutError() {
                        super.showTimeoutError();
                        onSkuAnswered(showDetail);
                    }

                    @Override
                    public void showConnectError() {
                        super.showConnectError();
                        onSkuAnswered(showDetail);
                    }
                }));
    }

    /**
     * true after a detail load: the goods is shown. false after purchase found no sku: the
     * progress opened there is closed, and a sku that has now arrived goes into goodsPojo and the
     * bottom part. The popup is not opened; the next tap on purchase opens it.
     */
    private void onSkuAnswered(boolean showDetail) {
        if (showDetail) {
            showGoodsDetail();
        } else {
            ProgressDialogHelper.dismissProgress(activity);
            if (itemSku != null) {
                goodsPojo.setItemSkuPOJO(itemSku);
                bottomFragment.updateSku(itemSku, true);
            }
        }
    }

    /**
     * topFragment is null only while no load has ever succeeded, which is when the failed state is
     * shown.
     */
    private void onLoadFailed() {
        ProgressDialogHelper.dismissProgress(activity);
        // A failed reload (another group item) keeps the goods already shown.
        if (topFragment == null) {
            mReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_FAILED);
        }
    }

    private void showGoodsDetail() {
        ProgressDialogHelper.dismissProgress(activity);
        mReloadView.setViewByStatus(GLReloadView.STATUS_LOAD_SUCCESS);
        // The title starts hidden by the header fade and becomes visible as the header turns
        // opaque.
        mTitleTextView.setText(goodsDetail.getItemTitle());
        updatePurchaseButton();

        // The shop name falls back to "" when the detail has no shop info.
        goodsPojo = new GoodsPojo(goodsDetail.getItemMainThumbImgUrl(), goodsDetail.getShareId(),
                goodsDetail.getShopInfo() != null ? goodsDetail.getShopInfo().getShopName() : "",
                goodsDetail.getItemH5Url(), goodsDetail.getItemTitle(), goodsDetail.getItemCurPrice());
        goodsPojo.setHaitaoDetailPOJO(goodsDetail);
        goodsPojo.setItemSkuPOJO(itemSku);
        goodsPojo.setViewPageDataModel(mViewPageDataModel);
        llFloatView.setGoodsPojo(goodsPojo);

        // The first successful show builds the pager. Later shows come from onTick and refresh the
        // fragments that already exist.
        if (topFragment == null) {
            setupPager();
        } else {
            // Another group item of the same goods: rebind both parts.
            bindTopFragment();
            // The bottom part gets the new shareId and item id before its sku and tabs are reset.
            bottomFragment.setShareId(shareId);
            bottomFragment.setItemId(goodsDetail.getItemId());
            bottomFragment.updateSku(itemSku, true);
            bottomFragment.resetTabs();
            bottomFragment.stopTab();
        }
    }

    /**
     * Runs once, since showGoodsDetail calls it only while topFragment is null. Both fragments
     * share pageListener.
     */
    private void setupPager() {
        topFragment = GoodsDetailTopFragment.newInstance(shareId, mViewPageDataModel);
        topFragment.setScrollListener(pageListener);
        topFragment.setSizeChangeListener(new OnDimensionListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                // The fade distance is the image height minus the header. For example, h 1080 and
                // a header of 144 give 936, so a scroll of 468 gives alpha 0.5.
                headerFadeHeight = h - mHeaderLayout.getHeight();
            }
        });
        // The bottom part loads its introduction and price history by itself.
        bottomFragment = GoodsDetailBottomFragment.newInstance(shareId, goodsDetail.getGraphicTabTitle(),
                goodsDetail.getAqTabTitle(), itemSku, true, mViewPageDataModel);
        bottomFragment.setListener(pageListener);
        bottomFragment.setItemId(goodsDetail.getItemId());

        // The top part can only bind once its views exist, which the pager decides.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f == topFragment) {
                    bindTopFragment();
                }
            }
        }, false);

        // The page count is fixed at two, top and bottom, and the same two fragment instances are
        // always returned.
        mVerticalViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? topFragment : bottomFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Also bound right away: bindTopFragment does nothing until the top view exists, so
        // whichever of this call and the lifecycle callback comes after view creation does the
        // binding.
        bindTopFragment();
    }

    private void bindTopFragment() {
        // All three must be present: the fragment, its view and a loaded detail.
        if (topFragment != null && topFragment.getView() != null && goodsDetail != null) {
            topFragment.setGoodsPojo(goodsPojo);
            // A rebind starts its own countdown.
            topFragment.releaseTimers();
            topFragment.bindGoodsDetail(goodsDetail);
        }
    }

    /**
     * A sold-out goods says so; otherwise the button buys directly, or adds to the cart where
     * direct buying is not allowed.
     */
    private void updatePurchaseButton() {
        // Example: a goods that is not sold out, with direct buying disabled and marked new-own,
        // shows the add-to-cart text with the button disabled.
        if (goodsDetail.isSoldOut()) {
            mPurchaseTextView.setText(R.string.goods_detail_sold_out);
            mPurchaseTextView.setEnabled(false);
        } else if (!isBuyNowDisabled()) {
            mPurchaseTextView.setText(R.string.goods_detail_buy_now);
            mPurchaseTextView.setEnabled(true);
        } else {
            mPurchaseTextView.setText(R.string.goods_detail_add_cart);
            mPurchaseTextView.setEnabled(!isAddCartDisabled());
        }
    }

    // Same rules as CustomerServiceActivity.openSkuPopup
    private boolean isAddCartDisabled() {
        // Any one of the three flags disables the cart path; purchase and the popup extras use the
        // same rule.
        return goodsDetail.isNewOwn() || goodsDetail.isSoldOut() || goodsDetail.isDisableCartBuy();
    }

    private boolean isBuyNowDisabled() {
        // Sold out disables both paths, so the button then shows only the sold-out text.
        return goodsDetail.isSoldOut() || goodsDetail.isDisableDirectBuy();
    }

    /* ============
     * Pager and header
     * ============ */

    private void setHeaderAlpha(float alpha) {
        // Alpha 0 to 1 becomes the alpha of a white background from 0 to 255; for example, 0.5
        // gives 127. The title's alpha follows the same value.
        mHeaderLayout.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));
        mTitleTextView.setAlpha(alpha);
    }

    /**
     * Resets the bottom tabs and scrolls the top part back up. It zeroes headerAlpha before
     * switching pages, so onPageSelected reapplies 0 and hides the button.
     */
    private void backToTop() {
        if (bottomFragment != null) {
            bottomFragment.resetTabs();
        }
        if (topFragment != null) {
            topFragment.scrollToTop();
        }
        headerAlpha = 0f;
        mVerticalViewPager.setCurrentItem(0);
    }

    /**
     * What the two parts report: the top part swiping past its last image (onFinish), its scroll
     * (onProgress) and a group item chosen (onTick); the lower part asking for the back-to-top
     * button (onValueChanged). onStart and onStop are not used by either part.
     */
    private final TimerListener pageListener = new TimerListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onFinish() {
            // Moving to page 1 triggers onPageSelected, which makes the header opaque and
            // refreshes the bottom part.
            mVerticalViewPager.setCurrentItem(1);
        }

        /**
         * Top part scrolled to y: the header fades in over the image height.
         */
        @Override
        public void onProgress(int y) {
            // The value is clamped to 0–1 and is 1 while the image height is still unknown (0).
            // For example, y 1200 with a fade height of 936 gives 1.
            headerAlpha = headerFadeHeight <= 0 ? 1f : Math.min(1f, Math.max(0f, (float) y / headerFadeHeight));
            // On page 1 the header stays opaque; the value is only stored so that page 0 can
            // restore it.
            if (mVerticalViewPager.getCurrentItem() == 0) {
                setHeaderAlpha(headerAlpha);
            }
        }

        /**
         * Another group item was chosen: load that goods.
         */
        @Override
        public void onTick(long newShareId) {
            // shareId is replaced before loading because buildDetailParams reads the field. The
            // current goods stays on screen while the new one loads.
            shareId = newShareId;
            loadGoodsDetail();
        }

        /**
         * View.VISIBLE shows the back-to-top button, any other value hides it.
         */
        @Override
        public void onValueChanged(int visibility) {
            // The value goes straight to the float view, and page 0 hides the button again.
            llFloatView.setBackTopVisibility(visibility);
        }
    };

    /* ============
     * Purchase
     * ============ */

    private void purchase() {
        // Nothing to buy before the goods shows.
        if (topFragment == null || !ActivityNavigator.checkLogin(activity)) {
            // A user who is not logged in is stopped by checkLogin before anything is bought.
            return;
        }
        // With no sku the tap only fetches it again; onSkuAnswered(false) closes the progress, and
        // the user must tap again.
        if (itemSku == null) {
            ProgressDialogHelper.showProgress(activity);
            loadItemSku(false);
            return;
        }
        // Buying now is preferred over the cart. When both are disabled the tap does nothing.
        if (!isBuyNowDisabled()) {
            openSkuPopup(2, REQUEST_BUY_NOW);
            EventConstants.onEventWithParam(activity, "GoodsDetail", "Function", "立即购买");
        } else if (!isAddCartDisabled()) {
            openSkuPopup(1, REQUEST_ADD_CART);
            EventConstants.onEventWithParam(activity, "GoodsDetail", "Function", "加入购物车");
        }
    }

    /**
     * 打开规格选择
     *
     * @param specType    1=购物车；2=立即购买
     * @param requestCode 请求码
     */
    private void openSkuPopup(int specType, int requestCode) {
        // Most extras are read from goodsDetail; the two disable flags are computed here by the
        // same rules as the button.
        Intent intent = new Intent(activity, DetailSkuPopupActivity.class);
        intent.putExtra("itemSku", itemSku);
        intent.putExtra("shareId", goodsDetail.getShareId());
        intent.putExtra("hasSizeChart", goodsDetail.isHasSizeChart());
        intent.putExtra("sizeChart", goodsDetail.getSizeChart());
        intent.putExtra("strPromptText", goodsDetail.getPromptText());
        intent.putExtra("type", specType);
        intent.putExtra("isNewOwn", goodsDetail.isNewOwn());
        intent.putExtra("intentLimitNum", goodsDetail.getLimitNum());
        intent.putExtra("intentLimitNumText", goodsDetail.getLimitNumText());
        intent.putExtra("intentActiveStatus", -1);
        intent.putExtra("itemMainThumbImgUrl", goodsDetail.getItemMainThumbImgUrl());
        intent.putExtra("intentIsDisableCart", isAddCartDisabled());
        intent.putExtra("intentIsDisableDirectBuy", isBuyNowDisabled());
        intent.putExtra("mGoodsDetailPOJO", goodsDetail);
        startActivityForResult(intent, requestCode);
        // The popup slides up from the bottom, and this activity keeps its place without an exit
        // animation.
        overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share helper sees every result, before the popup check, so results for its own
        // requests reach it.
        if (shareUtil != null) {
            shareUtil.onActivityResult(requestCode, resultCode, data);
        }
        // A popup closed without a chosen spec, or without data, changes nothing.
        if (resultCode != DetailSkuPopupActivity.RESULT_SKU_CHOSEN || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ADD_CART:
                addToCart(data);
                break;
            case REQUEST_BUY_NOW:
                buyNow(data);
                break;
            default:
                return;
        }
        // The price history follows the chosen spec.
        if (bottomFragment != null) {
            // The chosen a and b values select the matching sku entry, which the bottom part
            // shows.
            bottomFragment.updateSkuItem(itemSku.getItemSku(data.getStringExtra("aVal"), data.getStringExtra("bVal")));
        }
    }

    private void addToCart(Intent data) {
        // A missing count reads as 0 and is rejected with an error, as is any negative count.
        int buyNum = data.getIntExtra("buyNum", 0);
        if (buyNum <= 0) {
            progressHud.showErrorWithStatus(ResourceUtil.getString(R.string.buy_count_error));
            return;
        }

        // Insertion order is kept, and the source fields are appended only when present.
        Map<String, Object> dataMap = new LinkedHashMap<>();
        dataMap.put("userId", UserPreferences.getUserId(activity));
        dataMap.put("aName", data.getStringExtra("aName"));
        dataMap.put("aVal", data.getStringExtra("aVal"));
        dataMap.put("bName", data.getStringExtra("bName"));
        dataMap.put("bVal", data.getStringExtra("bVal"));
        dataMap.put("buyNum", buyNum);
        dataMap.put("shareId", goodsDetail.getShareId());
        dataMap.put("skuId", data.getLongExtra("skuId", 0));

        // 备注上页面来源标注, under the server names CustomerServiceActivity uses
        if (fromUrl != null) {
            dataMap.put("fromUrl", fromUrl);
        }
        if (fromUrlTitle != null) {
            dataMap.put("fromUrlTitle", fromUrlTitle);
        }
        if (mMaskKey != null) {
            dataMap.put("maskKey", mMaskKey);
        }
        if (fromKeyword != null) {
            dataMap.put("fromKeyword", fromKeyword);
        }
        if (spRecordId != null) {
            // Both show ids are sent as longs under server names that differ from the extra names.
            dataMap.put("fromShowId", Long.parseLong(spRecordId));
        }
        if (spUserId != null) {
            dataMap.put("fromShowUserId", Long.parseLong(spUserId));
        }
        if (fromActId != null) {
            // When dateType is "1", fromActId is sent as fromAuthorId. A non-null fromAuthorId
            // below then replaces that value under the same key: dateType "1", fromActId "7" and
            // fromAuthorId "9" send fromAuthorId 9.
            if ("1".equals(dateType)) {
                dataMap.put("fromAuthorId", Long.parseLong(fromActId));
            } else {
                dataMap.put("fromActId", Long.parseLong(fromActId));
            }
        }
        if (fromAuthorId != null) {
            dataMap.put("fromAuthorId", Long.parseLong(fromAuthorId));
        }
        if (groupBuyId != -1) {
            dataMap.put("groupBuyId", groupBuyId);
        }
        dataMap.put("pageType", 1);

        // Unlike the detail and sku requests, the cart request is built with signed parameters.
        addSubscription(ApiClient.getInstance().getApiService()
                .addCart("cart/cart_add.html", ApiClient.buildSignedParams(activity, dataMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<CartAddPOJO>(activity) {
                    @Override
                    public void onSuccess(GsonResult<CartAddPOJO> result) {
                        super.onSuccess(result);
                        ToastUtil.showToastRes(activity, R.string.add_to_shopcart_success);
                        Intent i = new Intent();
                        // Shopping-cart screens listening for this action reload.
                        i.setAction("module.zhefengle.on_receive_reloadShopCart_action");
                        sendBroadcast(i);
                    }
                }));
        // The statistics are sent as soon as the request is subscribed, before the server answers.
        Map<String, String> params = buildGoodsStatParams();
        EventConstants.onEvent(activity, "ShoppingCart", params);
        EventConstants.onEvent(activity, "AddShoppingCart", params);
    }

    private void buyNow(Intent data) {
        // Same count rule as the cart path: 0 or less shows the error and stops.
        int buyNum = data.getIntExtra("buyNum", 0);
        if (buyNum <= 0) {
            progressHud.showErrorWithStatus(ResourceUtil.getString(R.string.buy_count_error));
            return;
        }

        GLCartSettlementDirectModel settlementInfo = new GLCartSettlementDirectModel();
        settlementInfo.setShareId(goodsDetail.getShareId());
        settlementInfo.setSkuKey1(data.getStringExtra("aName"));
        settlementInfo.setSkuValue1(data.getStringExtra("aVal"));
        settlementInfo.setSkuKey2(data.getStringExtra("bName"));
        settlementInfo.setSkuValue2(data.getStringExtra("bVal"));
        settlementInfo.setBuyNum(buyNum);
        settlementInfo.setSkuId(data.getLongExtra("skuId", 0));
        // groupBuyId is passed even when it is -1.
        settlementInfo.setGroupBuyId(groupBuyId);

        // The settlement gets a fresh data model whose refer is this page.
        openDirectSettlement(settlementInfo, new GLViewPageDataModel(pageName));

        // Buy events are logged once settlement is opened, whatever the user does there.
        Map<String, String> params = buildGoodsStatParams();
        EventConstants.onEvent(activity, "BuyNow", params);
        EventConstants.onEvent(activity, "Buy", params);
    }

    /**
     * The Intent of ActivityNavigator.openDirectSettlement, plus the source fields that
     * OrderSettlementActivity reads for a direct purchase.
     */
    private void openDirectSettlement(GLCartSettlementDirectModel settlementModel, GLViewPageDataModel viewPageDataModel) {
        // The source extras are passed as the raw strings this page read, null included.
        Intent intent = new Intent(activity, OrderSettlementActivity.class);
        intent.putExtra("param-value", 1001);
        intent.putExtra("param-value1", settlementModel);
        intent.putExtra("param-value-viewpage", viewPageDataModel);
        intent.putExtra("maskKey", mMaskKey);
        intent.putExtra("fromKeyword", fromKeyword);
        intent.putExtra("spRecordId", spRecordId);
        intent.putExtra("spUserId", spUserId);
        intent.putExtra("fromActId", fromActId);
        intent.putExtra("dateType", dateType);
        intent.putExtra("fromUrl", fromUrl);
        intent.putExtra("fromUrlTitle", fromUrlTitle);
        intent.putExtra("fromAuthorId", fromAuthorId);
        intent.putExtra("fromArticleId", fromArticleId);
        startActivity(intent);
    }

    private Map<String, String> buildGoodsStatParams() {
        // Every value is turned into text with String.valueOf for the event calls.
        Map<String, String> params = new HashMap<>();
        params.put("shareId", String.valueOf(goodsDetail.getShareId()));
        params.put("firstCategory", String.valueOf(goodsDetail.getFirstCategory()));
        params.put("secondCategory", String.valueOf(goodsDetail.getSecondCategory()));
        return params;
    }

    /* ============
     * Share
     * ============ */

    /**
     * Share link of the goods (type 1); the image-text choice of the board opens the poster.
     */
    private void share() {
        // Share is ignored until the first goods has been shown.
        if (topFragment == null) {
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", 1);
        params.put("shareId", goodsDetail.getShareId());
        // The helper is created once and reused. Its dismiss listener reads goodsDetail when it
        // fires, so it always uses the goods currently shown.
        if (shareUtil == null) {
            shareUtil = new GLShareUtil(this, true);
            shareUtil.setDismissListener(new GLShareUtil.DismissListener() {
                @Override
                public void onDismiss() {
                    ActivityNavigator.openImageTextShare(activity, goodsDetail.getShareId());
                }
            });
        }
        shareUtil.withImageUrl(goodsDetail.getItemMainThumbImgUrl());
        shareUtil.withShareTitle(goodsDetail.getItemTitle());
        // type 1 and the goods id are sent to create the link; the image and title set above
        // belong to the same share.
        shareUtil.createLink(params);
    }

    /* ============
     * Life cycle
     * ============ */

    @Override
    protected void onResume() {
        // Each resume sets the static source fields again and refreshes the unread badge.
        super.onResume();
        publishSourceFields();
        showKefuCount();
    }

    @Override
    protected IntentFilter getEnterFilter() {
        // Each broadcast with this action recounts the unread messages.
        return new IntentFilter("module.zhefengle.on_customer_service_chat_new_msg");
    }

    @Override
    protected void onEnterReceive(Context context, Intent intent) {
        showKefuCount();
    }

    private void showKefuCount() {
        int count = CustomerServiceManager.getInstance().getUnreadCount(activity);
        // 0 or less hides the badge. Above 99 it shows the capped text resource, so 150 shows that
        // text rather than "150".
        if (count <= 0) {
            mKeFuCountTextView.setVisibility(View.GONE);
        } else {
            mKeFuCountTextView.setVisibility(View.VISIBLE);
            if (count > 99) {
                mKeFuCountTextView.setText(R.string.more_than_99);
            } else {
                mKeFuCountTextView.setText(String.valueOf(count));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The top part's timers are released before the activity is destroyed.
        if (topFragment != null) {
            topFragment.releaseTimers();
        }
        super.onDestroy();
    }
}
