/*
 * Runs the shopping cart screen. It loads the cart from the server one page at a time, shows it
 * through GLShopCartAdapter, and keeps selection, quantities, promotions and totals in step across
 * the rows, GLShopCartLogic and the server. Row clicks arrive in onClickItem and footer clicks in
 * onNoFastClick; each first changes the local check state, then either recomputes totals locally
 * through refreshCheckedTotals or posts the selection to the server and applies the per-shop
 * prices and activity matches it returns. Paging state lives in page, nextPage and lastCartId,
 * which each full reload resets to 1, 1 and 0. Pull-to-refresh and scroll-to-end both go through
 * PagingScrollListener.onLoadMore. While a server price is pending, the total label shows a
 * placeholder, and failures fall back to locally computed totals.
 */
package com.mivonor.duoshoubang.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.MainActivity;
import com.mivonor.duoshoubang.adapter.GLShopCartAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.logic.CheckoutResult;
import com.mivonor.duoshoubang.logic.GLShopCartLogic;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.manager.DialogFactory;
import com.mivonor.duoshoubang.pojo.BasePageJumpPOJO;
import com.mivonor.duoshoubang.pojo.CartEditBuyNumPOJO;
import com.mivonor.duoshoubang.pojo.CartListPOJO;
import com.mivonor.duoshoubang.pojo.CartMacthActivityPOJO;
import com.mivonor.duoshoubang.pojo.GLShopCartCheckedModel;
import com.mivonor.duoshoubang.pojo.GLShopCartDataModel;
import com.mivonor.duoshoubang.pojo.GLShopCartSettlementModel;
import com.mivonor.duoshoubang.pojo.GLShopCartTagModel;
import com.mivonor.duoshoubang.pojo.GLShopCheckedDataModel;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.ShopCartListPOJO;
import com.mivonor.duoshoubang.pojo.ShopCartPOJO;
import com.mivonor.duoshoubang.pojo.SomeShopSalesActivitysPOJO;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.mivonor.duoshoubang.ptr.PtrRefreshHandler;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.AdvertClickHandler;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DateUtil;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.RecyclerViewUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.ToastUtil;
import com.mivonor.duoshoubang.view.TopBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 购物车
 */
