/*
 * Shows the shipping detail of one sub-order. init reads the sub-order id and order number from
 * the intent and builds the views. It then fetches the express detail through the Retrofit/RxJava
 * client, and bindData fills the product card, the delivery node bar, the transport package list
 * and the official express trace list. All binding reads the shared orderExpressDetail field,
 * which each successful response replaces. The isFirstLoad flag decides whether a response moves
 * GLReloadView to status 1001 or 1002; it is set before the first request and on each reload-view
 * tap, and cleared by a success. Pull-to-refresh reruns the same request, and a package tap in
 * GLExpressPackageView rebinds the card, node bar and inbound trace list for that package.
 */
package com.mivonor.duoshoubang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.DeliverNodesPOJO;
import com.mivonor.duoshoubang.pojo.ExpressPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GoodsPojo;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.OrderExpressDetaiPOJO;
import com.mivonor.duoshoubang.pojo.TraceListPOJO;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.mivonor.duoshoubang.ptr.PtrRefreshHandler;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.GLStaticResourceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.util.StringUtil;
import com.mivonor.duoshoubang.view.GLExpressItemImageListView;
import com.mivonor.duoshoubang.view.GLExpressPackageView;
import com.mivonor.duoshoubang.view.GLFloatView;
import com.mivonor.duoshoubang.view.GLReloadView;
import com.mivonor.duoshoubang.view.StickyScrollView;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 订单详情 物流入口
 */
public class ExpressDetailActivity extends BaseActivity implements ClickUtil.OnNoFastClickListener {
    private LayoutInflater mInflater;
    private PtrClassicFrameLayout pflRefresh = null;

    private StickyScrollView scrollView = null;
    private ExpandableTextView expressDescView = null;
    private ImageButton expandCollapseButton = null;
    private TextView brieflyItemInfoView = null;
    private TextView shopOrderInfoView = null;
    private TextView officialOrderDescView = null;
    private TextView officialOrderTimeView = null;
    /**
     * Root of the product card; bindData, bindFloatText and bindBuyNum look their child views up
     * inside it each time they run, and it is also one of the three views that open the goods
     * detail.
     */
    private View expressItemView = null;
    private LinearLayout expressNodeContainer = null;
    /**
     * Trace block for the tapped transport package, filled through bindTraceList from
     * bindPackageDetail; expressOutListView below holds the official express trace block.
     */
    private LinearLayout expressInListView = null;
    private LinearLayout expressOutListView = null;
    private LinearLayout packageItemView = null;
    private GLExpressPackageView packageView = null;
    private LinearLayout itemImageView = null;
    private GLExpressItemImageListView itemImageListView = null;
    private GLFloatView llFloatView = null;

    /**
     * Both identify the sub-order. They come from the intent, and initView finishes the activity
     * when orderNum is blank or subOrderId is not positive.
     */
    private String orderNum = "";
    private long subOrderId = 0;
    /**
     * Last model returned by the server, null until the first success; bindData, buildGoodsPojo
     * and onNoFastClick all read it.
     */
    private OrderExpressDetaiPOJO orderExpressDetail = null;
    /**
     * True while no request has succeeded since the last full-screen load; only then do responses
     * change the GLReloadView status.
     */
    private boolean isFirstLoad = false;
    private GLReloadView llReloadView = null;

    /**
     * Page name passed to the float view, the page-view tracking and the data model for the goods
     * detail page.
     */
    private String pageRefer = "物流页";
    private GLViewPageDataModel mViewPageDataModel = null;


