/*
 * Renders the upper part of a goods detail screen from a GoodsDetailPOJO and turns taps in it into
 * navigation or bottom sheets. newInstance puts a share id and page data model into the arguments,
 * and initView reads them back, finds the views and wires the listeners. The host then calls
 * bindGoodsDetail, which stores the detail and runs one show or update method per section, each
 * toggling that section's visibility. The stored detail is also read later by the image pager
 * adapter and the click handlers. Scroll progress, the chosen group item and the
 * pull-past-last-image gesture reach the host through the TimerListener. The host must call
 * releaseTimers to stop the countdown.
 */
package com.mivonor.duoshoubang.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.GoodsDetailActivity;
import com.mivonor.duoshoubang.adapter.GoodsDetailHorizontalGoodsAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.listener.OnDimensionListener;
import com.mivonor.duoshoubang.listener.OnViewPositionListener;
import com.mivonor.duoshoubang.listener.TimerListener;
import com.mivonor.duoshoubang.logic.LabelViewBuilder;
import com.mivonor.duoshoubang.pojo.BasePageJumpPOJO;
import com.mivonor.duoshoubang.pojo.DetailInfoPOJO;
import com.mivonor.duoshoubang.pojo.DetailShopInfoPOJO;
import com.mivonor.duoshoubang.pojo.DetailTransitionInfoPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GoodsDetailPOJO;
import com.mivonor.duoshoubang.pojo.GoodsPojo;
import com.mivonor.duoshoubang.pojo.GroupBuyPeopleInfoPOJO;
import com.mivonor.duoshoubang.pojo.GroupBuyRuleInfoPOJO;
import com.mivonor.duoshoubang.pojo.GroupBuyUserListPOJO;
import com.mivonor.duoshoubang.pojo.GroupItemPOJO;
import com.mivonor.duoshoubang.pojo.LabelPOJO;
import com.mivonor.duoshoubang.pojo.PriceBean;
import com.mivonor.duoshoubang.pojo.USAListPOJO;
import com.mivonor.duoshoubang.util.AdvertClickHandler;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DateUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.NumberFormatUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.GLDetailActiveShareLimitView;
import com.mivonor.duoshoubang.view.GLDetailGroupItemsView;
import com.mivonor.duoshoubang.view.GLDetailInfoView;
import com.mivonor.duoshoubang.view.GLGoodsDetailTagsView;
import com.mivonor.duoshoubang.view.GLGroupChatUserHeaderView;
import com.mivonor.duoshoubang.view.GLRulesTextView;
import com.mivonor.duoshoubang.view.MyNestedScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment-level ViewPager callbacks do nothing; the image pager gets its own anonymous
 * listener in setupImageViewPager. Taps on the detail info list arrive through onClickDetailInfo.
 */
public class GoodsDetailTopFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        GLDetailInfoView.IClickDetailInfoListener {

    /**
     * The BindView fields must be injected before initView runs, because the private initView
     * writes to mVipLayout and the VIP texts and attaches the horizontal list adapter directly.
     */
    @BindView(R.id.vip_layout_label)
    TextView mVipLabelTextView;
    @BindView(R.id.vip_layout_text)
    TextView mVipTextView;
    @BindView(R.id.vip_layout)
    LinearLayout mVipLayout;
    @BindView(R.id.goods_price_normal)
    TextView mNormalTextView;
    @BindView(R.id.goods_price_svip)
    TextView mSvipPriceTextView;
    @BindView(R.id.goods_price_vip)
    TextView mVipPriceTextView;
    @BindView(R.id.goods_detail_top_horizontal_goods)
    RecyclerView mHorizontalRecyclerView;
    @BindView(R.id.page)
    TextView mPageTextView;
    //--------------------------------------------------
    private View mView = null;
    private GoodsPojo mGoodsPojo;
    /**
     * Created in initArguments and used by setupLabels to place the label overlay on the image
     * area.
     */
    private LabelViewBuilder mLableViewLogic;
    /**
     * Null until bindGoodsDetail. The pager adapter's getCount and instantiateItem read it without
     * a null check, so the adapter must not be attached before a detail is bound.
     */
    private GoodsDetailPOJO goodsDetail = null;
    /**
     * This one list instance is handed to the horizontal goods adapter. updateHorizontalGoods
     * refills it in place, so reassigning the field would leave the adapter showing a stale list.
     */
    private List<USAListPOJO> horizontalGoodsList = new ArrayList<>();
    /**
     * Starts as the argument value, then is overwritten by the bound detail's share id and again
     * whenever a group item is checked.
     */
    private long shareId = 0;
    /**
     * Written into the page data model as its page-refer string, and used as the name when
     * onNoFastClick copies the model.
     */
    private String pageReferName = "商品详情页";
    private GLViewPageDataModel mViewPageDataModel = null;
    private String tabName = null;
    private String moduleName = null;
    private int pageRefer = -1;
    private String pushId = null; // 消息push ID
    private long referId = -1; // 分享人ID
    private LayoutInflater mInflater = null;
    /**
     * Used for three unrelated signals: onProgress with the scroll Y, onTick with a newly checked
     * group share id, and onFinish when the user releases a drag past the last image.
     */
    private TimerListener scrollListener = null;
    private OnDimensionListener sizeChangeListener = null;
    /**
     * Built on the first bind with the width measured then, and reused on later binds.
     */
    private GLGoodsDetailAdapter pagerAdapter = null;
    private CountDownTimer countDownTimer = null;
    private MyNestedScrollView scrollView = null;
    private LinearLayout goodsImgLayout = null;
    private RelativeLayout imgLayout = null;
    private ViewPager viewPager = null;
    private TextView countDownText = null; // 倒计时期
    private LinearLayout roundContainer = null;
    private ImageView soldOutIcon = null; // 已抢光标签
    private RelativeLayout rlLableList = null;
    private HorizontalScrollView groupItemsScroll = null;
    private GLDetailGroupItemsView groupItemsView = null; // 拼团活动列表
    private LinearLayout saleLayout = null;
    private TextView saleTitleText = null; // 活动标题
    private TextView saleText = null; // 活动描述
    private GLDetailActiveShareLimitView activeShareLimitView = null;
    private GLGoodsDetailTagsView tagsView = null; // 商品标签
    private TextView tvGoodsTitle = null;
    private TextView oriTitleText = null;
    private FrameLayout recommendLayout = null;
    private TextView recommendText = null;
    private View noticeSpace = null;
    private TextView tvNotice = null; // 注意事项
    private View shopSpace = null;
    private LinearLayout shopLayout = null; // 商铺信息布局
    private ImageView ivShopIcon = null; // 商铺图标
    private TextView shopNameText = null; // 商铺名称
    private View shopLine = null;
    private View groupBuyRuleSpace = null; // 拼团规则提示分隔线
    private LinearLayout groupBuyRuleLayout = null; // 拼团规则布局
    private TextView groupBuyRuleTitle = null; // 拼团规则标题
    private GLRulesTextView groupBuyRulesView = null; // 拼团规则说明
    private ImageView groupBuyRuleImage = null; // 拼团规则图片
    private View groupBuyPeopleSpace = null;
    private LinearLayout groupBuyPeopleLayout = null;
    private TextView groupBuyPeopleTitle = null; // 拼团参与人数标题
    private View groupBuyPeopleLine = null;
    private GLGroupChatUserHeaderView groupBuyHeaderView = null; // 拼团头像列表
    private GLDetailInfoView detailInfoView = null; // 商品详情列表
    private ImageView commitmentImage = null; // 商品承诺列表图片
    private View brandSpace = null;
    private LinearLayout brandLayout = null; // 品牌信息布局
    private ImageView brandIcon = null; // 品牌图标
    private TextView brandNameText = null; // 品牌名称
    private View brandLine = null;
    private View adSpace = null;
    private ImageView adImage = null; // 广告图片
    private int pageIndex = 0;
    private GoodsDetailHorizontalGoodsAdapter horizontalGoodsAdapter;
    @BindView(R.id.layout_commitmentInfo)
    FrameLayout commitmentInfoLayout;
    private int pendingCount;