public class HomeTab3Fragment extends BaseFragment implements GLShopCartAdapter.CartSelectionListener
    ,OnItemClickListener{

    /**
     * Mirrors the select-all icon. setAllChecked, setAllUnchecked and resetCartState each change
     * the flag and the icon together, so the two never drift apart.
     */
    private boolean allChecked = false;

    private GLShopCartAdapter cartAdapter;
    private GLShopCartLogic cartLogic;

    private PagingScrollListener scrollListener;
    /**
     * Label attached to every GLViewPageDataModel this screen creates when it navigates elsewhere.
     */
    private String pageName = "购物车页";
    /**
     * page is the page number sent with the next request; nextPage holds the server's next page
     * for load-more. Both are 1 for a fresh load.
     */
    private int page = 1, nextPage = 1;
    /**
     * Sent as "lastestId". It is 0 for a fresh load and is then taken from each response.
     */
    private long lastCartId = 0;
    /**
     * Spinner row shown below the list. It is added only when the first page has more than 10 shop
     * and goods rows, and removed by stopLoadMore.
     */
    private View mFooterView;

    /**
     * In home mode the first onResume does not reload; only later resumes do.
     */
    private boolean firstResume = true; // 首次onResume标志
    private boolean isFromHome = false; // 是否作为首页底部导航tab显示
    /**
     * Snapshot of the adapter's carts, taken at the start of each click handler; applyShareResult
     * reads it to mark matched activities as checked.
     */
    private List<ShopCartPOJO> shopCartList;   // 购物车列表
    /**
     * Cleared at the start of each applyShareResult call, then filled with the IDs of activities
     * the server reports as matched, across all shops in that response.
     */
    private ArrayList<Long> salesActivityIds;   // 商铺活动ID

    @BindView(R.id.header)
    TopBar mTopBar;

    @BindView(R.id.pflRefresh)
    PtrClassicFrameLayout pflRefresh;

    @BindView(R.id.llTop)
    LinearLayout llTop;

    @BindView(R.id.ll_footer)
    LinearLayout ll_footer;

    @BindView(R.id.ivClose)
    ImageView ivClose;

    @BindView(R.id.urvList)
    UltimateRecyclerView urvList;

    @BindView(R.id.llCheckedAll)
    LinearLayout llCheckedAll;

    @BindView(R.id.ivCheckedAll)
    ImageView ivCheckedAll;

    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;

    @BindView(R.id.cart_footer_tip)
    TextView cart_footer_tip;

    @BindView(R.id.tvBalance)
    TextView tvBalance;

    @BindView(R.id.tvLoginOrRegist)
    TextView tvLoginOrRegist;

    @BindView(R.id.tvClear)
    TextView tvClear;

    private GLViewPageDataModel mViewPageDataModel; // 统计

    /**
     * Stays null when the empty view has no tvGoShopping; setListener checks for that.
     */
    private TextView goShoppingButton;

    /**
     * 创建HomeTab3Fragment.
     * @param model
     */
    public static HomeTab3Fragment newInstance(GLViewPageDataModel model) {
        // Same as newInstanceWithHomeFlag with isFromHome false, so the top bar shows a back arrow
        // and the cart reloads on every resume.
        return HomeTab3Fragment.newInstanceWithHomeFlag(model, false);
    }

    /**
     * The argument keys written here must match the keys initView reads back.
     */
    public static HomeTab3Fragment newInstanceWithHomeFlag(GLViewPageDataModel model, boolean
        isFromHome) {
        HomeTab3Fragment fragment = new HomeTab3Fragment();
        Bundle args = new Bundle();
        args.putSerializable("param-value-viewpage", model);
        args.putBoolean("isFromHome", isFromHome);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The back icon exists only outside home mode; tapping it closes the hosting activity.
     */
    @OnClick({ R.id.back })
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.back: {
                getActivity().finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_tab3;
    }

    @Override
    public void initView(View view) {
        // Without arguments, isFromHome stays false and mViewPageDataModel stays null.
        Bundle args = getArguments();
        if (args != null) {
            mViewPageDataModel = (GLViewPageDataModel) args.getSerializable("param-value-viewpage");
            isFromHome = args.getBoolean("isFromHome", false);
        }

        // As a home tab the screen has no back arrow; resource 0 clears the left image.
        if (isFromHome) {
            mTopBar.setLeftImgRes(0);
        } else {
            mTopBar.setLeftImgRes(R.drawable.ic_header_back);
        }

        // cartLogic must exist before resetCartState, which calls cartLogic.clear().
        cartLogic = new GLShopCartLogic(mActivity);
        salesActivityIds = new ArrayList<Long>();
        resetCartState();

        // The list's empty view may be absent, so its button is looked up only when the empty view
        // is found.
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            goShoppingButton = (TextView) ResourceUtil.findViewByIdSafe(emptyView, R.id
                .tvGoShopping);
        }

        // Creates scrollListener, which the pull-to-refresh handler reads whenever a pull starts.
        setupRecyclerView();

        setupPtrHandler();

        // Only resets paging here; the actual load is started from lazyLoad or onResume.
        page = 1;
        nextPage = 1;
        lastCartId = 0;

        // Runs after the empty-view lookup, so goShoppingButton is already resolved when listeners
        // are attached.
        setListener();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        page = 1;
        nextPage = 1;
        lastCartId = 0;
        ProgressDialogHelper.showProgress(mActivity);
        loadCartList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In home mode the first resume is skipped. Later resumes reload only while the host's
        // selected tab index is 2.
        if (isFromHome) {
            if (firstResume) {
                firstResume = false;
            } else if (((MainActivity) mActivity).getSelectedTab() == 2) {
                page = 1;
                nextPage = 1;
                lastCartId = 0;
                ProgressDialogHelper.showProgress(mActivity);
                loadCartList();
            }
        } else {
            // Standalone, the cart reloads on every resume, including the first.
            page = 1;
            nextPage = 1;
            lastCartId = 0;
            ProgressDialogHelper.showProgress(mActivity);
            loadCartList();
        }
    }

    /**
     * Sets up RecyclerView-related components of this screen.
     */
    private void setupRecyclerView() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // The adapter starts with no data and receives this fragment as both its selection
        // listener and its item click listener.
        cartAdapter = new GLShopCartAdapter(mActivity, null, this, this);
        urvList.setLayoutManager(new LinearLayoutManager(mActivity));
        urvList.setAdapter(cartAdapter);
        // The empty view stays hidden until the first response shows whether the cart has rows.
        urvList.hideEmptyView();

        // Load-more is enabled here; stopLoadMore later marks the listener as having no more
        // pages.
        scrollListener = new PagingScrollListener(pflRefresh);
        scrollListener.setLoadMoreEnabled(true);
        urvList.addOnScrollListener(scrollListener);
        // Inflated once without attaching to the list; loadCartList and stopLoadMore add and
        // remove it as the paging state changes.
        mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.bottom_progressbar,
            urvList, false);
    }

    /**
     * Sets up ptr refresh handlers.
     */
    private void setupPtrHandler() {
        // Keeps a pull gesture from starting while the finger moves sideways.
        pflRefresh.disableWhenHorizontalMove(true);
        pflRefresh.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                super.onRefreshBegin(frame);
                // Skips the pull if a load is already running. Otherwise it sets the listener's
                // page to 1, which onLoadMore treats as "refresh", and reuses that path.
                if (scrollListener.isLoading() == false) {
                    scrollListener.page = 1;
                    scrollListener.setLoading(true);
                    scrollListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Runs from the close icon. It fades the top bar out, resets the shared counter of deleted
     * disabled items, stores the current server time as the tip close time, and clears the
     * adapter's disabled-goods flag so the rows redraw without it.
     */
    private void hideCartPanel() {
        fadeOutTopBar();
        GLShopCartLogic.resetSelectedGroupCount();

        GLShopCartLogic.setTipsCloseTime(DateUtil.getServerTime(true));
        if (cartAdapter != null) {
            cartAdapter.setHasDisabledGoods(false);
            cartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows llTop with a 500 ms fade-in when the adapter reports disabled goods; otherwise hides
     * it immediately.
     */
    private void updateTopBarVisibility() {
        if (cartAdapter != null) {
            boolean hasDisabledGoods = cartAdapter.getHasDisabledGoods();
            if (hasDisabledGoods) {
                AlphaAnimation anima = new AlphaAnimation(0, 1);
                anima.setDuration(500);
                anima.setFillAfter(true);
                anima.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // empty
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // empty
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        llTop.setVisibility(View.VISIBLE);
                    }
                });
                // The bar is made visible before the animation starts so the fade can be seen; the
                // listener sets VISIBLE again when the fade ends.
                llTop.setVisibility(View.VISIBLE);
                llTop.startAnimation(anima);
            } else {
                llTop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fades the bar to transparent over 500 ms. fillAfter holds it at alpha 0 until the end
     * callback sets it to GONE.
     */
    private void fadeOutTopBar() {
        AlphaAnimation anima = new AlphaAnimation(1, 0);
        anima.setDuration(500);
        anima.setFillAfter(true);
        anima.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // empty
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // empty
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llTop.setVisibility(View.GONE);
            }
        });
        llTop.startAnimation(anima);
    }

    /**
     * Zeroes the price and count labels, clears select-all and empties the selection state held by
     * cartLogic. It runs in initView and on every first-page response.
     */
    private void resetCartState() {
        setTotalPrice(0.0);
        setBalanceCount(0);
        allChecked = false;
        GLShopCartLogic.setCheckedIcon(false, ivCheckedAll);
        cartLogic.clear();
    }

    /**
     * 设置总价
     * @param total 购买商品总价
     */
    private void setTotalPrice(double total) {
        // For a total of 12.5 the text is the total_price label, then "¥", then NumberUtil's
        // formatting of 12.5.
        String price = ResourceUtil.getString(R.string.total_price) + "¥" +
            NumberUtil.formatMoney(total);
        SpannableString spanPrice = new SpannableString(price);
        ForegroundColorSpan fsBlackSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        // Only the first three characters get the fixed color; the rest keeps the TextView's own
        // color.
        spanPrice.setSpan(fsBlackSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTotalPrice.setText(spanPrice);
    }

    /**
     * 重设总价
     */
    private void showPreferentialCalculation() {
        // Placeholder shown while the server recomputes prices; refreshCheckedTotals or
        // updateCheckedPrice replaces it.
        String price = ResourceUtil.getString(R.string.preferential_calculation);
        tvTotalPrice.setText(price);
    }

    /**
     * 设置结算按钮数量
     * @param count 总数量
     */
    private void setBalanceCount(long count) {
        // Negative counts are clamped, so -1 shows as 0.
        String tvCount = String.format(ResourceUtil.getString(R.string.balance_count), count < 0
            ? 0 : count);
        tvBalance.setText(tvCount);
    }

    /**
     * Requests page "page" with lastestId. A first-page response replaces the list and selection;
     * a later page is appended. Nothing happens when mActivity is null.
     */
    public void loadCartList() {
        if (mActivity != null) {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("apiv", 1);
            params.put("page", page);
            params.put("lastestId", lastCartId);
            // The request runs on the io scheduler and the callbacks run on the main thread, so
            // the handlers can touch views.
            addSubscription(ApiClient.getInstance().getApiService().getCartList("cart/cart_list.html", ApiClient.buildParams
                (mActivity, params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new
                ResultSubscriber<CartListPOJO>(mActivity) {
                @Override
                public void onSuccess(GsonResult<CartListPOJO> result) {
                    CartListPOJO model = result.getModel();
                    // The views may already be gone if the response arrives after the view is torn
                    // down.
                    if (urvList == null || cartAdapter == null) {
                        return;
                    }
                    // Stores the server's paging cursor for the next load-more.
                    nextPage = model.getNextPage();
                    lastCartId = model.getLastestId();
                    List<ShopCartPOJO> cartList = model.getList();
                    boolean isEmpty = CollectionUtils.isCollectionEmpty(cartList);
                    if (page == 1) {
                        // A first page wipes totals, selection, open swipe and rows before new
                        // data is shown.
                        resetCartState();

                        cartAdapter.addSwipeLayout(null);
                        cartAdapter.clear();

                        if (!isEmpty) {
                            urvList.hideEmptyView();
                            ll_footer.setVisibility(View.VISIBLE);

                            // num counts shop rows plus their goods rows and stops counting once
                            // it passes 10. Example: shops with 3 and 4 goods give 2+3=5, then 9,
                            // so no footer is added. With 8 goods in the second shop the count
                            // goes 5 then 13, the loop breaks, and the footer is added.
                            int num = cartList.size();
                            for (ShopCartPOJO pojo : cartList) {
                                List<ShopCartListPOJO> shoppingCartListPOJOs = pojo
                                    .getShoppingCartListPOJOs();
                                if (shoppingCartListPOJOs != null) {
                                    num += shoppingCartListPOJOs.size();
                                }
                                if (num > 10) {
                                    break;
                                }
                            }

                            // A short first page is treated as the last page, so load-more stops.
                            if (scrollListener.isLoadMoreEnabled() && num > 10) {
                                cartAdapter.addFooterView(mFooterView);
                            } else {
                                stopLoadMore();
                            }

                        } else {
                            stopLoadMore();
                            urvList.showEmptyView();
                            ll_footer.setVisibility(View.GONE);
                        }
                        // Replaces the data, with append false and position 0.
                        cartAdapter.refreshData(cartList, false, isEmpty, 0);
                    } else {
                        // An empty later page means there is nothing more to load, so paging stops
                        // and the footer goes.
                        if (isEmpty) { // no more
                            stopLoadMore();
                            cartAdapter.removeFooterView();
                        }
                        // The insert position is the current item count, or one less when the page
                        // came back empty.
                        int pos = cartAdapter.getItemCount();
                        pos = isEmpty ? pos - 1 : pos;
                        cartAdapter.refreshData(cartList, true, isEmpty, pos);
                    }
                }

                @Override
                public void showLoginExpired() {
                    // On a later page the adapter is redrawn. finishRefresh then clears the
                    // loading flag and the spinners before the subscriber's default handling runs.
                    // The same pattern repeats in the three handlers below.
                    if (page != 1 && cartAdapter != null) {
                        cartAdapter.notifyDataSetChanged();
                    }
                    finishRefresh();
                    super.showLoginExpired();
                }

                @Override
                public void onFailure(GsonResult<CartListPOJO> result) {
                    if (page != 1 && cartAdapter != null) {
                        cartAdapter.notifyDataSetChanged();
                    }
                    finishRefresh();
                    super.onFailure(result);
                }

                @Override
                public void showTimeoutError() {
                    if (page != 1 && cartAdapter != null) {
                        cartAdapter.notifyDataSetChanged();
                    }
                    finishRefresh();
                    super.showTimeoutError();
                }

                @Override
                public void showConnectError() {
                    if (page != 1 && cartAdapter != null) {
                        cartAdapter.notifyDataSetChanged();
                    }
                    finishRefresh();
                    super.showConnectError();
                }
            }));
        }
    }

    /**
     * Deletes a single cart line. The server receives its ID inside a JSON array; the local row is
     * removed only after the server succeeds.
     */
    private void deleteCartItem(final int position, final GLShopCartDataModel model) {
        ProgressDialogHelper.showProgress(mActivity);
        final List<Long> cartIds = new ArrayList<>();
        ShopCartListPOJO cartPojo = model.getShopCartListPOJO();
        cartIds.add(cartPojo.getShoppingCartId());
        // A disabled row raises the shared counter before the request is sent, so it is counted
        // even if the delete then fails.
        if (cartPojo.isDisabled()) {
            GLShopCartLogic.increaseSelectedGroupCount();
        }
        // A list holding ID 123 serialises to "[123]".
        String jsonArray = new Gson().toJson(cartIds);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("shoppingCartIds", jsonArray);
        addSubscription(ApiClient.getInstance().getApiService().deleteCartShares("cart/cart_del_shares.html", ApiClient.buildParams
            (mActivity, params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new
            ResultSubscriber<Boolean>(mActivity) {
            @Override
            public void onSuccess(GsonResult<Boolean> result) {
                super.onSuccess(result);
                ProgressDialogHelper.dismissProgress(mActivity);

                // Once four or more disabled rows have been deleted since the last reset, the
                // adapter is flagged and the top bar is faded in.
                if (GLShopCartLogic.getSelectedGroupCount() >= 4) {
                    if (cartAdapter != null) {
                        cartAdapter.setHasDisabledGoods(true);
                    }
                    updateTopBarVisibility();
                }
                removeItemAndRefresh(position, model);
            }

            @Override
            public void onFailure(GsonResult<Boolean> result) {
                ProgressDialogHelper.dismissProgress(mActivity);
                super.onFailure(result);
            }
        }));
    }

    /**
     * Sends the new quantity, the line's two property name and value pairs, and the shop's checked
     * cart and activity IDs. The server answers with a map from shop ID to price and
     * activity-match data.
     */
    private void editBuyNum(ShopCartPOJO cart, ShopCartListPOJO cartListPOJO) {
        showPreferentialCalculation();
        final long shopId = cart.getShopId();
        final long groupBuyId = cart.getGroupBuyId();

        // buildEditParams adds the shop's checked cart IDs and activity IDs only when those lists
        // are non-empty.
        Map<String, Object> params = buildEditParams(shopId, groupBuyId);
        params.put("editShoppingCardId", cartListPOJO.getShoppingCartId());
        params.put("buyNum", cartListPOJO.getBuyNum());
        params.put("aName", cartListPOJO.getaPropertyName());
        params.put("aVal", cartListPOJO.getaProper());
        params.put("bName", cartListPOJO.getbPropertyName());
        params.put("bVal", cartListPOJO.getbProper());
        params.put("apiv", 2);
        addSubscription(ApiClient.getInstance().getApiService().editCartBuyNum("cart/cart_edit_buy_num.html", ApiClient.buildParams
            (mActivity, params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new
            ResultSubscriber<Map<Long, CartEditBuyNumPOJO>>(mActivity) {
            @Override
            public void onSuccess(GsonResult<Map<Long, CartEditBuyNumPOJO>> result) {
                super.onSuccess(result);

                // Only this shop's entry drives the price update, while the discount sum covers
                // every entry in the map.
                CartEditBuyNumPOJO shareItem = result.getModel().get(shopId);
                applyEditResult(shopId, groupBuyId, shareItem);
                // 统计当前选中商品中可优惠的价格
                double f = cartLogic.sumReduceAmount(result.getModel());
                updateDiscountTip(f);
            }

            @Override
            public void onFailure(GsonResult<Map<Long, CartEditBuyNumPOJO>> result) {
                // On any failure, totals are recomputed locally from cartLogic so the placeholder
                // text is replaced. The three handlers below do the same.
                refreshCheckedTotals();
                super.onFailure(result);
            }

            @Override
            public void showLoginExpired() {
                refreshCheckedTotals();
                super.showLoginExpired();
            }

            @Override
            public void showTimeoutError() {
                refreshCheckedTotals();
                super.showTimeoutError();
            }

            @Override
            public void showConnectError() {
                refreshCheckedTotals();
                super.showConnectError();
            }
        }));
    }

    /**
     * 自动优惠
     * @param f
     */
    private void updateDiscountTip(double f) {
        // A sum of 0 or less restores the default grey tip. A positive sum, for example 3.5, shows
        // "已优惠:¥" followed by NumberUtil's formatting of 3.5 in red.
        if (f <= 0) {
            cart_footer_tip.setText(R.string.shop_cart_tips);
            cart_footer_tip.setTextColor(getResources().getColor(R.color.grey5));
        } else {
            cart_footer_tip.setText("已优惠:¥" + NumberUtil.formatMoney(f));
            cart_footer_tip.setTextColor(getResources().getColor(R.color.standard_red));
        }
    }

    /**
     * 请求服务器拼团、常规商品的选中状态
     * @param groupBuyId
     */
    private void editShares(final long groupBuyId) {
        // A null result means there is nothing to send: the placeholder is not shown and no
        // request is made.
        List<GLShopCheckedDataModel> checkedModels = cartLogic.buildCheckedDataModels();
        if (checkedModels != null) {
            showPreferentialCalculation();
            ProgressDialogHelper.showProgress(mActivity);
            long userId = UserPreferences.getUserId(mActivity);
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("userId", userId);
            // The whole checked selection is sent as JSON, not only the row that changed.
            params.put("shoppingCartList", new Gson().toJson(checkedModels));
            params.put("apiv", 2);
            addSubscription(ApiClient.getInstance().getApiService().editCartShares("cart/cart_edit_shares.html", ApiClient.buildParams
                (mActivity, params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new
                ResultSubscriber<Map<Long, CartEditBuyNumPOJO>>(mActivity) {
                @Override
                public void onSuccess(GsonResult<Map<Long, CartEditBuyNumPOJO>> result) {
                    super.onSuccess(result);
                    ProgressDialogHelper.dismissProgress(mActivity);
                    Map<Long, CartEditBuyNumPOJO> map = result.getModel();
                    // groupBuyId is passed on so unmatched activities are unchecked under the
                    // right shop and group key.
                    applyShareResult(map, groupBuyId);
                    // 统计当前选中商品中可优惠的价格
                    double f = cartLogic.sumReduceAmount(result.getModel());
                    updateDiscountTip(f);

                }

                @Override
                public void onFailure(GsonResult<Map<Long, CartEditBuyNumPOJO>> result) {
                    ProgressDialogHelper.dismissProgress(mActivity);
                    refreshCheckedTotals();
                    super.onFailure(result);
                }

                @Override
                public void showLoginExpired() {
                    ProgressDialogHelper.dismissProgress(mActivity);
                    refreshCheckedTotals();
                    super.showLoginExpired();
                }

                @Override
                public void showTimeoutError() {
                    ProgressDialogHelper.dismissProgress(mActivity);
                    refreshCheckedTotals();
                    super.showTimeoutError();
                }

                @Override
                public void showConnectError() {
                    ProgressDialogHelper.dismissProgress(mActivity);
                    refreshCheckedTotals();
                    super.showConnectError();
                }
            }));
        }
    }

    /**
     * b is the activity's new checked state. The request carries the shop's checked goods so the
     * server can price the activity against them.
     */
    private void editSalesActivity(boolean b, final long shopId, final long groupBuyId,
            final SomeShopSalesActivitysPOJO salesPOJO) {
        GLShopCheckedDataModel checkedDataModel = cartLogic.getCheckedDataModel(shopId,
            groupBuyId);

        // With no checked goods in this shop nothing is sent; the totals are simply recomputed
        // locally.
        if (CollectionUtils.isCollectionEmpty(checkedDataModel.getShoppingCartIds())) {
            // 没有选中的商品，则重新计算总价
            refreshCheckedTotals();
        } else {
            showPreferentialCalculation();
            ProgressDialogHelper.showProgress(mActivity);
            String jsonActivity = new Gson().toJson(checkedDataModel);
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("userId", UserPreferences.getUserId(mActivity));
            params.put("shoppingCart", jsonActivity);
            // actIdNew is the activity that was toggled and actStatus is its new state.
            params.put("actIdNew", salesPOJO.getActId());
            params.put("actStatus", b);
            addSubscription(ApiClient.getInstance().getApiService().editCartAct("cart/cart_edit_act.html",
                ApiClient.buildParams(mActivity, params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Map<Long, CartEditBuyNumPOJO>>(mActivity) {
                    @Override
                    public void onSuccess(GsonResult<Map<Long, CartEditBuyNumPOJO>> result) {
                        super.onSuccess(result);
                        ProgressDialogHelper.dismissProgress(mActivity);
                        Map<Long, CartEditBuyNumPOJO> map = result.getModel();

                        applyShareResult(map, groupBuyId);
                    }

                    @Override
                    public void onFailure(GsonResult<Map<Long, CartEditBuyNumPOJO>> result) {
                        ProgressDialogHelper.dismissProgress(mActivity);
                        refreshCheckedTotals();
                        super.onFailure(result);
                    }

                    @Override
                    public void showLoginExpired() {
                        ProgressDialogHelper.dismissProgress(mActivity);
                        refreshCheckedTotals();
                        super.showLoginExpired();
                    }

                    @Override
                    public void showTimeoutError() {
                        ProgressDialogHelper.dismissProgress(mActivity);
                        refreshCheckedTotals();
                        super.showTimeoutError();
                    }

                    @Override
                    public void showConnectError() {
                        ProgressDialogHelper.dismissProgress(mActivity);
                        refreshCheckedTotals();
                        super.showConnectError();
                    }
                }));
        }
    }

    /**
     * cartLogic decides whether checkout may start. On failure its message is shown as a toast; an
     * empty result shows the balance_empty_tips toast; otherwise the settlement screen opens and
     * "PayInCart" is logged.
     */
    private void goToSettlement() {
        CheckoutResult<ArrayList<GLShopCartSettlementModel>> checkoutResult = cartLogic
            .buildSettlementModels();
        if (!checkoutResult.isSuccess()) {
            ToastUtil.showToast(mActivity, checkoutResult.getMessage());
        } else {
            ArrayList<GLShopCartSettlementModel> settlementModels = checkoutResult.getData();
            if (CollectionUtils.isCollectionEmpty(settlementModels)) {
                ToastUtil.showToast(mActivity, ResourceUtil.getString(R.string.balance_empty_tips));
            } else {
                // A new view model tagged with pageName is used here, not the one from the
                // fragment arguments.
                GLViewPageDataModel viewModel = new GLViewPageDataModel(pageName);
                ActivityNavigator.openCartSettlement(mActivity, settlementModels, viewModel);
                EventConstants.onEvent(mActivity, "PayInCart");
            }
        }
    }

    /**
     * userId is always added. shopId and shoppingCartIds are added only when the shop has checked
     * goods, and actIds only when activities are checked. With nothing checked, the map holds just
     * userId.
     */
    private Map<String, Object> buildEditParams(long shopId, long groupBuyId) {
        Map<String, Object> params = new LinkedHashMap<>();
        long userId = UserPreferences.getUserId(mActivity);

        params.put("userId", userId);
        GLShopCheckedDataModel checkedDataModel = cartLogic.getCheckedDataModel(shopId, groupBuyId);
        List<Long> shoppingCartIds = checkedDataModel.getShoppingCartIds();
        if (!CollectionUtils.isCollectionEmpty(shoppingCartIds)) {
            params.put("shopId", shopId);
            params.put("shoppingCartIds", new Gson().toJson(shoppingCartIds));
        }
        List<Long> actIds = checkedDataModel.getActIds();
        if (!CollectionUtils.isCollectionEmpty(actIds)) {
            params.put("actIds", new Gson().toJson(actIds));
        }
        return params;
    }

    /**
     * Applies one shop's edit result. Each activity the server marks as not matching is unchecked
     * locally; only the last such message is shown.
     */
    private void applyEditResult(long shopId, long groupBuyId, CartEditBuyNumPOJO shareItem) {
        if (shareItem != null) {
            boolean hasShare = false;
            String alterMsg = "";

            double price = shareItem.getPrice();
            List<CartMacthActivityPOJO> shopSalesItems = shareItem.getMacthActivity();
            if (!CollectionUtils.isCollectionEmpty(shopSalesItems)) {
                for (CartMacthActivityPOJO salesItem : shopSalesItems) {
                    if (!salesItem.isMatch()) {
                        alterMsg = salesItem.getAlterMsg();
                        cartLogic.uncheckShopSalesById(shopId, groupBuyId, salesItem.getActId());
                        hasShare = true;
                    }
                }
            }

            // Group-buy carts and non-positive prices use local totals. Example: groupBuyId 7 with
            // price 12.5 still recomputes locally, while groupBuyId 0 with price 12.5 stores 12.5
            // as the shop's total.
            if (price <= 0 || groupBuyId > 0) {
                // 重新计算总价
                refreshCheckedTotals();
            } else {
                updateCheckedPrice(shopId, groupBuyId, price);
            }
            // The list is redrawn and a toast shown only when at least one activity was dropped.
            if (hasShare) {
                cartAdapter.notifyDataSetChanged();
                ToastUtil.showToast(mActivity, alterMsg);
            }
        } else {
            // A missing entry for this shop also falls back to local totals.
            refreshCheckedTotals();
        }
    }

    /**
     * Applies a multi-shop response from the selection or activity edits. An empty or null map
     * only recomputes local totals.
     */
    private void applyShareResult(Map<Long, CartEditBuyNumPOJO> map, long groupBuyId) {
        salesActivityIds.clear();
        if (map == null || map.isEmpty()) {
            refreshCheckedTotals();
        } else {
            Set<Map.Entry<Long, CartEditBuyNumPOJO>> entrySet = map.entrySet();
            boolean hasDiscard = false;
            String alterMsg = "";
            for (Map.Entry<Long, CartEditBuyNumPOJO> shareItem : entrySet) {
                long shopId = shareItem.getKey();
                CartEditBuyNumPOJO editBuyNumPOJO = shareItem.getValue();
                double price = editBuyNumPOJO.getPrice();

                List<CartMacthActivityPOJO> shopSalesItems = editBuyNumPOJO.getMacthActivity();
                if (!CollectionUtils.isCollectionEmpty(shopSalesItems)) {
                    for (CartMacthActivityPOJO salesItem : shopSalesItems) {
                        // Unmatched activities are unchecked and skipped; matched ones are
                        // collected into salesActivityIds.
                        if (!salesItem.isMatch()) {
                            alterMsg = salesItem.getAlterMsg();
                            cartLogic.uncheckShopSalesById(shopId, groupBuyId,
                                salesItem.getActId());
                            hasDiscard = true;
                            continue;
                        }
                        salesActivityIds.add(salesItem.getActId());
                    }
                }

                // Marks as checked each activity in shopCartList whose ID is in salesActivityIds.
                // The set grows across shops in this response, so later passes include earlier
                // shops' IDs. This loop never unchecks anything.
                for (int j = 0; j < shopCartList.size(); j++) {
                    int count = shopCartList.get(j).getSomeShopSalesActivitys() == null ? 0 :
                            shopCartList.get(j).getSomeShopSalesActivitys().size();
                    if (count > 0) {
                        for (int i = 0; i < shopCartList.get(j).getSomeShopSalesActivitys()
                                .size(); i++) {
                            if (salesActivityIds.contains(shopCartList.get(j).getSomeShopSalesActivitys()
                                    .get(i).getActId())) {
                                shopCartList.get(j).getSomeShopSalesActivitys().get(i).setCheckShopSales(true);
                            }
                        }
                    }
                }

                // A positive price is stored as the shop's total; otherwise totals are recomputed
                // locally.
                if (price <= 0) {
                    refreshCheckedTotals();
                } else {
                    cartLogic.setShopTotalPrice(shopId, groupBuyId, price);
                }
            }
            if (hasDiscard) {
                ToastUtil.showToast(mActivity, alterMsg);
            }
            // After all shops are processed, the list is redrawn and the totals are recomputed
            // once more from cartLogic.
            cartAdapter.notifyDataSetChanged();
            // 计算总价
            refreshCheckedTotals();
        }
    }

    /**
     * Ties paging to scroll and pull events. Its inherited page field is a load type, not the
     * fragment's page number.
     */
    private class PagingScrollListener extends GLBaseRecyclerViewScrollListener {

        public PagingScrollListener(ViewGroup layout) {
            super(layout, new GLBaseRecyclerViewScrollListener.ScrollCallback() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }

                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    // Each scroll state change clears the adapter's swipe layout, in the same way
                    // click handling and the first-page load do.
                    cartAdapter.addSwipeLayout(null);
                }
            });
        }

        @Override
        public void onLoadMore() {
            // page here is the listener's load type: 1 = refresh, 2 = load more
            if (page == 1) {
                // The qualified name is needed because the listener's own page field shadows the
                // fragment's.
                HomeTab3Fragment.this.page = 1;
                nextPage = 1;
                lastCartId = 0;
                loadCartList();
            } else if (page == 2) {
                // Load-more asks for the page the last response named as next.
                HomeTab3Fragment.this.page = nextPage;
                loadCartList();
            }
        }
    }

    /**
     * Clears the loading flag so the next pull or scroll may load, dismisses the progress dialog
     * and ends the pull animation. The null checks allow calls before the views are bound.
     */
    private void finishRefresh() {
        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }

        ProgressDialogHelper.dismissProgress(mActivity);

        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * Tells the scroll listener that no pages remain and drops the footer spinner.
     */
    private void stopLoadMore() {
        if (scrollListener != null) {
            scrollListener.setNoMore(true);
        }
        if (cartAdapter != null) {
            cartAdapter.removeFooterView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The counter is static and shared, so it is reset here to stop one screen's count
        // carrying into the next.
        GLShopCartLogic.resetSelectedGroupCount();

        cartLogic.release();
    }

    /**
     * Click guards route these views to onNoFastClick.
     */
    public void setListener() {
        ClickUtil.setOnNoFastClickListener(llCheckedAll, this);
        ClickUtil.setOnNoFastClickListener(ivCheckedAll, this);
        ClickUtil.setOnNoFastClickListener(tvBalance, this);
        ClickUtil.setOnNoFastClickListener(tvLoginOrRegist, this);
        if (goShoppingButton != null) {
            ClickUtil.setOnNoFastClickListener(goShoppingButton, this);
        }
        ClickUtil.setOnNoFastClickListener(tvClear, this);
        ClickUtil.setOnNoFastClickListener(ivClose, this);
    }

    /**
     * Also resets the listener's tracked vertical offset so it matches the new scroll position.
     */
    public void scrollToTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            scrollListener.resetTotalYScrolled();
        }
    }

    /**
     * True when the first visible row is not row 0; false when the list is missing.
     */
    public boolean isScrolled() {
        return urvList != null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    /**
     * Called by the adapter. When b is true and select-all is on, select-all is checked again
     * against the current carts.
     */
    @Override public void onSelectionChanged(boolean b) {
        if (b) {
            // 将全选状态改变
            if (allChecked) {
                // If any goods are now unchecked, select-all is turned off.
                List<ShopCartPOJO> shopCarts = cartAdapter.getShopCarts();
                boolean isAllChecked = cartLogic.isAllGoodsChecked(shopCarts);
                if (isAllChecked) {
                    setAllChecked();
                } else {
                    setAllUnchecked();
                }
            }
        }
        // Runs for every call: the top bar is re-evaluated and any pending refresh state is
        // cleared.
        updateTopBarVisibility();
        finishRefresh();
    }
    /**
     * Dispatches clicks on child views of a row. Every branch works on the GLShopCartDataModel at
     * the clicked position.
     */
    @Override public void onClickItem(final int position, View view) {
        // Captures the adapter's carts for applyShareResult, which may run when the request
        // started below returns.
        shopCartList = null;
        shopCartList = cartAdapter.getShopCarts();

        // The cast assumes the clicked position holds a GLShopCartDataModel.
        final GLShopCartDataModel item = (GLShopCartDataModel) cartAdapter.getItem(position);
        final ShopCartPOJO shopCartPOJO = item.getShopCartPOJO();
        final ShopCartListPOJO shopCartListPOJO = item.getShopCartListPOJO();
        SomeShopSalesActivitysPOJO someShopSalesActivitysPOJO = item
            .getSomeShopSalesActivitysPOJO();
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(pageName);
        cartAdapter.addSwipeLayout(null);
        switch (view.getId()) {
            case R.id.tvShopName:
            case R.id.tvShopDesc: {
                // Shop-name and goods clicks both set page refer 10 before navigating.
                viewPageDataModel.setPageRefer(10);
                ActivityNavigator.openHaiTaoFiltrate(mActivity, 4, 0L, 0, 0, 0, "",
                    shopCartPOJO.getShopName(), shopCartPOJO.getShopId(), viewPageDataModel);
                break;
            }
            case R.id.llGoodsItem: {
                viewPageDataModel.setPageRefer(10);
                // A fromAuthorId of 0 opens the plain goods detail; otherwise the author ID is
                // passed along too.
                if (shopCartListPOJO.getFromAuthorId() == 0) {
                    ActivityNavigator.openGoodsDetail
                        (mActivity, shopCartListPOJO.getShareId(), viewPageDataModel);
                } else {
                    ActivityNavigator.openGoodsDetail
                        (shopCartListPOJO.getFromAuthorId(), mActivity,shopCartListPOJO.getShareId(), viewPageDataModel);
                }
                break;
            }

            // The swipe delete button closes the swiped row, then falls through to the same
            // confirmation dialog used by the other delete buttons.
            case R.id.tvDelete:
                cartAdapter.closeItem(position);
                cartAdapter.addSwipeLayout(null);
                // fall through
            case R.id.llDelete:
            case R.id.ivDelete: {
                String title = ResourceUtil.getString(R.string.shopping_cart_del_tips);
                DialogFactory.showConfirmCancel(mActivity, title, new DialogInterface
                    .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteCartItem(position, item);
                    }
                });
                break;
            }
            case R.id.ivSelectedGoods: {

                // Disabled goods cannot be selected; tapping their checkbox offers to delete them
                // instead.
                if (shopCartListPOJO.isDisabled()) {
                    String title = ResourceUtil.getString(R.string.has_expired_to_delete);
                    DialogFactory.showConfirmCancel(mActivity, title, new DialogInterface
                        .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            deleteCartItem(position, item);
                        }
                    });
                } else {
                    // toggleGoodsChecked returns false only for disabled goods, so on this branch
                    // it returns true.
                    if (toggleGoodsChecked(item, shopCartListPOJO)) {
                        cartAdapter.notifyDataSetChanged();
                        long groupBuyId = shopCartListPOJO.getGroupBuyId();
                        refreshCheckout(groupBuyId);
                    }
                }
                break;
            }
            case R.id.ivDecrease: {
                // 减少购买数量
                decreaseBuyNum(shopCartPOJO, shopCartListPOJO, (GLShopCartTagModel) view.getTag());
                break;
            }
            case R.id.ivIncrease: {
                // 增加购买数量
                increaseBuyNum(shopCartPOJO, shopCartListPOJO, (GLShopCartTagModel) view.getTag());
                break;
            }
            // toggleSalesActivity updates local state and sends the request; the list is redrawn
            // at once.
            case R.id.ivSelectedActive: {
                toggleSalesActivity(item, someShopSalesActivitysPOJO);
                cartAdapter.notifyDataSetChanged();
                break;
            }
            case R.id.tvSalesPromotions: {
                // Type 5 opens the activity detail; type 6 follows the shop's transition info
                // through AdvertClickHandler, but only when that info exists.
                int type = item.getType();
                if (type == 5) {
                    ActivityNavigator.openActiveDetail(mActivity, someShopSalesActivitysPOJO.getActId(),
                        viewPageDataModel);
                } else if (type == 6) {
                    BasePageJumpPOJO transitionInfo = shopCartPOJO.getTransitionInfo();
                    if (transitionInfo != null) {
                        transitionInfo.setViewPageDataModel(viewPageDataModel);
                        AdvertClickHandler.handleClick(mActivity, transitionInfo);
                    }
                }
                break;
            }
            // Toggles every enabled item in one shop.
            case R.id.ivSelectedShopAll: {
                ImageView iv = (ImageView) view;
                long shopId = shopCartPOJO.getShopId();
                long groupBuyId = shopCartPOJO.getGroupBuyId();
                // Checking may also turn on global select-all; unchecking always turns it off.
                if (!shopCartPOJO.isCheckAllByShop()) {
                    // 按照店铺勾选全部
                    shopCartPOJO.setCheckAllByShop(true);
                    GLShopCartLogic.setCheckedIcon(true, iv);
                    List<ShopCartListPOJO> cartListPOJOs = shopCartPOJO.getShoppingCartListPOJOs();
                    checkAllGoods(true, shopId, shopCartPOJO, cartListPOJOs);
                    if (cartLogic.isAllGoodsChecked(cartAdapter.getShopCarts())) {
                        setAllChecked();
                    }
                } else {
                    // 按照店铺取消勾选全部
                    shopCartPOJO.setCheckAllByShop(false);
                    GLShopCartLogic.setCheckedIcon(false, iv);
                    List<ShopCartListPOJO> cartListPOJOs = shopCartPOJO.getShoppingCartListPOJOs();
                    checkAllGoods(false, shopId, shopCartPOJO, cartListPOJOs);
                    setAllUnchecked();
                }
                cartAdapter.notifyDataSetChanged();
                // The checkout refresh uses the shop's groupBuyId to choose between local and
                // server pricing.
                refreshCheckout(groupBuyId);
                break;
            }
        }
    }



    /**
     * cartLogic first recounts checked activities. A group-buy ID above 0 keeps pricing local;
     * otherwise the selection goes to the server. Example: 0 calls editShares.
     */
    private void refreshCheckout(long groupBuyId) {
        cartLogic.countCheckedShopSales();
        if (groupBuyId > 0) {
            // 拼团
            refreshCheckedTotals();
        } else {
            // 非拼团
            editShares(groupBuyId);
        }
    }

    /**
     * Removes a deleted line locally. When removeCartModel reports the whole shop was removed, the
     * adapter's remove is not called.
     */
    private void removeItemAndRefresh(int position, GLShopCartDataModel item) {
        boolean removeAllShop = cartLogic.removeCartModel(item, cartAdapter.getList());
        if (!removeAllShop) {
            cartAdapter.remove(position);
        }
        ShopCartPOJO shopCartPOJO = item.getShopCartPOJO();
        // 监测店铺是否全选
        checkAllOfShop(shopCartPOJO.getShopId(), shopCartPOJO);
        cartAdapter.notifyDataSetChanged();

        // 计算总价
        refreshCheckedTotals();
        // With no data left, the checkout footer is hidden.
        if (cartAdapter.getDataSize() == 0) {
            ll_footer.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the activity's checked flag in both the model and cartLogic, then sends the new state
     * to the server.
     */
    private void toggleSalesActivity(GLShopCartDataModel item,
            SomeShopSalesActivitysPOJO salesPOJO) {
        ShopCartPOJO shopCartPOJO = item.getShopCartPOJO();
        long shopId = shopCartPOJO.getShopId();
        long groupBuyId = shopCartPOJO.getGroupBuyId();
        boolean oldStatus = salesPOJO.isCheckShopSales();
        if (!oldStatus) {
            // 勾选活动
            salesPOJO.setCheckShopSales(true);
            cartLogic.updateShopSalesCheck(shopId, groupBuyId, true, salesPOJO);
        } else {
            // 取消勾选
            salesPOJO.setCheckShopSales(false);
            cartLogic.updateShopSalesCheck(shopId, groupBuyId, false, salesPOJO);
        }
        editSalesActivity(!oldStatus, shopId, groupBuyId, salesPOJO);
    }

    /**
     * 实时计算各项总数，包括：总数量、总价
     */
    private void refreshCheckedTotals() {
        // Totals come from cartLogic's current state; the price is rounded to two decimals before
        // display.
        GLShopCartCheckedModel checkedTotals = cartLogic.getCheckedTotals();
        setBalanceCount(checkedTotals.getTotalCount());
        setTotalPrice(NumberUtil.roundBigToTwoDecimals(checkedTotals.getTotalPrice()));
    }

    /**
     * 更新该店铺的总价金额, 并计算总价
     * @param shopId
     * @param groupBuyId
     * @param price
     */
    private void updateCheckedPrice(long shopId, long groupBuyId, double price) {
        // Stores a server-priced shop total and shows the resulting overall count and price.
        GLShopCartCheckedModel checkedModel = cartLogic.setShopTotalPrice(shopId, groupBuyId,
            price);
        setBalanceCount(checkedModel.getTotalCount());
        setTotalPrice(NumberUtil.roundBigToTwoDecimals(checkedModel.getTotalPrice()));

    }

    /**
     * Sets the shop's check-all flag from whether every item is selected, and may turn on global
     * select-all. Returns that completeness result.
     */
    private boolean checkAllOfShop(long shopId, ShopCartPOJO cartPojo) {
        long groupBuyId = cartPojo.getGroupBuyId();
        boolean isCompleteSelection = cartLogic.isSelectionComplete(shopId, groupBuyId, cartPojo
            .getShoppingCartListPOJOs());
        if (isCompleteSelection) {
            cartPojo.setCheckAllByShop(true);
            // 监测店铺是否全选
            if (cartLogic.isAllGoodsChecked(cartAdapter.getShopCarts())) {
                setAllChecked();
            }
        } else {
            cartPojo.setCheckAllByShop(false);
        }
        return isCompleteSelection;
    }

    /**
     * Toggles one goods line and returns false only when the line is disabled, so the caller knows
     * whether anything changed.
     */
    private boolean toggleGoodsChecked(GLShopCartDataModel model, ShopCartListPOJO cartListPOJO) {
        ShopCartPOJO shopCartPOJO = model.getShopCartPOJO();
        long shopId = shopCartPOJO.getShopId();
        boolean isChecked = true;

        if (!cartListPOJO.isDisabled()) {
            if (!cartListPOJO.isCheckByGoods()) {
                // 勾选
                cartListPOJO.setCheckByGoods(true);
                cartLogic.updateGoodsChecked(shopId, true, cartListPOJO);
                // 监测店铺是否全选
                checkAllOfShop(shopId, shopCartPOJO);
            } else {
                // 直接取消勾选
                shopCartPOJO.setCheckAllByShop(false);
                // Unchecking any single item clears both the shop's check-all flag and global
                // select-all immediately.
                cartListPOJO.setCheckByGoods(false);
                setAllUnchecked();
                cartLogic.updateGoodsChecked(shopId, false, cartListPOJO);
                // 监测该店铺商品是否需要取消活动的选中状态
                int checkedCount = cartLogic.countCheckedGoods(shopCartPOJO
                    .getShoppingCartListPOJOs());
                // When the last checked item in a shop is unchecked, the shop's activities are
                // unchecked as well.
                if (checkedCount <= 0) {
                    long groupBuyId = shopCartPOJO.getGroupBuyId();
                    cartLogic.uncheckAllShopSales(shopId, groupBuyId, shopCartPOJO
                        .getSomeShopSalesActivitys());
                }
            }
        } else {
            // 该商品已失效, 不勾选
            isChecked = false;
        }
        return isChecked;
    }

    /**
     * Sets every enabled item in a shop to "checked" and counts the disabled ones.
     */
    private void checkAllGoods(boolean checked, long shopId, ShopCartPOJO shopCartPOJO,
                               List<ShopCartListPOJO> cartListPOJOs) {
        int totalCount = cartListPOJOs.size();
        int disabledCount = 0;
        for (ShopCartListPOJO cartListPOJO : cartListPOJOs) {
            // Disabled items are counted and never changed.
            if (cartListPOJO.isDisabled()) {
                disabledCount++;
            } else if (checked && cartListPOJO.isCheckByGoods()) {
                // 忽略处理
                continue;
            } else {
                cartListPOJO.setCheckByGoods(checked);
                cartLogic.updateGoodsChecked(shopId, checked, cartListPOJO);
            }
        }
        // Unchecking a shop always unchecks its activities too.
        if (!checked) {
            // 监测该店铺商品是否需要取消活动的选中状态
            long groupBuyId = shopCartPOJO.getGroupBuyId();
            cartLogic.uncheckAllShopSales(shopId, groupBuyId, shopCartPOJO
                .getSomeShopSalesActivitys());
        }
        // 失效商品栏
        if (disabledCount == totalCount) {
            // Example: 3 items, all 3 disabled. The shop is marked all-disabled and its check-all
            // flag is cleared.
            shopCartPOJO.setAllDisabled(true);
            shopCartPOJO.setCheckAllByShop(false);
        }
    }

    /**
     * Lowers the quantity by one, updates local totals, then sends the new quantity. Nothing
     * happens without the row's tag.
     */
    private void decreaseBuyNum(ShopCartPOJO shopCartPOJO, ShopCartListPOJO cartListPOJO,
            GLShopCartTagModel tagModel) {
        long buyNum = cartListPOJO.getBuyNum();
        if (tagModel != null) {
            ImageView ivMinus = tagModel.getIvDecrease();
            ImageView ivPlus = tagModel.getIvIncrease();
            // canDecrease returns true only when buyNum is above 1. Example: 2 passes and becomes
            // 1; then the second call below disables minus. At 1 nothing changes and no request is
            // sent.
            if (canDecrease(buyNum, ivMinus, ivPlus)) {
                GLShopCartLogic.setPlusButtonIcon(true, ivPlus);
                buyNum--;
                canDecrease(buyNum, ivMinus, ivPlus);
                cartListPOJO.setBuyNum(buyNum);
                TextView etCount = tagModel.getTvBuyNum();
                setBuyNumText(etCount, buyNum);
                // Local totals change by one unit before the server answers; editBuyNum then shows
                // the placeholder until the server price arrives.
                cartLogic.updateTotalsByNum(shopCartPOJO.getShopId(), shopCartPOJO.getGroupBuyId(),
                    false, 1, cartListPOJO);
                editBuyNum(shopCartPOJO, cartListPOJO);
            }
        }
    }

    /**
     * Raises the quantity by one within the limit and stock, then sends the new quantity.
     */
    private void increaseBuyNum(ShopCartPOJO shopCartPOJO, ShopCartListPOJO cartListPOJO,
            GLShopCartTagModel tagModel) {
        long buyNum = cartListPOJO.getBuyNum();
        if (tagModel != null) {
            long stockNum = cartListPOJO.getStock();
            int limitNum = cartListPOJO.getLimitNum();
            ImageView ivPlus = tagModel.getIvIncrease();
            ImageView ivMinus = tagModel.getIvDecrease();
            if (canIncrease(buyNum, stockNum, limitNum, ivMinus, ivPlus)) {
                GLShopCartLogic.setMinusButtonIcon(true, ivMinus);
                // A quantity of 0 or less is treated as 1, so 0 becomes 2 after the increment.
                buyNum = buyNum <= 1 ? 1 : buyNum;
                buyNum++;
                // Re-checks with the new quantity. Example: limit 3, stock 10, buyNum 2 becomes 3
                // and the plus button is disabled.
                canIncrease(buyNum, stockNum, limitNum, ivMinus, ivPlus);
                cartListPOJO.setBuyNum(buyNum);
                TextView etCount = tagModel.getTvBuyNum();
                setBuyNumText(etCount, buyNum);
                cartLogic.updateTotalsByNum(shopCartPOJO.getShopId(), shopCartPOJO.getGroupBuyId(),
                    true, 1, cartListPOJO);
                editBuyNum(shopCartPOJO, cartListPOJO);
            }
        }
    }

    private void setBuyNumText(TextView view, long num) {
        // Displays at least 1, even if the stored quantity is 0 or less.
        num = num <= 0 ? 1 : num;
        view.setText(String.valueOf(num));
        view.invalidate();
    }

    /**
     * Returns true when buyNum is above 1. At 1 or below it disables minus, enables plus and
     * returns false.
     */
    private boolean canDecrease(long buyNum, ImageView ivMinus, ImageView ivPlus) {
        boolean isDepleted = false;
        if (buyNum <= 1) {
            GLShopCartLogic.setMinusButtonIcon(false, ivMinus);
            GLShopCartLogic.setPlusButtonIcon(true, ivPlus);
        } else {
            isDepleted = true;
        }
        return isDepleted;
    }

    /**
     * With a positive limit, plus is disabled and false returned when buyNum has reached the limit
     * or the stock. With no limit (0 or less), it stops only when buyNum
     * equals stockNum exactly.
     */
    private boolean canIncrease(long buyNum, long stockNum, int limit, ImageView ivMinus, ImageView
        ivPlus) {

        if (limit > 0) {
            // Example: limit 3, stock 2, buyNum 2. Stock is reached first, so the result is false.
            if (buyNum >= limit || buyNum >= stockNum) {
                GLShopCartLogic.setPlusButtonIcon(false, ivPlus);
                GLShopCartLogic.setMinusButtonIcon(true, ivMinus);
                return false;
            }
        } else {
            // Example: limit 0, stock 5, buyNum 5. The result is false.
            if (buyNum == stockNum) {
                GLShopCartLogic.setPlusButtonIcon(false, ivPlus);
                GLShopCartLogic.setMinusButtonIcon(true, ivMinus);
                return false;
            }
        }
        return true;
    }

    /**
     * Turns select-all on for both the flag and the icon; the goods themselves are not changed
     * here.
     */
    private void setAllChecked() {
        allChecked = true;
        GLShopCartLogic.setCheckedIcon(true, ivCheckedAll);
    }

    /**
     * Turns select-all off for both the flag and the icon; the goods themselves are not changed
     * here.
     */
    private void setAllUnchecked() {
        allChecked = false;
        GLShopCartLogic.setCheckedIcon(false, ivCheckedAll);
    }

    /**
     * Handles the footer, empty-view and panel buttons. shopCartList is refreshed first, in the
     * same way as in onClickItem.
     */
    @Override
    public void onNoFastClick(View view) {
        shopCartList = null;
        shopCartList = cartAdapter.getShopCarts();
        switch (view.getId()) {
            case R.id.ivClose: {
                hideCartPanel();
                break;
            }
            case R.id.tvClear:{
                confirmClearCart();
                break;
            }
            case R.id.llCheckedAll:
            case R.id.ivCheckedAll: {
                List<GLShopCartDataModel> models = cartAdapter.getList();
                // The flag flips first, and cartLogic.setAllChecked then applies that new value to
                // every row.
                if (!allChecked) {
                    setAllChecked();
                } else {
                    setAllUnchecked();
                }
                boolean changed = cartLogic.setAllChecked(allChecked, models);
                if (changed) {
                    cartAdapter.notifyDataSetChanged();
                    // Passing 0 sends the checkout refresh down the server path, editShares.
                    refreshCheckout(0);
                }
                break;
            }
            case R.id.tvBalance: {
                goToSettlement();
                break;
            }
            case R.id.tvLoginOrRegist: {
                ActivityNavigator.openLogin(mActivity);
                break;
            }
            case R.id.tvGoShopping: {
                // Inside MainActivity the button switches to tab 0; in any other host it closes
                // the activity.
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).setCurrentTab(0);
                } else {
                    mActivity.finish();
                }
                break;
            }
        }
    }

    /**
     * Asks for confirmation before sending the clear-cart request.
     */
    private void confirmClearCart() {
        String title = ResourceUtil.getString(R.string.clear_dialog_content);
        DialogFactory.showConfirmCancel(mActivity, title, new DialogInterface
            .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(cartAdapter != null){
                    requestClearCart();
                }
            }
        });
    }

    /**
     * Sends an empty parameter map through ApiClient.buildParams, then reloads from page 1 on
     * success.
     */
    public void requestClearCart(){
        ProgressDialogHelper.showProgress(mActivity);
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        addSubscription(ApiClient.getInstance().getApiService().cleanCart("cart/cart_clean.html",
            ApiClient.buildParams(mActivity, params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new
            ResultSubscriber<Map<String, Object>>(mActivity) {
            @Override
            public void onSuccess(GsonResult<Map<String, Object>> result) {
                // Success reloads the list from page 1. Other outcomes use ResultSubscriber's defaults.
                page = 1;
                nextPage = 1;
                lastCartId = 0;
                loadCartList();
            }
        }));
    }
}