    /**
     * Gated twice: the binding class wraps this in a DebouncingOnClickListener, and ClickThrottle
     * must allow the click as well.
     */
    @OnClick({R.id.back})
    void doClick(View view) {
        if (ClickThrottle.isClickAllowed(view)) {
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;
            }
        }
    }
    /**
     * *获取layout
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_express_detail;
    }

    /**
     * *Activity的初始化，如：读取intent中的参数，初始化界面元素的显示
     */
    @Override
    public void init() {
        readIntentParams();
        initView();
        setListener();
    }

    /**
     * *读取intent中的参数
     */
    protected void readIntentParams() {
        // When there are no extras, the defaults stay in place and initView finishes the activity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            subOrderId = bundle.getLong("param-value", 0);
            orderNum = bundle.getString("param-value1", "");
            // May be null when the extra is absent; trackPageView passes it on as is.
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    /**
     * *初始化控件
     */
    protected void initView() {
        mInflater = LayoutInflater.from(activity);
        llReloadView = (GLReloadView)findViewById(R.id.llReloadView);
        // Status 1000 is set before the argument check, and loadDetail's callbacks later replace
        // it with 1001 or 1002.
        llReloadView.setViewByStatus(1000);

        // Exits on a missing order number or a non-positive sub-order id. init still calls
        // setListener afterwards, which works because llReloadView is already found and scrollView
        // stays null.
        if (StringUtil.isBlank(orderNum) || subOrderId <= 0) {
            finish();
            return;
        }

        pflRefresh = (PtrClassicFrameLayout) findViewById(R.id.pflRefresh);
        scrollView = (StickyScrollView) findViewById(R.id.svScroll);
        expressDescView = (ExpandableTextView) findViewById(R.id.etvExpressDesc);
        expandCollapseButton = (ImageButton) findViewById(R.id.expand_collapse);
        brieflyItemInfoView = (TextView) findViewById(R.id.tvBrieflyItemInfo);
        shopOrderInfoView = (TextView) findViewById(R.id.tvShopOrderInfo);
        officialOrderDescView = (TextView) findViewById(R.id.tvOfficialOrderDesc);
        officialOrderTimeView = (TextView) findViewById(R.id.tvOfficialOrderTime);
        expressItemView = findViewById(R.id.viewExpressItem);
        expressNodeContainer = (LinearLayout) findViewById(R.id.llExpressNodeContainer);
        expressInListView = (LinearLayout) findViewById(R.id.viewExpressInList);
        expressOutListView = (LinearLayout) findViewById(R.id.viewExpressOutList);
        packageItemView = (LinearLayout) findViewById(R.id.llPackageItem);
        packageView = (GLExpressPackageView) findViewById(R.id.llPackage);
        itemImageView = (LinearLayout) findViewById(R.id.llItemImage);
        itemImageListView = (GLExpressItemImageListView) findViewById(R.id.llItemImageList);
        llFloatView = (GLFloatView) findViewById(R.id.llFloatView);
        llFloatView.setStrPageRefer(pageRefer);
        boolean isShowConnect = GLStaticResourceUtil.getInstance().isExpressShowConnect();
        llFloatView.setShowKefuButton(isShowConnect);

        initPullRefresh();

        // Tapping the summary line behaves like tapping the expand/collapse button of the
        // expandable description.
        brieflyItemInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandCollapseButton.performClick();
            }
        });

        // Shows the modal progress for the first request; hideLoading dismisses it on success and
        // on every failure callback.
        ProgressDialogHelper.showProgress(activity);
        isFirstLoad = true;
        loadDetail();

        trackPageView();
    }

    private void trackPageView() {
        SensorsDataUtil.trackPageWithModel(activity, pageRefer, mViewPageDataModel);
    }

    private void initPullRefresh() {
        pflRefresh.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Always allows the pull; the scroll listener in setListener enables the layout
                // only while the page is scrolled to the top.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull does not set isFirstLoad, so a failed refresh leaves the current content
                // and reload view as they are.
                loadDetail();
            }
        });
        isFirstLoad = true;
    }

    /**
     * 发起请求
     */
    private void loadDetail() {
        long userId = UserPreferences.getUserId(activity);
        // LinkedHashMap keeps the parameters in insertion order when ApiClient.buildParams turns
        // them into the request.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("orderNum", orderNum);
        params.put("subOrderId", subOrderId);
        params.put("apiv", 2);
        // The request runs on the io scheduler and results are delivered on the main thread,
        // because every callback touches views.
        addSubscription(ApiClient.getInstance().getApiService().fetchOrderExpress("order/order_express_detail.html",
                ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<OrderExpressDetaiPOJO>(activity) {
                    @Override
                    public void onSuccess(GsonResult<OrderExpressDetaiPOJO> result) {
                        // The new model replaces the old one before bindData reads it.
                        orderExpressDetail = result.getModel();
                        bindData();
                        hideLoading();
                        // The success status is set only for the first load, and clearing the flag
                        // means later pull-refresh failures keep the content on screen.
                        if (isFirstLoad) {
                            isFirstLoad = false;
                            llReloadView.setViewByStatus(1001);
                        }
                    }

                    @Override
                    public void onFailure(GsonResult<OrderExpressDetaiPOJO> result) {
                        // Each failure path follows the same order: stop the spinners, show status
                        // 1002 if nothing has loaded yet, then let ResultSubscriber run its
                        // default handling. isFirstLoad stays true, so a reload-view retry counts
                        // as a first load again.
                        hideLoading();
                        if (isFirstLoad) {
                            llReloadView.setViewByStatus(1002);
                        }
                        super.onFailure(result);
                    }

                    @Override
                    public void showConnectError() {
                        hideLoading();
                        if (isFirstLoad) {
                            llReloadView.setViewByStatus(1002);
                        }
                        super.showConnectError();
                    }

                    @Override
                    public void showLoginExpired() {
                        hideLoading();
                        if (isFirstLoad) {
                            llReloadView.setViewByStatus(1002);
                        }
                        super.showLoginExpired();
                    }

                    @Override
                    public void showTimeoutError() {
                        hideLoading();
                        if (isFirstLoad) {
                            llReloadView.setViewByStatus(1002);
                        }
                        super.showTimeoutError();
                    }
                }));
    }

    /**
     * Stops both loading indicators, whichever one started the request; the refresh layout is
     * null-checked because initView can return before it is assigned.
     */
    private void hideLoading() {
        ProgressDialogHelper.dismissProgress(activity);
        if (pflRefresh != null)
            pflRefresh.refreshComplete();
    }

    /**
     * Rebinds every section from orderExpressDetail and does nothing when the model is null. The
     * product card, node bar and inbound list start from the order-level values; a later package
     * tap overwrites them through bindPackageDetail.
     */
    private void bindData() {
        if (orderExpressDetail != null) {
            llFloatView.setGoodsPojo(buildGoodsPojo());

            // The summary text is written only when there is a package description; when the
            // description is blank, brieflyItemInfoView keeps whatever text it already had.
            if (StringUtil.isBlank(orderExpressDetail.getPackageDesc())) {
                expressDescView.setVisibility(View.GONE);
            } else {
                expressDescView.setVisibility(View.VISIBLE);
                expressDescView.setText(orderExpressDetail.getPackageDesc());
                brieflyItemInfoView.setText(orderExpressDetail.getBrieflyItemInfo());
            }

            bindItemImages();

            shopOrderInfoView.setText(orderExpressDetail.getOfficialOrderTitle());
            officialOrderDescView.setText(orderExpressDetail.getOfficialOrderInfo());
            officialOrderTimeView.setText(orderExpressDetail.getOfficialOrderTime());


            ImageView ivMainImg = (ImageView)ResourceUtil.findViewByIdSafe(expressItemView, R.id.ivMainImg);
            TextView tvItemTitle = (TextView)ResourceUtil.findViewByIdSafe(expressItemView, R.id.tvItemTitle);
            TextView itemCurPrice = (TextView)ResourceUtil.findViewByIdSafe(expressItemView, R.id.item_cur_price);
            TextView itemSpec = (TextView)ResourceUtil.findViewByIdSafe(expressItemView, R.id.item_spec);
            Glide.with(activity).load(orderExpressDetail.getItemUrl()).into(ivMainImg);
            tvItemTitle.setText(orderExpressDetail.getItemTitle());
            // Price is prefixed with ¥ after NumberUtil rounds and formats the double;
            // buildGoodsPojo passes the unrounded value instead.
            itemCurPrice.setText("¥" + NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(orderExpressDetail.getItemPrice())));

            bindBuyNum(orderExpressDetail.getBuyNum());
            bindFloatText(orderExpressDetail.getPackageNo());

            StringBuilder text = new StringBuilder();
            if (!StringUtil.isBlank(orderExpressDetail.getSku1Key())) {
                text.append(orderExpressDetail.getSku1Key()).append(":");
                text.append(orderExpressDetail.getSku1Value()).append("　");
            }
            if (!StringUtil.isBlank(orderExpressDetail.getSku2Key())) {
                text.append(orderExpressDetail.getSku2Key()).append(":");
                text.append(orderExpressDetail.getSku2Value()).append("　");
            }
            itemSpec.setText(text.toString());

            // All three views route to onNoFastClick, which opens the goods detail.
            ClickUtil.setOnNoFastClickListener(ivMainImg, this);
            ClickUtil.setOnNoFastClickListener(tvItemTitle, this);
            ClickUtil.setOnNoFastClickListener(expressItemView, this);

            setDeliverNodes(orderExpressDetail.getDeliverNodes());

            bindTransportExpress();

            // The official express block appears only when the model has one. Its name and number
            // lines are formatted first and then dropped to an empty string when the underlying
            // value is blank, so bindTraceList can hide the company row.
            ExpressPOJO outExpress = orderExpressDetail.getOfficialExpress();
            if (outExpress != null) {
                expressOutListView.setVisibility(View.VISIBLE);

                String outName = "";
                String inNameFormat = String.format(ResourceUtil.getString(R.string.out_express_name), outExpress.getExpressName());
                if (!StringUtil.isBlank(outExpress.getExpressName())) {
                    outName = inNameFormat;
                }

                String outNum = "";
                String numFormatStr = String.format(ResourceUtil.getString(R.string.in_express_num), outExpress.getExpressNum());
                if (!StringUtil.isBlank(outExpress.getExpressNum())) {
                    outNum = numFormatStr;
                }

                bindTraceList(expressOutListView, outName, outNum, outExpress.getTraceList());
            } else {
                expressOutListView.setVisibility(View.GONE);
            }

            // Returns to the top after rebinding, since the content height can change with every
            // section.
            scrollView.smoothScrollTo(0, 0);
        }
    }

    private void bindItemImages() {
        List<String> imageList = orderExpressDetail.getItemImageList();
        // The image strip is hidden when the list is null or empty and otherwise handed whole to
        // GLExpressItemImageListView.
        if (CollectionUtils.isCollectionEmpty(imageList)) {
            itemImageView.setVisibility(View.GONE);
        } else {
            itemImageView.setVisibility(View.VISIBLE);
            itemImageListView.setItemImageList(imageList);
        }
    }

    private void bindFloatText(String floatText) {
        FrameLayout flFloat = (FrameLayout)ResourceUtil.findViewByIdSafe(expressItemView, R.id.flFloat);
        TextView tvFloatText = (TextView)ResourceUtil.findViewByIdSafe(expressItemView, R.id.tvFloatText);

        // An empty or null text hides the whole float overlay on the product card rather than
        // showing an empty label.
        if (TextUtils.isEmpty(floatText)) {
            flFloat.setVisibility(View.GONE);
        } else {
            flFloat.setVisibility(View.VISIBLE);
            tvFloatText.setText(floatText);
        }
    }

    private void bindBuyNum(int buyNum) {
        TextView tvItemBuyNum = (TextView)ResourceUtil.findViewByIdSafe(expressItemView, R.id.tvItemBuyNum);
        // The count is formatted into the order_count string resource; the same card view serves
        // both the order and a selected package.
        tvItemBuyNum.setText(String.format(ResourceUtil.getString(R.string.order_count), buyNum));
    }

    /**
     * Rebuilds the horizontal node bar from scratch: old node views are removed and one weighted
     * view is inflated per node. Each node draws a left line, an icon and a right line. A reached
     * node is green and greys out after the first unreached node, and the outer ends of the bar
     * are painted white.
     */
    private void setDeliverNodes(List<DeliverNodesPOJO> deliverNodes) {
        if (deliverNodes == null) {
            expressNodeContainer.setVisibility(View.GONE);
            return;
        }

        if (CollectionUtils.isCollectionEmpty(deliverNodes)) {
            expressNodeContainer.setVisibility(View.GONE);
        } else {
            expressNodeContainer.setVisibility(View.VISIBLE);

            if (expressNodeContainer.getChildCount() > 0) {
                expressNodeContainer.removeAllViews();
            }

            int size = deliverNodes.size();

            // All node views share this params object with weight 1, so the nodes split the
            // container width equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

            int i = 0;
            DeliverNodesPOJO lastNode = null;
            for (DeliverNodesPOJO deliverNode : deliverNodes) {
                View view = mInflater.inflate(R.layout.express_node_item, expressNodeContainer, false);
                View leftLineView = ResourceUtil.findViewByIdSafe(view, R.id.left_line);
                ImageView ivNodeIcon = (ImageView)ResourceUtil.findViewByIdSafe(view, R.id.icon);
                View rightLineView = ResourceUtil.findViewByIdSafe(view, R.id.right_line);
                TextView tvDesc = (TextView)ResourceUtil.findViewByIdSafe(view, R.id.desc);

                // A reached node colours its icon, its text and its outgoing right line green.
                if (deliverNode.isGone()) {
                    ivNodeIcon.setImageResource(R.drawable.wu_liu_green);
                    rightLineView.setBackgroundColor(ResourceUtil.getColor(R.color.express_green));
                    tvDesc.setTextColor(ResourceUtil.getColor(R.color.express_green));
                } else {
                    ivNodeIcon.setImageResource(R.drawable.wu_liu_grey);
                    rightLineView.setBackgroundColor(ResourceUtil.getColor(R.color.standard_express_grey));
                    tvDesc.setTextColor(ResourceUtil.getColor(R.color.zfl_light_gray));
                }

                // The incoming left line is green only when the previous node was reached. Example
                // with reached flags true, true, false: node 0 left grey, node 1 left green, node
                // 2 left green with a grey icon.
                if (lastNode != null && lastNode.isGone()) {
                    leftLineView.setBackgroundColor(ResourceUtil.getColor(R.color.express_green));
                } else {
                    leftLineView.setBackgroundColor(ResourceUtil.getColor(R.color.standard_express_grey));
                }

                // The first node's left line and the last node's right line become white so the
                // bar has no stub at its ends. With a single node only the left line is whitened,
                // because the else-if is not reached when i is 0.
                if (i == 0) {
                    leftLineView.setBackgroundColor(ResourceUtil.getColor(R.color.standard_white));
                } else if (i == size - 1) {
                    rightLineView.setBackgroundColor(ResourceUtil.getColor(R.color.standard_white));
                }

                tvDesc.setText(deliverNode.getNodeName());
                view.setLayoutParams(params);
                expressNodeContainer.addView(view);
                lastNode = deliverNode;
                ++i;
            }
        }
    }

    private void bindTransportExpress() {
        // With no transport packages, both the package selector and the inbound trace block are
        // hidden.
        List<ExpressPOJO> packageList = orderExpressDetail.getTransportExpress();
        if (CollectionUtils.isCollectionEmpty(packageList)) {
            packageItemView.setVisibility(View.GONE);
            expressInListView.setVisibility(View.GONE);
        } else {
            expressInListView.setVisibility(View.VISIBLE);
            // The inbound trace block is filled through bindPackageDetail when the package view
            // reports a click.
            packageView.setExpressPackages(packageList, new GLExpressPackageView.IPackageClickListener() {
                @Override
                public void onClickItem(ExpressPOJO express) {
                    bindPackageDetail(express);
                }
            });

            // One package needs no selector, so the selector row is shown only for two or more
            // packages.
            if (packageList.size() == 1) {
                packageItemView.setVisibility(View.GONE);
            } else {
                packageItemView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows one package in the shared views: the card's float text and buy count, the node bar,
     * and the inbound trace list. The order-level values bindData set are overwritten until the
     * next bindData.
     */
    private void bindPackageDetail(ExpressPOJO express) {
        if (express == null)
            return;

        bindFloatText(express.getTitle());
        bindBuyNum(express.getBuyNum());

        setDeliverNodes(express.getDeliverNodes());

        String inName = "";
        String inNameFormat = String.format(ResourceUtil.getString(R.string.in_express_name), express.getExpressName());
        if (!StringUtil.isBlank(express.getExpressName())) {
            inName = inNameFormat;
        }

        String inNum = "";
        String numFormatStr = String.format(ResourceUtil.getString(R.string.in_express_num), express.getExpressNum());
        if (!StringUtil.isBlank(express.getExpressNum())) {
            inNum = numFormatStr;
        }

        bindTraceList(expressInListView, inName, inNum, express.getTraceList());
    }

    /**
     * Fills one trace block, either inbound or official. The block is hidden only when the name,
     * number and trace list are all empty. A blank name or number hides the company row and the
     * block, but a non-empty trace list makes the block visible again below. Trace rows are
     * rebuilt on every call.
     */
    private void bindTraceList(ViewGroup parentView, String sign, String serialNum, List<TraceListPOJO> traceList) {
        if (TextUtils.isEmpty(sign) && TextUtils.isEmpty(serialNum) && CollectionUtils.isCollectionEmpty(traceList)) {
            parentView.setVisibility(View.GONE);
        } else {
            parentView.setVisibility(View.VISIBLE);
        }

        View llCompany = ResourceUtil.findViewByIdSafe(parentView, R.id.llCompany);
        TextView tvName = (TextView)ResourceUtil.findViewByIdSafe(parentView, R.id.tvName);
        TextView tvNum = (TextView)ResourceUtil.findViewByIdSafe(parentView, R.id.tvNum);

        FrameLayout flExpressList = (FrameLayout)ResourceUtil.findViewByIdSafe(parentView, R.id.flExpressList);
        LinearLayout llExpressListInnerContainer = (LinearLayout)ResourceUtil.findViewByIdSafe(parentView, R.id.llExpressListInnerContainer);
        View timeLineView = ResourceUtil.findViewByIdSafe(parentView, R.id.viewTimeLine);

        // Clears rows from any earlier call so that rebinding after a refresh or a package tap
        // does not append duplicates.
        llExpressListInnerContainer.removeAllViews();

        if (StringUtil.isBlank(sign) || StringUtil.isBlank(serialNum)) {
            llCompany.setVisibility(View.GONE);
            parentView.setVisibility(View.GONE);
        } else {
            parentView.setVisibility(View.VISIBLE);
            llCompany.setVisibility(View.VISIBLE);
            tvName.setText(sign);
            tvNum.setText(serialNum);
        }

        if (CollectionUtils.isCollectionEmpty(traceList)) {
            flExpressList.setVisibility(View.GONE);
            llExpressListInnerContainer.setVisibility(View.GONE);
        } else {
            // The vertical time line is hidden for a single trace because there is nothing to
            // connect.
            if (traceList.size() == 1) {
                timeLineView.setVisibility(View.GONE);
            } else {
                timeLineView.setVisibility(View.VISIBLE);
            }

            flExpressList.setVisibility(View.VISIBLE);
            llExpressListInnerContainer.setVisibility(View.VISIBLE);
            parentView.setVisibility(View.VISIBLE);

            int i = 0;
            for (TraceListPOJO trace : traceList) {
                View itemView = mInflater.inflate(R.layout.express_detail_inner_item, llExpressListInnerContainer, false);
                final ImageView ivTimePoint = (ImageView)ResourceUtil.findViewByIdSafe(itemView, R.id.ivTimePoint);
                TextView desc = (TextView)ResourceUtil.findViewByIdSafe(itemView, R.id.desc);
                TextView timeSeconds = (TextView)ResourceUtil.findViewByIdSafe(itemView, R.id.time_seconds);
                TextView timeDate = (TextView)ResourceUtil.findViewByIdSafe(itemView, R.id.time_date);

                String imgUrl = trace.getImg();
                // Traces without an image URL use the grey local icon; otherwise Glide loads the
                // URL into the point.
                if (imgUrl == null || imgUrl.equals("")) {
                    ivTimePoint.setImageResource(R.drawable.wu_liu_grey);
                } else {
                    Glide.with(activity).load(imgUrl).into(ivTimePoint);
                }

                desc.setText(trace.getContext());

                String timeStr = trace.getTime();
                // The time is shown in two parts only when splitting on spaces gives exactly two
                // pieces, such as "d t" giving date "d" and time "t". Any other shape leaves both
                // labels at their layout default.
                if (timeStr != null && !timeStr.equals("")) {
                    String[] timeSec = timeStr.split(" ");
                    if (timeSec != null && timeSec.length == 2) {
                        timeDate.setText(timeSec[0]);
                        timeSeconds.setText(timeSec[1]);
                    }
                }

                llExpressListInnerContainer.addView(itemView);
                ++i;
            }

            if (llExpressListInnerContainer.getChildCount() > 1) {
                // 时间线从第一个节点的中心延伸到最后一个节点的中心
                llExpressListInnerContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.MarginLayoutParams lineParams = (ViewGroup.MarginLayoutParams)timeLineView.getLayoutParams();
                        int listHeight = llExpressListInnerContainer.getHeight();
                        ViewGroup firstView = (ViewGroup)llExpressListInnerContainer.getChildAt(0);
                        View lastView = llExpressListInnerContainer.getChildAt(llExpressListInnerContainer.getChildCount() - 1);
                        // Example: first row top 0 and height 100 gives topMargin 50. With list
                        // height 300 and last row top 200 and height 100, bottomMargin is 300 -
                        // 200 - 50 = 50, so the line spans the two row centres.
                        lineParams.topMargin = firstView.getTop() + firstView.getHeight() / 2;
                        lineParams.bottomMargin = listHeight - lastView.getTop() - lastView.getHeight() / 2;
                        // The left margin centres the line on the second child of the first row,
                        // measured in that row's own coordinates.
                        View point = firstView.getChildAt(1);
                        int marginLeft = point.getLeft() + point.getWidth() / 2;
                        lineParams.leftMargin = marginLeft;
                        timeLineView.setLayoutParams(lineParams);
                    }
                });

            }

        }
    }

    /**
     * Builds the item data for the float view from the loaded model, or returns null when nothing
     * has loaded yet. The shop name and detail link are left empty, and getOrderItemInfo is stored
     * as the express number.
     */
    private GoodsPojo buildGoodsPojo() {
        GoodsPojo goodsPojo = null;
        if (null != orderExpressDetail) {
            goodsPojo = new GoodsPojo();
            goodsPojo.setImgUrl(orderExpressDetail.getItemUrl());
            goodsPojo.setShareId(orderExpressDetail.getShareId());
            goodsPojo.setShopName("");
            goodsPojo.setDetaillink("");
            goodsPojo.setItemTitle(orderExpressDetail.getItemTitle());
            goodsPojo.setPrice(String.valueOf(orderExpressDetail.getItemPrice()));
            goodsPojo.setOrderNum(orderNum);

            goodsPojo.setOrderTime(orderExpressDetail.getOfficialOrderTime());
            goodsPojo.setExpressNum(orderExpressDetail.getOrderItemInfo());
            goodsPojo.setType("Express");
        }
        return goodsPojo;
    }

    /**
     * 设置那些需要点击的控件的监听器
     */
    protected void setListener() {
        // A reload-view tap returns the view to status 1000 and repeats the first-load sequence,
        // including isFirstLoad, so the result again decides between 1001 and 1002.
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(1000);
                ProgressDialogHelper.showProgress(activity);

                isFirstLoad = true;
                loadDetail();
            }
        });

        // scrollView is null when initView finished the activity early, so the scroll listener is
        // skipped then.
        if (scrollView == null)
            return;
        scrollView.setOnScrollListener(new StickyScrollView.IOnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                float curPos = scrollView.getScrollY();
                // Pull-to-refresh is enabled only at the very top; otherwise a downward drag
                // inside the page would start a refresh.
                pflRefresh.setEnabled(curPos <= 0);
            }
        });

    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.viewExpressItem: // 跳到详情
            case R.id.ivMainImg: // 跳到详情
            case R.id.tvItemTitle: // 跳到详情
            {
                // Taps before the first successful load do nothing, because the share id comes
                // from the loaded model.
                if (orderExpressDetail != null) {
                    GLViewPageDataModel lViewPageDataModel = new GLViewPageDataModel(pageRefer);
                    // The new data model is named after this page and given refer code 11 before
                    // being passed to the goods detail page.
                    lViewPageDataModel.setPageRefer(11);
                    ActivityNavigator.openGoodsDetail(activity, orderExpressDetail.getShareId(), lViewPageDataModel);
                }
            }
            break;
        }
    }
}