    /**
     * The two Bundle keys must match the ones initArguments reads; shareid becomes the initial
     * shareId field value.
     */
    public static GoodsDetailTopFragment newInstance(long shareid, GLViewPageDataModel mViewPageDataModel) {
        GoodsDetailTopFragment fragment = new GoodsDetailTopFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("param-value", shareid);
        bundle.putSerializable("param-value-viewpage", mViewPageDataModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_detail_top;
    }

    /**
     * Arguments are read first so mActivity-based helpers exist. setListener must follow the
     * private initView because it dereferences the views that method finds.
     */
    @Override
    public void initView(View view) {
        this.mView = view;
        initArguments();
        initView();
        setListener();
    }

    /**
     * Fields looked up through findViewByIdSafe are assigned here; the rest of the class assumes
     * these lookups succeeded.
     */
    private void initView() {
        scrollView = (MyNestedScrollView) ResourceUtil.findViewByIdSafe(mView, R.id.ntScrollView);
        goodsImgLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(mView, R.id.llGoodsImg);
        imgLayout = (RelativeLayout) ResourceUtil.findViewByIdSafe(mView, R.id.rlImg);
        viewPager = (ViewPager) ResourceUtil.findViewByIdSafe(mView, R.id.vpPager);
        countDownText = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvCountDown);
        roundContainer = (LinearLayout) ResourceUtil.findViewByIdSafe(mView, R.id.llRoundContainer);
        soldOutIcon = (ImageView) ResourceUtil.findViewByIdSafe(mView, R.id.ivSoldOut);
        rlLableList = (RelativeLayout) ResourceUtil.findViewByIdSafe(mView, R.id.rlLableList);
        // 拼团
        groupItemsScroll = (HorizontalScrollView) ResourceUtil.findViewByIdSafe(mView, R.id.hsvScroll); // 拼团分组水平滚动试图
        groupItemsView = (GLDetailGroupItemsView) ResourceUtil.findViewByIdSafe(mView, R.id.llImgIcon);

        /*  商品信息区域  */
        saleLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(mView, R.id.llSale); // 正在举行的活动布局
        saleTitleText = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvSaleTitle); // 活动标题
        saleText = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvSaleText); // 活动描述
        activeShareLimitView = (GLDetailActiveShareLimitView) ResourceUtil.findViewByIdSafe(mView, R.id.flActiveShareLimit);
        tagsView = (GLGoodsDetailTagsView) ResourceUtil.findViewByIdSafe(mView, R.id.llTag);
        tvGoodsTitle = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvGoodsTitle); // 商品标题
        oriTitleText = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvGoodsOriTitle); // 商品原标题
        recommendLayout = (FrameLayout) ResourceUtil.findViewByIdSafe(mView, R.id.flRecommend); // 推荐布局
        recommendText = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvRecommend); // 推荐文本
        noticeSpace = ResourceUtil.findViewByIdSafe(mView, R.id.viewNoticeSpace);
        tvNotice = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvNotice); // 注意事项

        /*  商铺信息区域  */
        shopSpace = ResourceUtil.findViewByIdSafe(mView, R.id.viewShopSpace);
        shopLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(mView, R.id.llShop);
        ivShopIcon = (ImageView) ResourceUtil.findViewByIdSafe(mView, R.id.ivShopIcon);
        shopNameText = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvShopName);
        shopLine = ResourceUtil.findViewByIdSafe(mView, R.id.viewShopLine);

        /* 拼团规则 */
        groupBuyRuleSpace = ResourceUtil.findViewByIdSafe(mView, R.id.viewGroupBuyRuleInfoSpace);
        groupBuyRuleLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(mView, R.id.llGroupBuyRuleInfo);
        groupBuyRuleTitle = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvGroupBuyRuleTitle);
        groupBuyRulesView = (GLRulesTextView) ResourceUtil.findViewByIdSafe(mView, R.id.llGroupBuyRules);
        groupBuyRuleImage = (ImageView) ResourceUtil.findViewByIdSafe(mView, R.id.ivGroupBuyInfoImg);
        /* 参团人数 */
        groupBuyPeopleSpace = ResourceUtil.findViewByIdSafe(mView, R.id.viewGroupBuyPeopleInfoSpace);
        groupBuyPeopleLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(mView, R.id.llGroupBuyPeopleInfo);
        groupBuyPeopleTitle = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvGroupBuyPeopleTitle);
        groupBuyPeopleLine = ResourceUtil.findViewByIdSafe(mView, R.id.viewGroupBuyPeopleLine);
        groupBuyHeaderView = (GLGroupChatUserHeaderView) ResourceUtil.findViewByIdSafe(mView, R.id.flGroupBuyPeopleHeader);

        /* 详细信息 */
        detailInfoView = (GLDetailInfoView) ResourceUtil.findViewByIdSafe(mView, R.id.llDetailInfo);
        commitmentImage = (ImageView) ResourceUtil.findViewByIdSafe(mView, R.id.commitmentInfo);

        /* 品牌信息区域 */
        brandSpace = ResourceUtil.findViewByIdSafe(mView, R.id.viewBrandSpace);
        brandLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(mView, R.id.llBrand); // 品牌布局
        brandIcon = (ImageView) ResourceUtil.findViewByIdSafe(mView, R.id.ivBrandIcon);
        brandNameText = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tvBrandName);
        brandLine = ResourceUtil.findViewByIdSafe(mView, R.id.viewBrandLine);

        /* 广告图片 */
        adSpace = ResourceUtil.findViewByIdSafe(mView, R.id.viewAdvSpace);
        adImage = (ImageView) ResourceUtil.findViewByIdSafe(mView, R.id.ivAdv);

        // Level 0 shows the banner with the open-VIP texts, level 1 shows it with the upgrade
        // texts, and any other level hides it.
        int vipLevel = UserPreferences.getVipLevel(mActivity);
        if (vipLevel == 0) {
            //开通
            mVipLayout.setVisibility(View.VISIBLE);
            mVipLabelTextView.setText(R.string.notice_vip_no);
            mVipTextView.setText("开通");
        } else if (vipLevel == 1) {
            //升级
            mVipLayout.setVisibility(View.VISIBLE);
            mVipLabelTextView.setText(R.string.notice_vip);
            mVipTextView.setText("升级");
        } else {
            mVipLayout.setVisibility(View.GONE);
        }

        // The adapter and the tap handler share horizontalGoodsList, so the position passed to
        // onViewPositionClick indexes the list currently displayed. The tap opens the detail for
        // that item's share id with the same page data model.
        horizontalGoodsAdapter = new GoodsDetailHorizontalGoodsAdapter(mActivity, horizontalGoodsList);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        manager.setAutoMeasureEnabled(true);
        mHorizontalRecyclerView.setLayoutManager(manager);
        mHorizontalRecyclerView.setAdapter(horizontalGoodsAdapter);
        horizontalGoodsAdapter.setOnItemClickListener(new OnViewPositionListener() {
            @Override
            public void onViewPositionClick(View view, int position) {
                USAListPOJO usaListPOJO = horizontalGoodsList.get(position);
                ActivityNavigator.openGoodsDetail(mActivity, usaListPOJO.getShareId(), mViewPageDataModel);
            }
        });
    }

    /**
     * With no arguments, shareId stays 0 and mViewPageDataModel stays null. With a model, its
     * page-refer string is overwritten with pageReferName and its tracking fields are copied into
     * this fragment.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            shareId = bundle.getLong("param-value");
            mViewPageDataModel = (GLViewPageDataModel) bundle.getSerializable("param-value-viewpage");
        }

        if (mViewPageDataModel != null) {
            mViewPageDataModel.setStrPageRefer(pageReferName);
            tabName = mViewPageDataModel.getTabName();
            moduleName = mViewPageDataModel.getModuleName();
            pageRefer = mViewPageDataModel.getPageRefer();
            pushId = mViewPageDataModel.getPushId();
            referId = mViewPageDataModel.getReferId();
        }

        mLableViewLogic = new LabelViewBuilder(mActivity);
        mInflater = LayoutInflater.from(mActivity);
    }

    /**
     * Must be set before bindGoodsDetail for the host to see the events fired during binding and
     * the later scroll and pager events.
     */
    public void setScrollListener(TimerListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Only consulted inside setupImageViewPager, so it must be set before bindGoodsDetail to
     * receive the image area size.
     */
    public void setSizeChangeListener(OnDimensionListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    public void setGoodsPojo(GoodsPojo mGoodsPojo) {
        this.mGoodsPojo = mGoodsPojo;
    }

    /**
     * 设置分享ID
     *
     * @param shareId
     */
    private void setShareId(long shareId) {
        this.shareId = shareId;
    }

    /**
     * FOCUS_UP makes fullScroll jump to the top of the content. Before initView has run,
     * scrollView is null and nothing happens.
     */
    public void scrollToTop() {
        if (scrollView != null) {
            scrollView.fullScroll(View.FOCUS_UP);
        }
    }

    /**
     * A null detail is stored but triggers nothing, so the previously shown sections stay as they
     * were. The share id is set before tracking so the event and later clicks use the detail's id.
     * The image pager is built first because it sizes the square image area and reports that size
     * to the host.
     */
    public void bindGoodsDetail(GoodsDetailPOJO goodsDetail) {
        this.goodsDetail = goodsDetail;
        if (this.goodsDetail != null) {
            setShareId(this.goodsDetail.getShareId());
            trackDetailEvent();
            showImagesAndCountDown();   // 显示商品详细图片
            showGroupItems();           // 显示拼团列表
            showActivityInfo();         // 显示活动信息
            activeShareLimitView.setDetailActiveShareLimitData(this.goodsDetail);
            showPrice();                // 显示价格
            tagsView.setTags(this.goodsDetail.getAttributeList());
            showTitles();               // 显示商品标题和原标题
            showRecommend();            // 显示推荐
            showGroupBuyRule();         // 团购规则
            showGroupBuyPeople();       //　参团人数
            showNotice();               // 显示注意事项
            showShopInfo();             // 商铺信息块
            showBrandInfo();            // 品牌信息块
            updateHorizontalGoods(goodsDetail.getBrandShareList());
            showAdImage();              // 广告图片

            // The sold-out badge is loaded from the detail's icon URL and shown only when the
            // detail is flagged sold out; otherwise it is hidden.
            if (this.goodsDetail.isSoldOut()) {
                // 已抢光提示
                Glide.with(mActivity).load(this.goodsDetail.getSoldOutIcon()).into(soldOutIcon);
                soldOutIcon.setVisibility(View.VISIBLE);
            } else {
                soldOutIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null or empty list hides the row and the brand divider but leaves the old items in
     * horizontalGoodsList. A non-empty list replaces the contents and notifies the adapter of the
     * whole data set.
     */
    private void updateHorizontalGoods(List<USAListPOJO> goods) {
        if (CollectionUtils.isCollectionEmpty(goods)) {
            mHorizontalRecyclerView.setVisibility(View.GONE);
            brandLine.setVisibility(View.GONE);
        } else {
            mHorizontalRecyclerView.setVisibility(View.VISIBLE);
            brandLine.setVisibility(View.VISIBLE);

            horizontalGoodsList.clear();
            horizontalGoodsList.addAll(goods);
            horizontalGoodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示商品标题和原标题
     */
    private void showTitles() {
        // Each title is hidden independently when null or empty, so either can show without the
        // other.
        String title = goodsDetail.getItemTitle();
        if (TextUtils.isEmpty(title)) {
            tvGoodsTitle.setVisibility(View.GONE);
        } else {
            tvGoodsTitle.setText(title);
            tvGoodsTitle.setVisibility(View.VISIBLE);
        }
        String oriTitle = goodsDetail.getOriTitle();
        if (TextUtils.isEmpty(oriTitle)) {
            oriTitleText.setVisibility(View.GONE);
        } else {
            oriTitleText.setText(oriTitle);
            oriTitleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示推荐
     */
    private void showRecommend() {
        // The frame and the text are hidden or shown together, keyed on whether the recommendation
        // is null or empty.
        String recommend = goodsDetail.getRecommend();
        if (TextUtils.isEmpty(recommend)) {
            recommendLayout.setVisibility(View.GONE);
            recommendText.setVisibility(View.GONE);
        } else {
            recommendText.setText(recommend);
            recommendText.setVisibility(View.VISIBLE);
            recommendLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示商品图片和倒计时
     */
    private void showImagesAndCountDown() {
        // When the countdown shows, the page indicator container gets a 25dp bottom margin to
        // clear the countdown text; otherwise the bottom margin is 0. The right margin is 20dp in
        // both cases. At a density of 3, 25dp becomes 75px.
        List<String> imgUrls = goodsDetail.getItemDetailImgUrls();
        setupImageViewPager(imgUrls); //显示商品图片
        // 倒计时
        if (goodsDetail.isShowCountDown()) {
            countDownText.setVisibility(View.VISIBLE);
            startCountDown(DateUtil.parseDateMinute(goodsDetail.getEndTime()));
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) roundContainer.getLayoutParams();
            lp.setMargins(0, 0, DeviceUtil.dp2px(20), DeviceUtil.dp2px(25));
            roundContainer.setLayoutParams(lp);
        } else {
            countDownText.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) roundContainer.getLayoutParams();
            lp.setMargins(0, 0, DeviceUtil.dp2px(20), 0);
            roundContainer.setLayoutParams(lp);
        }
    }

    /**
     * The group item scroller appears only with two or more items. A single item, an empty list or
     * null hides it, since there is nothing to switch between.
     */
    private void showGroupItems() {
        List<GroupItemPOJO> groupItemDatas = goodsDetail.getGroupItems();
        if (!CollectionUtils.isCollectionEmpty(groupItemDatas) && groupItemDatas.size() > 1) {
            groupItemsScroll.setVisibility(View.VISIBLE);
            groupItemsView.setGroupItemDatas(goodsDetail.getShareId(), groupItemDatas);
        } else {
            groupItemsScroll.setVisibility(View.GONE);
        }
    }

    /**
     * The section is keyed on the activity text alone. When the title is empty, the R.string.sale
     * resource is shown as the title.
     */
    private void showActivityInfo() {
        String activityText = goodsDetail.getActivityText();
        if (TextUtils.isEmpty(activityText)) {
            saleLayout.setVisibility(View.GONE);
        } else {
            saleLayout.setVisibility(View.VISIBLE); // 正在举行的活动布局要显示
            String activityTitle = goodsDetail.getActivityTextTitle();
            String title = TextUtils.isEmpty(activityTitle) ? ResourceUtil.getString(R.string.sale) : activityTitle;
            saleTitleText.setText(title);
            saleText.setText(activityText);
        }
    }

    /**
     * Both the image container and the pager are forced to a square of screen width; a 1080px
     * screen gives 1080 by 1080. The size is reported through sizeChangeListener, and the
     * indicator starts at 1 over the image count, for example 1/5 for five URLs.
     */
    private void setupImageViewPager(final List<String> imgList) {
        int width = DeviceUtil.getScreenWidth();

        LinearLayout.LayoutParams imgRLLayoutParams = (LinearLayout.LayoutParams) imgLayout.getLayoutParams();
        imgRLLayoutParams.width = width;
        imgRLLayoutParams.height = width;
        imgLayout.setLayoutParams(imgRLLayoutParams);

        // The white background is applied only on API 21 and above, and only while the fragment is
        // attached.
        if (Build.VERSION.SDK_INT >= 21) {  // 5.0以上设置背景色为白色
            if (isAdded()) {
                goodsImgLayout.setBackgroundColor(0xffffffff);
            }
        }

        // 改变ViewPage宽度，使其等宽高
        RelativeLayout.LayoutParams mViewPagerLayoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        mViewPagerLayoutParams.width = width;
        mViewPagerLayoutParams.height = width;
        viewPager.setLayoutParams(mViewPagerLayoutParams);
        if (sizeChangeListener != null) sizeChangeListener.onSizeChanged(width, width);

        int totalPage = imgList.size();
        mPageTextView.setText(1 + "/" + totalPage);

        if (pagerAdapter == null) {
            pagerAdapter = new GLGoodsDetailAdapter(mActivity, width, width);
        }
        // Setting the adapter again on each bind makes the pager rebuild its pages from the newly
        // bound detail, since getCount reads goodsDetail live.
        viewPager.setAdapter(pagerAdapter);
        // ViewPager keeps one listener set this way, so each bind replaces the previous listener
        // along with its gesture state fields.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // mCurrentPos is the last selected page. hasScrollAfter is false while a drag is
            // between the last image and the trailing page. doScrollNextLabel and isRotateArrow
            // alternate so each arrow animation runs once per crossing. isAnti records whether the
            // drag is past the threshold.
            int mCurrentPos = 0;
            boolean hasScrollAfter = true;
            boolean doScrollNextLabel = true;
            boolean isRotateArrow = false;
            boolean isAnti = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position equal to the last image index means the drag is between that image and
                // the extra trailing page, and positionOffset is how much of the trailing page is
                // revealed. With four images, position 3 and offset 0.5 passes the 0.35 threshold.
                if (position == imgList.size() - 1) {
                    if (positionOffset > 0.35) {
                        isAnti = true;
                        //防止重复滑动
                        if (pagerAdapter.arrowImg != null && pagerAdapter.detailText != null && doScrollNextLabel) {
                            doScrollNextLabel = false;
                            ObjectAnimator animator = ObjectAnimator.ofFloat(pagerAdapter.arrowImg, "rotation", 0, 180);
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    pagerAdapter.detailText.setText("松开跳到详情");
                                    isRotateArrow = true;

                                }
                            });
                            animator.setDuration(500).start();
                        }
                    } else if (positionOffset <= 0.35 && positionOffset > 0) {
                        isAnti = false;
                        if (pagerAdapter.arrowImg != null && pagerAdapter.detailText != null && isRotateArrow) {
                            isRotateArrow = false;
                            ObjectAnimator animator = ObjectAnimator.ofFloat(pagerAdapter.arrowImg, "rotation", 180, 360);
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    pagerAdapter.detailText.setText("继续滑动跳到详情");
                                    doScrollNextLabel = true;
                                }
                            });
                            animator.setDuration(500).start();
                        }
                    }
                    hasScrollAfter = false;
                } else {
                    hasScrollAfter = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPos = position;
                // The trailing page has index equal to the image count, so selecting it leaves the
                // indicator unchanged; with four images it keeps showing 4/4.
                if (position < imgList.size()) {
                    mPageTextView.setText((position + 1) + "/" + imgList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When the pager starts settling after a drag at the last-image boundary, a
                // release past the threshold tells the host through onFinish. In either case the
                // pager is snapped back to the last image so the trailing page never stays
                // selected.
                if (mCurrentPos == imgList.size() - 1 && !hasScrollAfter) {
                    if (state == ViewPager.SCROLL_STATE_SETTLING) {
                        if (isAnti && scrollListener != null) {
                            scrollListener.onFinish();
                        }
                        // The Handler is created on the main thread and so posts to its looper,
                        // which runs setCurrentItem after this state callback has returned.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(imgList.size() - 1);
                            }
                        });

                    }
                }
            }
        });
        // The labels are laid out against the same square size given to the pager.
        setupLabels(width, width);
    }

    /**
     * 显示标签
     *
     * @param containerWidth
     * @param containerHeight
     */
    private void setupLabels(final int containerWidth, final int containerHeight) {
        List<LabelPOJO> list = goodsDetail.getLabelList();
        mLableViewLogic.showPositionedLabels(rlLableList, containerWidth, containerHeight, list);
    }

    /**
     * The two-character prefix of a currency sign and a space is left at the default size, and the
     * span from index 2 enlarges only the number to 20sp in pixels. A price of 99.00 becomes the
     * sign, a space and a large 99.00.
     */
    private void showPrice() {
        String curPrice = "¥ " + goodsDetail.getItemCurPrice();

        SpannableString ss = new SpannableString(curPrice);
        int size = DeviceUtil.spToPx(20);
        ss.setSpan(new AbsoluteSizeSpan(size), 2, curPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mNormalTextView.setText(ss);

        List<PriceBean> dsbLabel = goodsDetail.getDsbPriceLabel();

        // A non-empty label list is read as index 0 for the VIP price and index 1 for the SVIP
        // price. Each label's color string tints its badge background.
        if (CollectionUtils.isCollectionEmpty(dsbLabel)) {
            mVipPriceTextView.setVisibility(View.GONE);
            mSvipPriceTextView.setVisibility(View.GONE);
        } else {
            mVipPriceTextView.setVisibility(View.VISIBLE);
            mSvipPriceTextView.setVisibility(View.VISIBLE);
            mVipPriceTextView.setText("VIP:" + dsbLabel.get(0).getValue());
            setTextViewBackgroundColor(mVipPriceTextView, dsbLabel.get(0).getColor());
            mSvipPriceTextView.setText("SVIP:" + dsbLabel.get(1).getValue());
            setTextViewBackgroundColor(mSvipPriceTextView, dsbLabel.get(1).getColor());
        }
    }

    /**
     * mutate() gives this view its own drawable state, so changing the color does not recolor
     * other views that share the background resource. The background must be a GradientDrawable,
     * and the color string must be in a form Color.parseColor accepts, such as #FF3366.
     */
    private void setTextViewBackgroundColor(TextView textView, String color) {
        GradientDrawable drawable = (GradientDrawable) textView.getBackground().mutate();
        drawable.setColor(Color.parseColor(color));
    }

    /**
     * When a notice is shown, the shop spacer's top margin is set to 0. When there is no notice,
     * that margin is left as it was, not restored.
     */
    private void showNotice() {
        String notice = goodsDetail.getNotice();
        if (TextUtils.isEmpty(notice)) {
            noticeSpace.setVisibility(View.GONE);
            tvNotice.setVisibility(View.GONE);
        } else {
            noticeSpace.setVisibility(View.VISIBLE);
            tvNotice.setVisibility(View.VISIBLE);
            tvNotice.setText(notice);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shopSpace.getLayoutParams();
            layoutParams.topMargin = 0;
            shopSpace.setLayoutParams(layoutParams);
        }
    }

    /**
     * The section needs both share type 1 and a non-null rule info. Inside it, setRuleText may
     * hide the rules view again when the rule list is empty.
     */
    private void showGroupBuyRule() {
        GroupBuyRuleInfoPOJO infoPOJO = goodsDetail.getGroupBuyRuleInfo();
        if (goodsDetail.getShareType() == 1
                && infoPOJO != null) {
            groupBuyRuleSpace.setVisibility(View.VISIBLE);
            groupBuyRuleLayout.setVisibility(View.VISIBLE);
            groupBuyRulesView.setVisibility(View.VISIBLE);
            groupBuyRuleTitle.setText(infoPOJO.getTitle());
            setRuleText(infoPOJO.getRuleText());
            updateGroupBuyRuleImage(infoPOJO);
        } else {
            groupBuyRuleSpace.setVisibility(View.GONE);
            groupBuyRuleLayout.setVisibility(View.GONE);
            groupBuyRulesView.setVisibility(View.GONE);
            groupBuyRuleImage.setVisibility(View.GONE);
        }
    }

    /**
     * 设置拼团规则说明
     *
     * @param rules
     */
    private void setRuleText(List<String> rules) {
        if (CollectionUtils.isCollectionEmpty(rules)) {
            groupBuyRulesView.setVisibility(View.GONE);
        } else {
            groupBuyRulesView.setVisibility(View.VISIBLE);
            groupBuyRulesView.setRulesTexts(rules);
        }
    }

    /**
     * The width is screen width minus 20dp, and the height is that width divided by the image
     * proportion. A non-positive proportion forces a height of 0. For example, 1020px with a
     * proportion of 2.0 gives 510px.
     */
    private void updateGroupBuyRuleImage(GroupBuyRuleInfoPOJO groupBuyRuleInfoPOJO) {
        String imgUrl = groupBuyRuleInfoPOJO.getGroupBuyInfoImg();
        if (TextUtils.isEmpty(imgUrl)) {
            groupBuyRuleImage.setVisibility(View.GONE);
        } else {
            groupBuyRuleImage.setVisibility(View.VISIBLE);
            int scaleWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20);
            float scale = (float) groupBuyRuleInfoPOJO.getGroupBuyInfoImgProportion();
            int scaleHeight = (int) (scaleWidth / groupBuyRuleInfoPOJO.getGroupBuyInfoImgProportion()); // 图片要显示的高度
            if (scale <= 0) {
                scaleHeight = 0;
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) groupBuyRuleImage.getLayoutParams();
            params.width = scaleWidth;
            params.height = scaleHeight;
            groupBuyRuleImage.setLayoutParams(params);
            ImageUtil.setImageMaxSize(scaleWidth, scaleHeight, groupBuyRuleImage);
            Glide.with(mActivity).load(imgUrl).into(groupBuyRuleImage);
        }
    }

    /**
     * The title text is set whenever share type is 1 and the info exists, even if the user list is
     * empty and the whole block ends up hidden.
     */
    private void showGroupBuyPeople() {
        GroupBuyPeopleInfoPOJO infoPOJO = goodsDetail.getGroupBuyPeopleInfo();
        if (goodsDetail.getShareType() == 1
                && infoPOJO != null) {
            groupBuyPeopleTitle.setText(infoPOJO.getTitle());
            List<GroupBuyUserListPOJO> list = infoPOJO.getGroupBuyUserList();
            if (CollectionUtils.isCollectionEmpty(list)) {
                groupBuyPeopleSpace.setVisibility(View.GONE);
                groupBuyPeopleLayout.setVisibility(View.GONE);
                groupBuyPeopleLine.setVisibility(View.GONE);
                groupBuyHeaderView.setVisibility(View.GONE);
            } else {
                groupBuyPeopleSpace.setVisibility(View.VISIBLE);
                groupBuyPeopleLayout.setVisibility(View.VISIBLE);
                groupBuyPeopleLine.setVisibility(View.VISIBLE);
                groupBuyHeaderView.setVisibility(View.VISIBLE);
                groupBuyHeaderView.setGroupBuyPepleHeaderJoin(list, infoPOJO.getJoinPeople());
            }
        } else {
            groupBuyPeopleSpace.setVisibility(View.GONE);
            groupBuyPeopleLayout.setVisibility(View.GONE);
            groupBuyHeaderView.setVisibility(View.GONE);
            groupBuyPeopleLine.setVisibility(View.GONE);
        }
    }

    /**
     * Detail info and commitment are refreshed only when shop info exists. Without shop info,
     * those views keep whatever an earlier bind put in them.
     */
    private void showShopInfo() {
        DetailShopInfoPOJO shopInfoPOJO = goodsDetail.getShopInfo();
        if (shopInfoPOJO == null) {
            shopSpace.setVisibility(View.GONE);
            shopLayout.setVisibility(View.GONE);
            shopLine.setVisibility(View.GONE);
        } else {
            shopSpace.setVisibility(View.VISIBLE);
            shopLayout.setVisibility(View.VISIBLE);
            shopLine.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(shopInfoPOJO.getCountryImg()).into(ivShopIcon);
            shopNameText.setText(shopInfoPOJO.getShopName());

            updateDetailInfo(shopInfoPOJO);
            updateCommitment(shopInfoPOJO);
        }
    }

    private void updateDetailInfo(DetailShopInfoPOJO shopInfoPOJO) {
        detailInfoView.setDetailInfo(shopInfoPOJO.getModuleInfoList());
    }

    /**
     * The image spans the full screen width, and its height comes from the commitment's
     * proportion; 1080px with a proportion of 3.0 gives 360px. Tapping it calls onCommitmentClick,
     * which rereads the commitment from the currently bound detail.
     */
    private void updateCommitment(DetailShopInfoPOJO shopInfoPOJO) {
        DetailInfoPOJO detailInfoPOJO = shopInfoPOJO.getCommitmentInfo();
        if (detailInfoPOJO == null) {
            commitmentInfoLayout.setVisibility(View.GONE);
        } else {
            commitmentInfoLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = commitmentImage.getLayoutParams();
            params.width = DeviceUtil.getScreenWidth();
            params.height = (int) (params.width / detailInfoPOJO.getImgProportion());
            commitmentImage.setLayoutParams(params);
            Glide.with(mActivity).load(shopInfoPOJO.getCommitmentInfo().getImgUrl()).into(commitmentImage);

            commitmentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCommitmentClick();
                }
            });
        }
    }

    /**
     * Without an icon, the name gets a 10dp left margin; with an icon, 5dp. Hiding starts from the
     * detail's no-brand flag and is forced on when icon, name and description are all empty. When
     * only icon and name are empty, brandLayout is set gone here, but the later setBrandVisible
     * call decides its final visibility.
     */
    private void showBrandInfo() {
        String imgUrl = goodsDetail.getBrandImg();
        String name = goodsDetail.getBrandName();
        String brandDesc = goodsDetail.getBrandDesc();

        boolean imgUrlEmpty = false;
        boolean nameEmpty = false;
        boolean brandDescEmpty = false; // 品牌描述为空则为true
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) brandNameText.getLayoutParams();
        if (TextUtils.isEmpty(imgUrl)) {
            brandIcon.setVisibility(View.GONE);
            lp.leftMargin = DeviceUtil.dp2px(10);
            imgUrlEmpty = true;
        } else {
            brandIcon.setVisibility(View.VISIBLE);
            lp.leftMargin = DeviceUtil.dp2px(5);
            Glide.with(mActivity).load(imgUrl).into(brandIcon);
        }
        brandNameText.setLayoutParams(lp);

        if (TextUtils.isEmpty(name)) {
            brandNameText.setVisibility(View.GONE);
            nameEmpty = true;
        } else {
            brandNameText.setVisibility(View.VISIBLE);
            brandNameText.setText(name);
        }

        if (!TextUtils.isEmpty(brandDesc)) {
            SparseBooleanArray localSparseBooleanArray = new SparseBooleanArray();
            localSparseBooleanArray.put(0, true);
        } else {
            brandDescEmpty = true;
        }

        boolean isHideBrand = goodsDetail.isNoBrand();

        if (imgUrlEmpty && nameEmpty) {
            brandLayout.setVisibility(View.GONE);
            if (brandDescEmpty) {
                isHideBrand = true; //只显示品牌描述的时候显示品牌
            }
        }

        setBrandVisible(isHideBrand);

    }

    /**
     * The spacer and the layout are always toggled together.
     */
    private void setBrandVisible(boolean isHideBrand) {
        if (isHideBrand) {  // 隐藏品牌space和品牌布局
            brandSpace.setVisibility(View.GONE);
            brandLayout.setVisibility(View.GONE);
        } else {
            brandSpace.setVisibility(View.VISIBLE);
            brandLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示广告图片
     */
    private void showAdImage() {
        DetailTransitionInfoPOJO infoPOJO = goodsDetail.getAdTransitionInfo();
        if (infoPOJO != null && !TextUtils.isEmpty(infoPOJO.getImgUrl())) {
            adSpace.setVisibility(View.VISIBLE);
            adImage.setVisibility(View.VISIBLE);
            int realWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20);
            int realheight = (int) (realWidth / infoPOJO.getImgProportion());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adImage.getLayoutParams();
            layoutParams.width = realWidth;
            layoutParams.height = realheight;
            adImage.setLayoutParams(layoutParams);
            ImageUtil.setImageMaxSize(realWidth, realheight, adImage);
            Glide.with(mActivity).load(infoPOJO.getImgUrl()).into(adImage);
        } else {
            adSpace.setVisibility(View.GONE);
            adImage.setVisibility(View.GONE);
        }
    }

    /**
     * 开始倒计时
     *
     * @param endTime 结束时间
     */
    private void startCountDown(Date endTime) {
        Date nowTime = new Date();
        long leftTime = endTime.getTime() - nowTime.getTime();

        final String countDownOverStr = ResourceUtil.getString(R.string.be_through_with);
        final String surplusStr = ResourceUtil.getString(R.string.surplus);
        final String dayStr = ResourceUtil.getString(R.string.day);
        final String hourStr = ResourceUtil.getString(R.string.hour);
        final String minuteStr = ResourceUtil.getString(R.string.minute);
        final String secondStr = ResourceUtil.getString(R.string.second);

        countDownText.setText(countDownOverStr);
        countDownTimer = new CountDownTimer(leftTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 距离结束天时分秒
                Map<String, Long> surplusTime = DateUtil.toDurationMap(millisUntilFinished);
                // Each tick joins the prefix, the day count and day unit, then hour, minute and
                // second, each passed through formatTwoDigits and followed by its unit.
                long day = surplusTime.get("day");
                String hour = NumberFormatUtil.formatTwoDigits(surplusTime.get("hour"));
                String minute = NumberFormatUtil.formatTwoDigits(surplusTime.get("minute"));
                String second = NumberFormatUtil.formatTwoDigits(surplusTime.get("second"));
                // 拼接剩余时间
                StringBuffer surplusTimeBuffer = new StringBuffer();
                surplusTimeBuffer.append(surplusStr).append(day).append(dayStr);
                surplusTimeBuffer.append(hour).append(hourStr);
                surplusTimeBuffer.append(minute).append(minuteStr);
                surplusTimeBuffer.append(second).append(secondStr);

                countDownText.setText(surplusTimeBuffer.toString());
            }

            @Override
            public void onFinish() {
                countDownText.setText(countDownOverStr);
            }
        };
        countDownTimer.start();
    }

    /**
     * 释放定时器
     */
    public void releaseTimers() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (activeShareLimitView != null) {
            activeShareLimitView.release();
        }
    }

    /**
     * 活动分享是否已结束
     */
    public boolean isActiveShareLimitOver() {
        // False when the share-limit view was not found; otherwise the view's own answer.
        return activeShareLimitView != null && activeShareLimitView.isActiveShareLimitOver();
    }

    /**
     * 获取分享商品状态
     */
    public int getActiveShareLimitStatus() {
        // Returns -1 when the share-limit view was not found.
        return activeShareLimitView != null ? activeShareLimitView.getActiveShareLimitStatus() : -1;
    }

    /**
     * Reached from the commitment image. It returns early when no detail or shop info is bound,
     * and otherwise opens the sheet with gravity value 101 and the shop icon.
     */
    private void onCommitmentClick() {
        if (goodsDetail == null) return;
        DetailShopInfoPOJO shopInfoPOJO = goodsDetail.getShopInfo();
        if (shopInfoPOJO == null) return;
        showCommitmentSheet(101, shopInfoPOJO.getIcon(), shopInfoPOJO.getCommitmentInfo());
    }

    /**
     * Nothing opens when the info is null or its description list is empty. The bottom fragment
     * receives the detail, icon and gravity through its arguments. The host activity must be a
     * GoodsDetailActivity because of the cast.
     */
    private void showCommitmentSheet(int layoutGravity, String icon, DetailInfoPOJO detailInfoPOJO) {
        // 内容为空就不弹起了
        if (detailInfoPOJO == null || CollectionUtils.isCollectionEmpty(detailInfoPOJO.getDetailDesc())) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("detail", detailInfoPOJO);
        args.putString("icon", icon);
        args.putInt("layoutGravity", layoutGravity);

        GoodsBottomFragment goodsBottomFragment = new GoodsBottomFragment();
        goodsBottomFragment.setArguments(args);

        // The sheet is built non-immersive at half the screen height, and both left and right
        // clicks cancel it. The built sheet is kept in the static bottomSheet field.
        bottomSheet = new com.norlavo.bottomsheetlib.BottomSheetBuilder((GoodsDetailActivity) mActivity)
                .setImmersiveEnabled(false)
                .addShowListener(new DialogInterface.OnShowListener() { // 显示事件
                    @Override
                    public void onShow(DialogInterface dialog) {
                    }
                })
                .setClickListener(new com.norlavo.bottomsheetlib.callback.ClickListener() {
                    @Override
                    public void onBackgroundClick(com.norlavo.bottomsheetlib.callback.BottomSheet dialog, int position) {
                    }

                    @Override
                    public void onLeftClick(com.norlavo.bottomsheetlib.callback.BottomSheet dialog, int position) {
                        dialog.cancel();
                    }

                    @Override
                    public void onRightClick(com.norlavo.bottomsheetlib.callback.BottomSheet dialog, int position) {
                        dialog.cancel();
                    }
                })
                .setHeightRatio(0.5f)
                .setDismissListener(new com.norlavo.bottomsheetlib.callback.DismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                })
                .build();
        bottomSheet.addPage(goodsBottomFragment, new com.norlavo.bottomsheetlib.util.BottomSheetConfig().setTitle(detailInfoPOJO.getDetailTitle()));
        bottomSheet.show();
    }

    /**
     * These overrides only satisfy the interface; the image pager reports through the listener set
     * in setupImageViewPager.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shop, brand, ad, group-buy rule and VIP taps all go through ClickUtil's no-fast-click
     * wrapper to onNoFastClick. Detail info rows report back to onClickDetailInfo.
     */
    private void setListener() {
        ClickUtil.setOnNoFastClickListener(shopLayout, this); //商铺
        ClickUtil.setOnNoFastClickListener(brandLayout, this); //品牌
        ClickUtil.setOnNoFastClickListener(adImage, this); //广告图
        ClickUtil.setOnNoFastClickListener(groupBuyRuleLayout, this);
        ClickUtil.setOnNoFastClickListener(mVipLayout, this);
        detailInfoView.setDetailInfoListener(this);

        // Every scroll change forwards the current vertical scroll offset to the host's
        // onProgress.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollListener != null) {
                    scrollListener.onProgress(v.getScrollY());
                }
            }
        });

        // Checking a group item makes its share id the fragment's current one and passes it to the
        // host's onTick.
        groupItemsView.setItemCheckedListener(new GLDetailGroupItemsView.ItemCheckedListener() {
            @Override
            public void onItemChecked(long shareId) {
                GoodsDetailTopFragment.this.shareId = shareId;
                if (scrollListener != null) {
                    scrollListener.onTick(shareId);
                }
            }
        });

        groupBuyHeaderView.setOnClickUTokenHeaderCallback(new GLGroupChatUserHeaderView.IOnClickUTokenHeaderCallback() {
            @Override
            public void onClickHeader(String uToken) {
            }
        });

        groupBuyHeaderView.setOnClickTotalPeopleCallback(new GLGroupChatUserHeaderView.IOnClickTotalPeopleCallback() {
            @Override
            public void onClickTotalPeople() {
                if (goodsDetail != null) {
                }
            }
        });
    }

    /**
     * The page data model is copied under pageReferName on every tap, before the switch. Shop taps
     * stamp the copy with page refer 6 and brand taps with 5. Ad taps pass the original model. VIP
     * taps go to login first when the user is not logged in.
     */
    @Override
    public void onNoFastClick(View v) {
        GLViewPageDataModel cloneViewPageDataModel = mViewPageDataModel.copy(pageReferName);
        switch (v.getId()) {
            case R.id.vip_layout://跳转到开通VIP界面
                if (UserPreferences.isLoggedIn(mActivity)) {
                    ActivityNavigator.openVip(mActivity, mViewPageDataModel);
                } else {
                    ActivityNavigator.openLogin(mActivity);
                }
                break;
            case R.id.llGroupBuyRuleInfo:
                GroupBuyRuleInfoPOJO ruleInfoPOJO = goodsDetail.getGroupBuyRuleInfo();
                if (ruleInfoPOJO != null) {
                    ActivityNavigator.openWebView(mActivity, ruleInfoPOJO.getDetailUrl(), ruleInfoPOJO.getTitle(), true, mViewPageDataModel);
                }
                break;
            case R.id.llShop: // 商铺
                if (goodsDetail != null && goodsDetail.getShopInfo() != null) {
                    cloneViewPageDataModel.setPageRefer(6);
                    BasePageJumpPOJO transitionInfoPOJO = goodsDetail.getShopInfo().getShopTransitionInfo();
                    if (transitionInfoPOJO != null) {
                        transitionInfoPOJO.setViewPageDataModel(cloneViewPageDataModel);
                    }
                    AdvertClickHandler.handleClick(mActivity, transitionInfoPOJO);
                }
                break;
            case R.id.llBrand: // 品牌
                if (goodsDetail != null) {
                    cloneViewPageDataModel.setPageRefer(5);
                    BasePageJumpPOJO transitionInfoPOJO = goodsDetail.getBrandTransitionInfo();
                    if (transitionInfoPOJO != null) {
                        transitionInfoPOJO.setViewPageDataModel(cloneViewPageDataModel);
                    }
                    AdvertClickHandler.handleClick(mActivity, transitionInfoPOJO);
                }
                break;
            case R.id.ivAdv: // 广告图片
                if (goodsDetail != null) {
                    DetailTransitionInfoPOJO transitionInfoPOJO = goodsDetail.getAdTransitionInfo();
                    if (transitionInfoPOJO != null) {
                        transitionInfoPOJO.setViewPageDataModel(mViewPageDataModel);
                    }
                    AdvertClickHandler.handleClick(mActivity, transitionInfoPOJO);
                }
                break;
        }
    }

    /**
     * Called by the detail info view for a tapped row. It opens the sheet with gravity value 100,
     * using the shop icon, or an empty string when there is no shop info.
     */
    @Override
    public void onClickDetailInfo(DetailInfoPOJO detailInfoPOJO) {
        DetailShopInfoPOJO shopInfoPOJO = goodsDetail.getShopInfo();
        String icon = (shopInfoPOJO != null) ? shopInfoPOJO.getIcon() : "";
        showCommitmentSheet(100, icon, detailInfoPOJO);
    }

    /**
     * Has one page per image URL plus one trailing page that carries the pull-to-detail arrow and
     * label. The page count is read from goodsDetail on every call.
     */
    public class GLGoodsDetailAdapter extends PagerAdapter {
        private Context context;
        private int height;
        private int itemWidth;
        /**
         * These fields point at views of the trailing page and are set whenever that page is
         * instantiated. They stay null before then, which is why the pager listener checks them.
         */
        private ImageView arrowImg;
        private TextView detailText;

        public GLGoodsDetailAdapter(Context context, int itemWidth, int height) {
            this.context = context;
            this.itemWidth = itemWidth;
            this.height = height;
        }

        @Override
        public int getCount() {
            return goodsDetail.getItemDetailImgUrls().size() + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view;
            // Image pages get a fixed size from the constructor's dimensions. A tap opens the
            // image preview at this page's index over the full URL list.
            if (position < goodsDetail.getItemDetailImgUrls().size()) {
                ImageView imageView = new ImageView(context);

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, height);
                imageView.setLayoutParams(layoutParams);

                ImageUtil.setImageMaxSize(itemWidth, height, imageView);
                String url = goodsDetail.getItemDetailImgUrls().get(position);
                if (Util.isOnMainThread()) {
                    Glide.with(context).load(url).into(imageView);
                }
                Glide.with(context).load(url).into(imageView);

                ClickUtil.setOnNoFastClickListener(imageView, new ClickUtil.OnNoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        ActivityNavigator.openImageReview(context, position, goodsDetail.getItemDetailImgUrls());
                    }
                });

                container.addView(imageView);
                view = imageView;
            } else {
                // The trailing page is inflated without attaching and then added by hand, matching
                // how destroyItem removes it.
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.more_view, container, false);
                detailText = (TextView) view.findViewById(R.id.tv);
                arrowImg = (ImageView) view.findViewById(R.id.iv);
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view does not clear arrowImg or detailText; they keep pointing at the
            // last trailing page until it is instantiated again.
            container.removeView((View) object);
        }
    }

    /**
     * 商品详情页埋点
     */
    private void trackDetailEvent() {
        Map<String, String> mapData = buildEventParams();
        if (mapData != null) {
            EventConstants.onEvent(mActivity, "HaitaoDetail", mapData);
        }
    }

    /**
     * The map holds the share id and both category values as strings. It is null when no detail is
     * bound.
     */
    private Map<String, String> buildEventParams() {
        Map<String, String> mapData = null;
        if (goodsDetail != null) {
            // 参数类型为 Map<String, String>
            mapData = new HashMap<String, String>();
            mapData.put("shareId", String.valueOf(goodsDetail.getShareId()));
            mapData.put("firstCategory", String.valueOf(goodsDetail.getFirstCategory()));
            mapData.put("secondCategory", String.valueOf(goodsDetail.getSecondCategory()));
        }
        return mapData;
    }

    /**
     * This static field is shared by every instance of the fragment class and holds the most
     * recently built commitment sheet.
     */
    public static com.norlavo.bottomsheetlib.callback.BottomSheet bottomSheet;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The static sheet reference is cleared before the superclass teardown; the sheet itself is
     * not dismissed here.
     */
    @Override
    public void onDestroy() {
        if (bottomSheet != null) {
            bottomSheet = null;
        }
        super.onDestroy();
    }
}
