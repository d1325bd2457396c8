/*
 * Shows a two-column product search result with sort buttons, removable filter tags, a right-side
 * filter drawer and an optional collapsing banner. One ScreenValues object holds every filter and
 * sort choice: launch extras seed it, and drawer taps, tag clear listeners and results returned
 * from other pages change it. It is also handed to the drawer fragments. Loading runs refreshAll,
 * then onRefresh, then RecyclerScrollListener.onLoadMore, then requestSearchList. Each successful
 * page goes to handleSearchResult and then to requestFiltrateCondition, whose response rebuilds
 * the drawer's tag flows and supplies the fragments' lists. Clicks routed to onNoFastClick are
 * ignored until a condition response has arrived.
 */
package com.mivonor.duoshoubang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.GLBrandHeaderScrollAdapter;
import com.mivonor.duoshoubang.adapter.GLSeriesRecommendAdapter;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.duoshoubang.fragment.ScreenBrandNewFragment;
import com.mivonor.duoshoubang.fragment.ScreenPriceNewFragment;
import com.mivonor.duoshoubang.fragment.ScreenShopNewFragment;
import com.mivonor.duoshoubang.fragment.ScreenSizeNewFragment;
import com.mivonor.duoshoubang.fragment.ScreenTypeNewFragment;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.BannerIntroducePOJO;
import com.mivonor.duoshoubang.pojo.BrandInfoPOJO;
import com.mivonor.duoshoubang.pojo.CateInfoPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.HotBrandListPOJO;
import com.mivonor.duoshoubang.pojo.HotCategoryPOJO;
import com.mivonor.duoshoubang.pojo.HotShopListPOJO;
import com.mivonor.duoshoubang.pojo.ItemSearchExtPOJO;
import com.mivonor.duoshoubang.pojo.MaskInfoPOJO;
import com.mivonor.duoshoubang.pojo.NewFiltrateConditionPOJO;
import com.mivonor.duoshoubang.pojo.ScreenBrandPOJO;
import com.mivonor.duoshoubang.pojo.ScreenCategoryPOJO;
import com.mivonor.duoshoubang.pojo.ScreenPricePOJO;
import com.mivonor.duoshoubang.pojo.ScreenSexPOJO;
import com.mivonor.duoshoubang.pojo.ScreenShopPOJO;
import com.mivonor.duoshoubang.pojo.SellHotListPOJO;
import com.mivonor.duoshoubang.pojo.ShopInfoPOJO;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.CustomerServiceManager;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.util.GLShareUtil;
import com.mivonor.duoshoubang.util.GLStaticResourceUtil;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.RecyclerViewUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.util.StringUtil;
import com.mivonor.duoshoubang.util.ToastUtil;
import com.mivonor.duoshoubang.view.FlowLayout2;
import com.mivonor.duoshoubang.view.FlowLayoutMore;
import com.mivonor.duoshoubang.view.GLFloatView;
import com.mivonor.duoshoubang.view.GLReloadView;
import com.mivonor.duoshoubang.view.GLSearchTitleBar;
import com.mivonor.duoshoubang.view.GLSearchTitleBarNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own listener for four callbacks: the search adapter's footer, the debounced click
 * helper and both search title bars. onBack, toSearch and toShare serve both title bars at once,
 * because setListener hands this activity to each of them.
 */
public class HaiTaoFiltrateActivity extends BaseActivity implements GLSeriesRecommendAdapter.FooterClickListener, ClickUtil.OnNoFastClickListener,GLSearchTitleBar.SearchTitleBarClick,GLSearchTitleBarNew.SearchTitleBarClick{

    /**
     * Static, so it is shared by every instance of this screen. It is read from the launch extras
     * and cleared when the screen closes.
     */
    public static String maskKey = null;

    public static final String MAINLY_KEY = "mainly";

    /**
     * Static. It is set from the keyword page result and cleared when the screen closes.
     */
    public static String keyword = null;

    /**
     * filtrateScrollLayout holds the removable filter tags, and filtrateLayout and filtrateLine
     * are the row and divider around it. addFiltrateTag shows both, and removeFiltrateTag hides
     * both once the last tag is gone.
     */
    private LinearLayout filtrateLayout;
    private LinearLayout filtrateScrollLayout;
    private View filtrateLine;

    /**
     * Public panel that shows one drawer fragment. The shop, brand, category and size section
     * headers make it visible before switching fragments, and a tap on transLeftLayout hides it
     * again.
     */
    public LinearLayout allLayout;

    /**
     * Each section pairs two flows. The plain flow (shopFlow) is filled first with hot entries.
     * Once its size listener fires, the list is redrawn into the more flow (shopMoreFlow), which
     * then replaces it on screen. The brand, EU size and US size sections below follow the same
     * pattern.
     */
    private RelativeLayout shopLayout;
    private LinearLayout shopListLayout;
    private FlowLayout2 shopFlow;
    private FlowLayoutMore shopMoreFlow;

    private LinearLayout brandListLayout;
    private RelativeLayout brandLayout;
    private FlowLayout2 brandFlow;
    private FlowLayoutMore brandMoreFlow;

    private LinearLayout categoryListLayout;
    private RelativeLayout categoryLayout;
    private FlowLayout2 categoryFlow;

    private FlowLayout2 sexFlow;
    private LinearLayout sexLayout;

    private LinearLayout priceListLayout;
    private FlowLayout2 priceFlow;
    private EditText priceStartEdit;
    private EditText priceEndEdit;

    private RelativeLayout sizeLayout;
    private LinearLayout euSizeListLayout;
    private FlowLayout2 euSizeFlow;
    private FlowLayoutMore euSizeMoreFlow;

    private RelativeLayout usSizeLayout;
    private LinearLayout usSizeListLayout;
    private FlowLayout2 usSizeFlow;
    private FlowLayoutMore usSizeMoreFlow;

    private TextView resetText;
    private TextView sureText;

    /**
     * Maps a hot shop's display name to its id, so a tapped tag can be turned into a shop filter.
     * showHotShops fills it for every hot shop, and onShopSizeChanged trims it to the first size
     * entries. While it is empty, tag taps only show a loading toast.
     */
    public HashMap<String, Long> shopIdMap;
    /**
     * Names drawn in shopMoreFlow. showHotShops clears it, then onShopSizeChanged fills it with
     * the shortened hot list plus any selected shop missing from it.
     */
    private ArrayList<String> shopNameList;
    /**
     * Same role as shopIdMap, but for brands. showHotBrands fills it and onBrandSizeChanged trims
     * it.
     */
    private HashMap<String, Long> brandIdMap;
    private ArrayList<String> brandNameList;
    /**
     * Display names of the current hot categories. showCategories uses them to decide whether the
     * selected category needs an extra tag of its own.
     */
    private ArrayList<String> categoryNameList;
    /**
     * Names shown in euSizeMoreFlow and usSizeMoreFlow. Each size callback rebuilds them from the
     * shortened hot list plus the selected sizes.
     */
    private ArrayList<String> euSizeNameList;
    private ArrayList<String> usSizeNameList;
    /**
     * Snapshot of the filter state, copied from screenValues on the first successful condition
     * response. resetFiltrate copies it back, so reset returns to the filters in effect right
     * after the first load rather than to an empty state.
     */
    private ScreenValues defaultValues;

    /**
     * Tap area beside the fragment panel; onNoFastClick hides allLayout when it is tapped.
     */
    private LinearLayout transLeftLayout;

    //筛选
    private ScreenValues screenValues;

    /**
     * Two-column vertical staggered grid for the product list.
     */
    private StaggeredGridLayoutManager staggeredLayoutManager;

    /**
     * Mask info from the latest first-page response that carried one; only setMaskInfo sets it. It
     * decides the share link type and adds the mainly parameter to condition requests.
     */
    private MaskInfoPOJO maskInfo;
    /**
     * Latest condition response. onNoFastClick does nothing while it is null, and its lists feed
     * both the drawer flows and the drawer fragments.
     */
    private NewFiltrateConditionPOJO conditionPOJO;
    /**
     * Drawer fragments, indexed in the order initFragments adds them: 0 shop, 1 category, 2 brand,
     * 3 price and, when any size list exists, 4 size. screenValues.getFragmentId() is an index
     * into this list.
     */
    private List<Fragment> fragments;

    /**
     * title_bar_top appears over the collapsed banner once the app bar scrolls past half the
     * banner height. title_bar_below is the title shown when no banner is bound.
     */
    private GLSearchTitleBar searchTitleBar;
    private GLSearchTitleBarNew searchTitleBarNew;
    /**
     * Share id of the last item in the newest non-empty search page. It is sent as lastShareId
     * with the next request and kept when a page comes back empty.
     */
    private Long shareId;

    /**
     * Banner header views, filled by bindBannerIntroduce from bannerIntroduce.
     */
    private View bannerView;
    private ImageView bannerImage;
    private ImageView backIcon;

    private ImageView logoImage;
    private TextView nameText;
    private TextView subtitleText;
    private TextView introduceText;
    private ImageView introduceMoreImage;

    /**
     * Banner data kept across pages. A response replaces it only when it carries one, and a new
     * keyword from the search page sets it back to null. While it is null, the app bar listener
     * leaves backIcon hidden in the expanded state.
     */
    private BannerIntroducePOJO bannerIntroduce;

    private DrawerLayout drawerLayout;

    /**
     * Price sort button. priceImage shows the chosen direction, and resetOrderState puts the
     * neutral icon back.
     */
    private LinearLayout priceAreaLayout;
    private ImageView priceImage;
    private TextView priceText;

    private LinearLayout filterAreaLayout;

    private Toolbar mToolbar;
    private CollapsingToolbarLayout collapseToolbar;
    private AppBarLayout appBarLayout;

    /**
     * Created on the first share tap. onActivityResult passes every request code other than the
     * screen and keyword codes to it.
     */
    private GLShareUtil shareUtil;
    /**
     * Latest search response, replaced on each success even when the model is null. shareSearch
     * does nothing while it is null.
     */
    private ItemSearchExtPOJO itemSearchExt;
    /**
     * Id of the first brand (mainly 2) or first shop (mainly 3) in the mask, used as the shared
     * link's id.
     */
    private long maskId;

    //品牌特卖推荐
    private UltimateRecyclerView brandHorizontalList;
    /**
     * Adapter for the horizontal hot-sale row. Its items are replaced each time a response carries
     * a non-empty sell hot list.
     */
    private GLBrandHeaderScrollAdapter brandHeaderAdapter;
    /**
     * Row holding the horizontal list; it is hidden whenever a response has no sell hot items.
     */
    private View brandHoriLayout;
    private TextView brandTopHotText;

    //筛选
    private ScreenShopNewFragment shopFragment;
    private ScreenTypeNewFragment typeFragment;
    private ScreenPriceNewFragment priceFragment;
    private ScreenSizeNewFragment sizeFragment;
    private ScreenBrandNewFragment brandFragment;

    /**
     * Request codes for the screen page, the keyword search page and login. Any other code
     * reaching onActivityResult goes to shareUtil.
     */
    private final int REQUEST_SCREEN = 10;
    private final int REQUEST_KEYWORD = 11;
    private final int REQUEST_LOGIN = 12;

    /**
     * Sent as the req parameter of search requests. onRefresh sets it to 0, so the first request
     * after a refresh sends req=1, and each load-more page raises it by one.
     */
    private int requestCount = 0;//请求接口次数,请求第一次时为1 ,进行+1操作
    /**
     * Sort buttons. The activated state marks the sort in effect, and resetOrderState clears all
     * three before one is set again.
     */
    private TextView synthesisText = null;
    private TextView newText = null;

    /**
     * Product list. Its empty view text is set in initRecyclerView and shown when page 1 comes
     * back empty.
     */
    private UltimateRecyclerView urvList = null;
    private GLSeriesRecommendAdapter seriesAdapter = null;
    /**
     * Drives paging through onLoadMore. It holds the loading and no-more flags that onRefresh,
     * changeOrder and hideLoading read.
     */
    private RecyclerScrollListener scrollListener = null;

    /**
     * Whether the banner introduction shows all lines or is clamped to two; the more arrow flips
     * it.
     */
    private boolean introduceExpanded = false;

    /**
     * Full-screen reload view. Status 1000 is set before the first request, 1001 after the first
     * page succeeds and 1002 when the first load fails. Tapping it retries page 1.
     */
    private GLReloadView llReloadView = null;
    /**
     * True from initView or a reload tap until a page-1 response is handled. Only failures of that
     * first load switch the reload view to 1002.
     */
    private boolean firstLoad = false;

    /**
     * Page number sent with the next search request. It is set to 1 on every refresh and raised by
     * one when onLoadMore is asked for the next page.
     */
    private int pageNum = 1;

    /**
     * Progress footer, attached to the adapter after a page of 10 or more items.
     */
    private View mFooterView = null;

    /**
     * Floating buttons: index 1 scrolls to top and index 2 only logs an event.
     */
    private GLFloatView llFloatView = null;

    /**
     * changeOrder ignores taps during a load only once this is true, so the very first sort change
     * always goes through.
     */
    private boolean orderChanged = false;//是否点击过顶上状态

    /**
     * Page label passed to analytics and to navigation models. It switches to a second label after
     * filters are confirmed or a new keyword is searched.
     */
    private String pageRefer = "搜索结果页";
    /**
     * Page model from the launch extras. tabName, moduleName and pushId are taken from it and
     * added to every search request when not empty.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    private String tabName = null;
    private String moduleName = null;
    private String pushId = null;

    /**
     * True until the first condition response arrives, which is when defaultValues is captured.
     */
    private boolean firstCondition = true;

    private int priceOrderState = 0;//0,标识当前状态是由高到低；1,标识当前由低到高;默认为0，则第一次点击变为由低到高

    /**
     * Sent as req on condition requests. It is counted separately from requestCount and only ever
     * increases.
     */
    private int conditionReqCount = 0;

    /**
     * Size last reported by brandFlow's size listener.
     */
    int flowSize = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hai_tao_filtrate;
    }

    /**
     * Reads launch state before finding views, because initView reads screenValues and
     * mViewPageDataModel. Listeners come last because setListener uses the views found in
     * initView. initView itself starts the first load.
     */
    @Override
    public void init() {
        initData();
        initView();
        setListener();
    }

    /**
     * Finds every view and sets up the toolbar, the app bar listener, the hot-sale row and the
     * product list. It then applies the title for the query type and starts the first page load.
     */
    private void initView() {
        llReloadView = (GLReloadView) findViewById(R.id.llReloadView);
        // The reload view and firstLoad are set before refreshAll at the end of this method, so a
        // failing first request shows the reload state.
        llReloadView.setViewByStatus(1000);
        firstLoad = true;
        synthesisText = (TextView) findViewById(R.id.tv_synthesis);
        newText = (TextView) findViewById(R.id.tv_new);

        urvList = (UltimateRecyclerView) findViewById(R.id.urvList);
        llFloatView = (GLFloatView) findViewById(R.id.llFloatView);

        filtrateLayout = (LinearLayout) findViewById(R.id.filtrate_layout);
        filtrateScrollLayout = (LinearLayout) findViewById(R.id.filtrate_scrollview);
        filtrateLine = findViewById(R.id.filtrate_line);

        priceAreaLayout = (LinearLayout) findViewById(R.id.ll_price_area);
        priceImage = (ImageView) findViewById(R.id.iv_price);
        priceText = (TextView) findViewById(R.id.tv_price);

        filterAreaLayout = (LinearLayout) findViewById(R.id.ll_filter_area);

        searchTitleBar = (GLSearchTitleBar) findViewById(R.id.title_bar_top);
        searchTitleBarNew = (GLSearchTitleBarNew) findViewById(R.id.title_bar_below);
        bannerView = findViewById(R.id.filtrate_banner);
        bannerImage = (ImageView) findViewById(R.id.banner_image);
        backIcon = (ImageView) findViewById(R.id.back_icon);

        logoImage = (ImageView) findViewById(R.id.logo_image);
        nameText = (TextView) findViewById(R.id.name_text);
        subtitleText = (TextView) findViewById(R.id.subtitle_text);
        introduceText = (TextView) findViewById(R.id.introduce_text);
        introduceMoreImage = (ImageView) findViewById(R.id.img_introduce_more);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        collapseToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);

        collapseToolbar.setTitle(" ");

        setSupportActionBar(mToolbar);

        llFloatView.setStrPageRefer(pageRefer);

        // Whether the floating customer service and back-to-top buttons appear comes from the
        // shared static resource settings.
        GLStaticResourceUtil instance = GLStaticResourceUtil.getInstance();
        boolean showKefuButton = instance.isListShowConnect();
        boolean showBackTopButton = instance.isListShowTop();

        llFloatView.setShowKefuButton(showKefuButton);
        llFloatView.setShowBackTopButton(showBackTopButton);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The toolbar keeps home-as-up enabled but shows no navigation icon. Going back is handled
        // by ivLeft and back_icon through onNoFastClick.
        mToolbar.setNavigationIcon(null);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        //品牌特卖推荐
        brandHoriLayout = findViewById(R.id.layout_brand_hori);
        brandHorizontalList = (UltimateRecyclerView) findViewById(R.id.layout_brand_hori_urvList);
        brandTopHotText = (TextView)findViewById(R.id.brand_top_hot);

        brandHorizontalList.setHasFixedSize(true);
        brandHorizontalList.setSaveEnabled(true);
        brandHorizontalList.setClipToPadding(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        brandHorizontalList.setLayoutManager(layoutManager);

        // Tapping a hot-sale item opens its goods detail with a copy of the page model labelled
        // with the current pageRefer.
        brandHeaderAdapter = new GLBrandHeaderScrollAdapter(this, null, new OnItemClickListener() {
            @Override
            public void onClickItem(int pos, View view) {
                SellHotListPOJO sellHotListPOJO = (SellHotListPOJO) brandHeaderAdapter.getItem(pos);
                GLViewPageDataModel viewPageDataModel = mViewPageDataModel.copy(pageRefer);
                ActivityNavigator.openGoodsDetail(activity, sellHotListPOJO.getShareId(), viewPageDataModel);
            }
        });
        brandHorizontalList.setAdapter(brandHeaderAdapter);

        //筛选
        allLayout = (LinearLayout)findViewById(R.id.ll_all);
        transLeftLayout = (LinearLayout)findViewById(R.id.ll_trans_left);

        drawerLayout = (DrawerLayout)findViewById(R.id.dlDrawer);
        // Negative top padding equal to the status bar height pulls the drawer content up under
        // the status bar.
        drawerLayout.setPadding(0, -DeviceUtil.getStatusBarHeight(),0,0);

        shopListLayout = (LinearLayout)findViewById(R.id.ll_shop_list);

        shopLayout = (RelativeLayout)findViewById(R.id.rl_shop);
        shopFlow = (FlowLayout2)findViewById(R.id.fl_shop);
        shopMoreFlow = (FlowLayoutMore)findViewById(R.id.fl_shop_more);

        brandListLayout = (LinearLayout)findViewById(R.id.ll_brand_list);

        brandLayout = (RelativeLayout)findViewById(R.id.rl_brand);
        brandFlow = (FlowLayout2)findViewById(R.id.fl_brand);
        brandMoreFlow = (FlowLayoutMore)findViewById(R.id.fl_brand_more);

        categoryListLayout = (LinearLayout)findViewById(R.id.ll_category_list);

        categoryLayout = (RelativeLayout)findViewById(R.id.rl_category);
        categoryFlow = (FlowLayout2)findViewById(R.id.fl_category);

        sexFlow = (FlowLayout2)findViewById(R.id.fl_sex);
        sexLayout = (LinearLayout)findViewById(R.id.ll_sexs);

        priceListLayout = (LinearLayout)findViewById(R.id.ll_price_list);
        priceFlow = (FlowLayout2)findViewById(R.id.fl_price);
        priceStartEdit = (EditText)findViewById(R.id.et_price_start);
        priceEndEdit = (EditText)findViewById(R.id.et_price_end);

        sizeLayout = (RelativeLayout)findViewById(R.id.rl_size);
        euSizeListLayout = (LinearLayout)findViewById(R.id.ll_size_list);
        euSizeFlow = (FlowLayout2)findViewById(R.id.fl_size);
        euSizeMoreFlow = (FlowLayoutMore)findViewById(R.id.fl_size_more);

        usSizeLayout = (RelativeLayout)findViewById(R.id.rl_us_size);
        usSizeListLayout = (LinearLayout)findViewById(R.id.ll_size_us_list);
        usSizeFlow = (FlowLayout2)findViewById(R.id.fl_us_size);
        usSizeMoreFlow = (FlowLayoutMore)findViewById(R.id.fl_us_size_more);

        resetText = (TextView)findViewById(R.id.tv_reset);
        sureText = (TextView)findViewById(R.id.tv_sure);

        // The combined sort button starts active before any sort has been chosen.
        synthesisText.setActivated(true);//排序状态设置

        //AppBarLayout 偏离顶部状态变换监听
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if(verticalOffset < - bannerView.getHeight() / 2){
                    //显示searchTitle
                    if(searchTitleBar.getVisibility() != View.VISIBLE) {
                        searchTitleBar.setVisibility(View.VISIBLE);
                    }

                    if (backIcon.getVisibility() != View.GONE) {
                        backIcon.setVisibility(View.GONE);
                    }
                }else{
                    //隐藏searchTitle
                    if(searchTitleBar.getVisibility() != View.GONE) {
                        searchTitleBar.setVisibility(View.GONE);
                    }

                    // Without banner data the expanded header shows no back icon, so the method
                    // stops after hiding the title bar.
                    if (bannerIntroduce == null) {
                        return;
                    }
                    if (backIcon.getVisibility() != View.VISIBLE) {
                        backIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The list and its scroll listener must exist before refreshAll, which calls onRefresh on
        // scrollListener. applyQueryType runs first, so the title is already right while the first
        // page loads.
        initRecyclerView();
        applyQueryType();

        refreshAll();

        // Only the maximum price box is watched; typing into the minimum box leaves the preset
        // price tags selected.
        priceEndEdit.addTextChangedListener(new PriceInputWatcher());
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //筛选
        defaultValues = new ScreenValues();

        // Everything below, including the name lists and maps used by the drawer, is created only
        // when an intent exists.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();

            // Stored in the static field so brand_top_hot can pass it on; onStop clears it when
            // this screen finishes.
            maskKey = bundle.getString("maskKey", null);
            Log.e("tag", "maskKey=" + maskKey);
            // May be absent from the extras. The three analytics values then stay null, and
            // requestSearchList skips them.
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
            if (mViewPageDataModel != null) {
                tabName = mViewPageDataModel.getTabName();
                moduleName = mViewPageDataModel.getModuleName();
                pushId = mViewPageDataModel.getPushId();
            }

            EventConstants.onEvent(activity, "SearchResultOpen");

            // A caller may pass a complete filter state; otherwise the search starts from an empty
            // ScreenValues.
            if (intent.hasExtra("ScreenValues")) {
                screenValues = (ScreenValues)intent.getSerializableExtra("ScreenValues");
            } else {
                screenValues = new ScreenValues();
            }

            //筛选
            shopIdMap = new HashMap<String, Long>();
            // These lists are filled later by the drawer flows after each condition response.
            shopNameList = new ArrayList<String>();
            brandIdMap = new HashMap<String, Long>();
            brandNameList = new ArrayList<String>();
            categoryNameList = new ArrayList<String>();
            euSizeNameList = new ArrayList<String>();
            usSizeNameList = new ArrayList<String>();
        }
    }

    /**
     * Reports a page view. It runs after every successful search response, load-more pages
     * included.
     */
    private void reportPageOpen(){
        SensorsDataUtil.trackPageWithModel(activity, pageRefer, mViewPageDataModel);
    }

    /**
     * Every tappable area goes through the debounced click helper into the single onNoFastClick
     * dispatcher, which branches on the view id.
     */
    private void setListener() {
        ClickUtil.setOnNoFastClickListener(findViewById(R.id.synthesis_area), this);
        ClickUtil.setOnNoFastClickListener(newText, this);
        ClickUtil.setOnNoFastClickListener(priceAreaLayout, this);
        ClickUtil.setOnNoFastClickListener(filterAreaLayout, this);
        ClickUtil.setOnNoFastClickListener(findViewById(R.id.tv_filter), this);
        ClickUtil.setOnNoFastClickListener(findViewById(R.id.filtrate_clear), this);

        ClickUtil.setOnNoFastClickListener(findViewById(R.id.ivLeft), this);
        ClickUtil.setOnNoFastClickListener(backIcon, this);
        ClickUtil.setOnNoFastClickListener(introduceMoreImage, this);

        //筛选
        ClickUtil.setOnNoFastClickListener(transLeftLayout,this);
        ClickUtil.setOnNoFastClickListener(shopLayout,this);
        ClickUtil.setOnNoFastClickListener(brandLayout,this);
        ClickUtil.setOnNoFastClickListener(categoryLayout,this);
        ClickUtil.setOnNoFastClickListener(sizeLayout,this);
        ClickUtil.setOnNoFastClickListener(usSizeLayout,this);
        ClickUtil.setOnNoFastClickListener(sureText,this);
        ClickUtil.setOnNoFastClickListener(resetText,this);

        ClickUtil.setOnNoFastClickListener(brandTopHotText, this);

        searchTitleBar.setClickListener(this);
        searchTitleBarNew.setClickListener(this);

        // Index 1 scrolls the list to top, index 2 only records the customer service event, and
        // other indexes are ignored.
        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {
            @Override
            public void onFloatViewClick(int idx) {
                switch (idx)
                {
                    case 1://返回顶部
                        scrollListToTop();
                        break;
                    case 2://客服
                        EventConstants.onEventWithParam(activity, "SearchResult", "Function", "客服");
                        break;
                    default:
                        break;
                }
            }
        });

        // Retry restarts from page 1 with firstLoad set again, so a second failure shows the
        // reload state once more.
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                llReloadView.setViewByStatus(1000);
                ProgressDialogHelper.showProgress(activity);
                firstLoad = true;
                pageNum = 1;
                requestSearchList();
            }
        });
    }

    /**
     * Keeps the price range in one form: as soon as the maximum box holds any text, every preset
     * price tag in priceFlow is deactivated. Clearing the box back to empty leaves the tags as
     * they are. Only afterTextChanged does anything.
     */
    public class PriceInputWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(editable.length() > 0)
            {
                for(int i = 0;i < priceFlow.getChildCount();i++){
                    TextView pricePriceText = (TextView)priceFlow.getChildAt(i);
                    pricePriceText.setActivated(false);
                }
            }
        }
    }

    /**
     * 根据querytype决定搜索栏的显示
     */
    private void applyQueryType()
    {
        // Query types are 1 category, 2 keyword, 3 brand and 4 shop; any other value leaves both
        // title bars as the layout defines them. For brand and shop, the title joins every
        // selected name with a trailing space, so brands A and B give the title "A B ".
        switch (screenValues.getQueryType())
        {
            case 1://分类
                showTitle(screenValues.getTypeName());
                break;
            case 2://关键字
                showSearchTitle(screenValues.getKeyword());
                break;
            case 3://品牌
                StringBuilder brandNameBuilder = new StringBuilder();
                Iterator<String> brandNameIter = screenValues.getBrandIds().keySet().iterator();
                while (brandNameIter.hasNext()) {
                    String brandName = brandNameIter.next();
                    brandNameBuilder.append(brandName).append(" ");
                }
                showTitle(brandNameBuilder.toString());
                break;
            case 4://店铺
                StringBuilder shopNameBuilder = new StringBuilder();
                Iterator<String> shopNameIter = screenValues.getShops().keySet().iterator();
                while (shopNameIter.hasNext()) {
                    String shopName = shopNameIter.next();
                    shopNameBuilder.append(shopName).append(" ");
                }
                showTitle(shopNameBuilder.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Keyword mode. Besides showing the search text, it removes the app bar's CoordinatorLayout
     * behavior, so the header no longer collapses with list scrolling. It also hides the banner
     * toolbar and back icon.
     */
    private void showSearchTitle(String searchTitle)
    {
        searchTitleBarNew.setSearchText(searchTitle);
        searchTitleBarNew.setVisibility(View.VISIBLE);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        params.setBehavior(null);

        collapseToolbar.setVisibility(View.GONE);
        backIcon.setVisibility(View.GONE);
    }

    /**
     * Title mode for category, brand and shop searches. Unlike showSearchTitle, it keeps the app
     * bar behavior.
     */
    private void showTitle(String titleText)
    {
        searchTitleBarNew.setTitleText(titleText);
        searchTitleBarNew.setVisibility(View.VISIBLE);

        collapseToolbar.setVisibility(View.GONE);
        backIcon.setVisibility(View.GONE);
    }

    /**
     * Skipped for category searches (query type 1), where the category name is already the title.
     */
    private void addTypeTag() {
        if (screenValues.getQueryType() != 1) {
            addFiltrateTag(screenValues.getTypeName(), new TypeClearListener());
        }
    }

    /**
     * The sex type is used as an index into ScreenValues.sexContent. applyScreenValues calls this
     * only for non-zero types.
     */
    private void addSexTag() {
        addFiltrateTag(ScreenValues.sexContent[screenValues.getSexType()], new SexClearListener());
    }

    /**
     * Adds one tag per selected shop, unless the search itself is a shop search (type 4) whose
     * shop is already the title.
     */
    private void addShopTags() {
        if (screenValues.getQueryType() != 4) { //不是店铺
            for (String shopName : screenValues.getShops().keySet()) {
                addFiltrateTag(shopName, new ShopBrandClearListener(shopName, true));
            }
        }
    }

    /**
     * Same rule for brands: no brand tags when the search is a brand search (type 3).
     */
    private void addBrandTags() {
        if (screenValues.getQueryType() != 3) { //不是品牌
            for (String brandName : screenValues.getBrandIds().keySet()) {
                addFiltrateTag(brandName, new ShopBrandClearListener(brandName, false));
            }
        }
    }

    /**
     * filtrateLayout is passed only as the inflate parent for layout params; the tag is attached
     * to filtrateScrollLayout. The click listener receives the inflated layout as its view, and
     * that is what removeFiltrateTag later removes.
     */
    private void addFiltrateTag(String tag, View.OnClickListener clickListener) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.haitao_filtrate_textview, filtrateLayout, false);
        TextView text = (TextView) ResourceUtil.findViewByIdSafe(layout, R.id.filtrate_text);
        text.setText(tag);
        layout.setOnClickListener(clickListener);
        filtrateScrollLayout.addView(layout);

        filtrateLayout.setVisibility(View.VISIBLE);
        filtrateLine.setVisibility(View.VISIBLE);
    }

    /**
     * Three request codes are handled here. Every other code, and the login code after its own
     * branch, is passed on to shareUtil.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        switch (requestCode)
        {
            // The screen page returns a whole ScreenValues that replaces the current one. Tags and
            // the list are then rebuilt from it, starting at page 1.
            case REQUEST_SCREEN:
                if (resultCode == Activity.RESULT_OK)
                {
                    screenValues = (ScreenValues)intent.getSerializableExtra("ScreenValues");
                    applyScreenValues();
                    pageNum = 1;
                    // hideLoading clears the loading flag and dialog left from any earlier
                    // request; refreshSearch then shows the dialog again for the new request.
                    hideLoading();
                    pageRefer = "查找结果页";
                    refreshSearch();
                }
                break;
            // A returned keyword equal to the current one only stores the keyword and the page
            // refer. Only a changed keyword resets filters and reloads.
            case REQUEST_KEYWORD:
                if (resultCode == Activity.RESULT_OK)
                {
                    String newKeyword = intent.getStringExtra("keyword");
                    keyword = newKeyword;
                    // Falls back to 7 when the keyword page sends no page refer value.
                    int pageReferValue = intent.getIntExtra("param-value",7);
                    mViewPageDataModel.setPageRefer(pageReferValue);
                    if(!screenValues.getKeyword().equals(newKeyword)){
                        // The old banner is dropped so bindBannerIntroduce does not show it again
                        // for the new keyword. The new ScreenValues keeps only the keyword, with
                        // query type 2.
                        bannerIntroduce = null;

                        screenValues = new ScreenValues();
                        screenValues.setKeyword(newKeyword);
                        screenValues.setQueryType(2);

                        showSearchTitle(newKeyword);
                        pageNum = 1;
                        // Every filter tag goes along with the old filters.
                        removeFiltrateTag(null);

                        hideLoading();
                        pageRefer = "查找结果页";
                        refreshSearch();
                    }
                }
                break;
            // The login result is recognised by a result code equal to the request code. This
            // branch has no break, so the code falls through into default as well.
            case REQUEST_LOGIN:
                if (resultCode == REQUEST_LOGIN)
                {
                    ToastUtil.showToastRes(activity, R.string.login_success);
                    GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(pageRefer);
                }
            // Results for sharing flows go to shareUtil, if a share was started.
            default:
                if (shareUtil != null)
                {
                    shareUtil.onActivityResult(requestCode, resultCode, intent);
                }
                break;
        }
    }

    /**
     * Sharing does nothing until a search response has arrived. A brand mask (mainly 2) links as
     * type 5 with brandId. A shop mask (mainly 3) links as type 4 with shopId. Other mask types
     * create no link. Without a mask, the first selected shop is used, and the brand is used only
     * when no shop is selected.
     */
    private void shareSearch(){
        // shareUtil is created on the first share tap, even when no link ends up being made.
        if (shareUtil == null)
        {
            shareUtil = new GLShareUtil(this);
        }
        if (itemSearchExt  != null) {

            // LinkedHashMap keeps the type entry ahead of the id entry when the link params are
            // read in order.
            Map<String,Object> mapParams = new LinkedHashMap<String, Object>();

            if(maskInfo != null){
                int mainly = maskInfo.getMainly();
                if(mainly == 2){
                    mapParams.put("type",5);
                    mapParams.put("brandId",maskId);
                    shareUtil.createLink(mapParams);
                }else if(mainly == 3){
                    mapParams.put("type",4);
                    mapParams.put("shopId",maskId);
                    shareUtil.createLink(mapParams);
                }
            }else{
                HashMap<String, Long> shopIdMap = screenValues.getShops();

                if(!shopIdMap.isEmpty()){
                    mapParams.put("type",4);
                    // getShops returns a HashMap. With several shops selected, the one used is
                    // whichever the map iterates first, not the one picked first.
                    mapParams.put("shopId",shopIdMap.values().iterator().next());
                    shareUtil.createLink(mapParams);
                }else{
                    HashMap<String, Long> brandIdMap = screenValues.getBrandIds();
                    if(!brandIdMap.isEmpty()){
                        mapParams.put("type",5);
                        mapParams.put("brandId",brandIdMap.values().iterator().next());
                        shareUtil.createLink(mapParams);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the tag row from scratch. All tags are removed, then shop, brand, category, sex, EU
     * size, US size and finally price tags are added in that order. A non-blank keyword also
     * becomes the title.
     */
    private void applyScreenValues() {
        removeFiltrateTag(null);
        if (screenValues.getKeyword() != null && !StringUtil.isBlank(screenValues.getKeyword())) {
            showTitle(screenValues.getKeyword());
        }
        if (screenValues.getShops() != null && screenValues.getShops().size() > 0) {
            addShopTags();
        }
        if (screenValues.getBrandIds() != null && screenValues.getBrandIds().size() > 0) {
            addBrandTags();
        }
        if (screenValues.getTypeName() != null && !StringUtil.isBlank(screenValues.getTypeName())) {
            addTypeTag();
        }
        // -1 stands for an unset bound in both ScreenValues and the price tag; the checks pass
        // each bound through unchanged.
        double minPrice = -1;
        double maxPrice = -1;
        if (screenValues.getMinPrice() != -1) {
            minPrice = screenValues.getMinPrice();
        }
        if (screenValues.getMaxPrice() != -1) {
            maxPrice = screenValues.getMaxPrice();
        }
        if (screenValues.getSexType() != 0) {
            addSexTag();
        }
        if (screenValues.getEuSizeList() != null && screenValues.getEuSizeList().size() > 0) {
            addSizeTags("欧码（中国码)", screenValues.getEuSizeList());
        }
        if (screenValues.getUsSizeList() != null && screenValues.getUsSizeList().size() > 0) {
            addSizeTags("美码", screenValues.getUsSizeList());
        }
        addPriceTag(minPrice, maxPrice);
    }

    /**
     * Builds one tag for the price range. Min -1 and max 300 give "¥300以下", min 100 and max -1
     * give "¥100以上", and min 100 and max 300 give "¥100~300". With both at -1, no tag is added.
     */
    private void addPriceTag(double minPrice, double maxPrice) {
        if (minPrice != -1 || maxPrice != -1) {
            String tag = "";
            if (minPrice == -1) {
                tag = "¥" + formatPrice(maxPrice) + "以下";
            } else if (maxPrice == -1) {
                tag = "¥" + formatPrice(minPrice) + "以上";
            } else {
                tag = "¥" + formatPrice(minPrice) + "~" + formatPrice(maxPrice);
            }
            addFiltrateTag(tag, new PriceClearListener(minPrice, maxPrice));
        }
    }

    /**
     * Each size gets a tag with the size suffix appended. The listener keeps the type label, so a
     * tap removes the size from the right list.
     */
    private void addSizeTags(String type, List<String> sizeList) {
        if (!CollectionUtils.isCollectionEmpty(sizeList)) {
            for (String size : sizeList) {
                addFiltrateTag(size + "码", new SizeClearListener(type, size));
            }
        }
    }

    /**
     * Every click here needs a condition response first. The drawer fragments are created on the
     * first click after that and refreshed with the latest conditions on each later click, before
     * the switch on the view id runs.
     */
    @Override
    public void onNoFastClick(View v) {
        if(conditionPOJO != null){
            if (fragments == null) {
                //初始化筛选fragments
                initFragments(conditionPOJO);
            } else {
                //更新筛选的值
                updateFragments(conditionPOJO);
            }

            switch (v.getId()) {
                case R.id.ivLeft:
                case R.id.back_icon:
                    onBackPressed();
                    break;
                case R.id.filtrate_search:
                case R.id.search_content:
                    openSearchPage();
                    EventConstants.onEventWithParam(activity, "SearchResult", "More", "搜索");
                    break;
                // initWithType clears the filters, then the tag row is emptied.
                case R.id.filtrate_clear:
                    //清空筛选
                    screenValues.initWithType();

                    removeFiltrateTag(null);
                    // The entry values are restored before the reload, so the loaded pages and
                    // the filter state agree.
                    resetFiltrate();

                    refreshAll();
                    break;
                // Tapping the area beside the panel closes the fragment panel but leaves the
                // drawer open.
                case R.id.ll_trans_left:
                    allLayout.setVisibility(View.GONE);
                    break;
                // Switches only when the combined sort is not already active, so tapping it again
                // does not reload.
                case R.id.synthesis_area:
                    if (!synthesisText.isActivated()) {
                        changeOrder(MENU_STATUS.SYNTHESIS, true);
                        //人气
                        EventConstants.onEventWithParam(activity, "SearchResult", "More", "人气");
                    }
                    break;
                // The discount sort reloads on every tap, even when it is already active.
                case R.id.tv_new:
                    changeOrder(MENU_STATUS.DISCOUNT, true);
                    //折扣排序
                    EventConstants.onEventWithParam(activity, "SearchResult", "More", "折扣排序");
                    break;
                // Alternates direction on each tap. From state 0, the first tap sorts low to high
                // and sets state 1; the next tap sorts high to low and sets state 0.
                case R.id.ll_price_area:
                    switch (priceOrderState) {
                        case 0:
                            //价格由低到高
                            changeOrder(MENU_STATUS.PRICE_INCR, true);
                            EventConstants.onEventWithParam(activity, "SearchResult", "More", "价格由低到高");
                            priceImage.setImageResource(R.drawable.icon_from_low);
                            priceOrderState = 1;
                            break;
                        case 1:
                            //价格由高到低
                            changeOrder(MENU_STATUS.PRICE_DECR, true);
                            EventConstants.onEventWithParam(activity, "SearchResult", "More", "价格由高到低");
                            priceImage.setImageResource(R.drawable.icon_from_high);
                            priceOrderState = 0;
                            break;
                        default:
                            break;
                    }
                    break;
                // The filter drawer slides in from the right edge.
                case R.id.tv_filter:
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    EventConstants.onEventWithParam(activity, "SearchResult", "More", "筛选");
                    break;
                // Expanded shows every line with the arrow at -90 degrees; collapsed clamps the
                // text to two lines with the arrow at 90.
                case R.id.img_introduce_more:
                    if (!introduceExpanded) {
                        introduceMoreImage.setRotation(-90);
                        introduceText.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        introduceMoreImage.setRotation(90);
                        introduceText.setMaxLines(2);
                    }
                    introduceExpanded = !introduceExpanded;
                    break;
                // Reset restores the entry filters and reloads the drawer conditions. The product
                // list changes only once the user confirms.
                case R.id.tv_reset:
                    resetFiltrate();
                    break;
                // Confirm applies the typed price range, closes the drawer and reloads the list.
                case R.id.tv_sure:
                    applyPriceRange();
                    break;
                // Section headers open the fragment panel and switch to the fragment at that
                // index: shop 0, brand 2, category 1.
                case R.id.rl_shop:
                    allLayout.setVisibility(View.VISIBLE);
                    switchFragment(0);
                    break;
                case R.id.rl_brand:
                    allLayout.setVisibility(View.VISIBLE);
                    switchFragment(2);
                    break;
                case R.id.rl_category:
                    allLayout.setVisibility(View.VISIBLE);
                    switchFragment(1);
                    break;
                // Both the EU and the US size headers open index 4, the one size fragment that
                // holds both lists.
                case R.id.rl_size:
                    allLayout.setVisibility(View.VISIBLE);
                    switchFragment(4);
                    break;
                case R.id.rl_us_size:
                    allLayout.setVisibility(View.VISIBLE);
                    switchFragment(4);
                    break;
                // Opens the hot recommendation page for the mask key read at launch.
                case R.id.brand_top_hot:
                    ActivityNavigator.openRecommendMore(activity, maskKey, this.mViewPageDataModel);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the snapshot taken on the first condition response back into screenValues and asks
     * for fresh conditions. It does not reload the product list itself.
     */
    private void resetFiltrate() {
        screenValues.copyValues(defaultValues);
        requestFiltrateCondition();
    }

    /**
     * Typed prices take priority over preset tags. Only a start of 100 sets min 100 and clears
     * max; only an end of 300 sets max 300 and clears min. When both are filled they are ordered,
     * so 500 and 100 become min 100, max 500. Equal values change nothing, and two empty boxes
     * keep whatever a preset tag set. The tags and the list are then rebuilt from page 1.
     */
    private void applyPriceRange() {
        String priceStart = priceStartEdit.getText().toString();
        String priceEnd = priceEndEdit.getText().toString();

        if (TextUtils.isEmpty(priceStart) || TextUtils.isEmpty(priceEnd)) {
            if (!TextUtils.isEmpty(priceStart) && TextUtils.isEmpty(priceEnd)) {
                int priceStartInteger = Integer.parseInt(priceStart);
                screenValues.setMinPrice(priceStartInteger);
                screenValues.setMaxPrice(-1);
                screenValues.removeMaxPrice();
            } else if (TextUtils.isEmpty(priceStart) && !TextUtils.isEmpty(priceEnd)) {
                int priceEndInteger = Integer.parseInt(priceEnd);
                screenValues.setMaxPrice(priceEndInteger);
                screenValues.setMinPrice(-1);
                screenValues.removeMinPrice();
            }
        } else {
            int priceStartInteger = Integer.parseInt(priceStart);
            int priceEndInteger = Integer.parseInt(priceEnd);

            if (priceEndInteger>priceStartInteger) {
                screenValues.setMinPrice(priceStartInteger);
                screenValues.setMaxPrice(priceEndInteger);
            }else if(priceStartInteger>priceEndInteger){
                screenValues.setMinPrice(priceEndInteger);
                screenValues.setMaxPrice(priceStartInteger);
            }
        }
        drawerLayout.closeDrawer(Gravity.RIGHT);
        applyScreenValues();
        pageNum = 1;
        hideLoading();
        pageRefer = "查找结果页";
        refreshSearch();
    }

    /**
     * Opens the keyword page for a result, passing the current keyword. A changed keyword comes
     * back through REQUEST_KEYWORD.
     */
    private void openSearchPage() {
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(pageRefer);
        ActivityNavigator.openSearchForResult(activity, screenValues.getKeyword(), viewPageDataModel, REQUEST_KEYWORD);
    }

    /**
     * Sets up the product grid, its scroll listener, spacing, empty view text and progress footer.
     * The scroll listener created here is the one onRefresh and the paging flow use.
     */
    private void initRecyclerView() {
        urvList.setHasFixedSize(true);
        //for restore state
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        GLViewPageDataModel viewPageDataModel = mViewPageDataModel.copy(pageRefer);

        seriesAdapter = new GLSeriesRecommendAdapter(activity, 2, viewPageDataModel, this);
        seriesAdapter.setReferId(-1L);
        staggeredLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        urvList.setLayoutManager(staggeredLayoutManager);
        urvList.setAdapter(seriesAdapter);
        //滑动监听
        scrollListener = new RecyclerScrollListener(urvList);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPauseGlideOnScroll(false);
        urvList.addOnScrollListener(scrollListener);

        scrollListener.setScrollCallback(new GLBaseRecyclerViewScrollListener.ScrollCallback() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        //回到顶部按钮显示回调
        scrollListener.setVisibilityCallback(new GLBaseRecyclerViewScrollListener.VisibilityCallback() {
            @Override
            public void onShow() {
                setBackTopVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                setBackTopVisibility(View.GONE);
            }
        });

        // 9 dp spacing in both directions between grid items.
        int space = DeviceUtil.dp2px(9);
        GLStaggeredSpacesItemDecorationHome mItemDecorationHome = new GLStaggeredSpacesItemDecorationHome(space, space);
        urvList.addItemDecoration(mItemDecorationHome);

        // The empty view starts hidden. It is shown only when page 1 comes back with no items.
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            TextView textView = (TextView) ResourceUtil.findViewByIdSafe(emptyView, R.id.tvEmptyText);
            textView.setText(ResourceUtil.getString(R.string.nothing_find_goods));
        }

        urvList.hideEmptyView();

        // The progress footer starts attached. onRefresh removes it, and handleSearchResult adds
        // it back after a page of 10 or more items.
        mFooterView = LayoutInflater.from(activity).inflate(R.layout.bottom_progressbar, urvList, false);
        seriesAdapter.addFooterView(mFooterView);
    }

    /**
     * Restarts paging from page 1. A refresh requested while a load is running is dropped, so the
     * caller's progress dialog stays up until that load ends. Otherwise the footer is removed,
     * requestCount is reset and onLoadMore is called directly with page 1.
     */
    private void onRefresh() {
        if (!scrollListener.isLoading()) {
            seriesAdapter.removeFooter();
            requestCount = 0;
            scrollListener.page = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        }
    }

    /**
     * Only the customer service button in the footer is handled; logged-out users are sent to
     * login instead.
     */
    @Override
    public void onFooterClick(View view) {
        if(view.getId() == R.id.tvKefu)
        {
            if(UserPreferences.isLoggedIn(activity))
            {
                GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(pageRefer);
                CustomerServiceManager.getInstance().openCustomerService(activity, null, viewPageDataModel);
            }
            else
            {
                ActivityNavigator.openLogin(activity);
            }
        }
    }

    //--------------------滑动控制BEGIN----------------------------------

    private void setBackTopVisibility(int state){
        if(llFloatView != null){
            llFloatView.setBackTopVisibility(state);
        }
    }

    /**
     * True when the first visible grid position is not 0, that is, when the list is not at its
     * top.
     */
    private boolean isRecyclerScrolled()
    {
        return (urvList != null) && (RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0);
    }

    /**
     * Resetting the listener's scroll total keeps its own y count in line with the list after the
     * jump.
     */
    private void scrollListToTop()
    {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }

        if (scrollListener != null) {
            scrollListener.resetTotalYScrolled();
        }
    }
    //--------------------滑动控制END------------------------------------

    //----------------------刷新方法 BEGIN------------------------------------

    private void refreshSearch() {
        // Shows the progress dialog and requests the current pageNum without going through the
        // scroll listener.
        ProgressDialogHelper.showProgress(activity);
        requestSearchList();
    }

    /**
     * Each call raises requestCount, then adds page, req, lastShareId and any non-empty analytics
     * values through screenValues. The request is then built from getmParams, so these values
     * travel with the filters.
     */
    private void requestSearchList() {
        requestCount++;
        screenValues.addParams("page", pageNum);
        screenValues.addParams("req", requestCount);
        if(!TextUtils.isEmpty(tabName)) {
            screenValues.addParams("tabName", tabName);
        }
        // Null on the first request; afterwards, the last item's share id from the newest
        // non-empty page.
        screenValues.addParams("lastShareId", shareId);
        if(!TextUtils.isEmpty(moduleName)) {
            screenValues.addParams("fromModuleName", moduleName);
        }
        if(!TextUtils.isEmpty(pushId)) {
            screenValues.addParams("pushId", pushId);
        }
        // The request runs on the io scheduler and its callbacks run on the Android main thread,
        // so the handlers below can touch views.
        addSubscription(ApiClient.getInstance().getApiService().getItemSearchExt("search/item_search_ext.html", ApiClient.buildParams(activity, screenValues.getmParams()))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ItemSearchExtPOJO>(activity) {
                    @Override
                    public void onSuccess(GsonResult<ItemSearchExtPOJO> response) {
                        super.onSuccess(response);
                        // Stored before handling, so shareSearch sees the latest response.
                        itemSearchExt = response.getModel();
                        if(itemSearchExt != null && itemSearchExt.getSearchList() != null && itemSearchExt.getSearchList().size() > 0){
                            shareId = itemSearchExt.getSearchList().get(itemSearchExt.getSearchList().size() - 1).getShareId();
                        }
                        // After the list is updated, the page view is reported and the drawer
                        // conditions are requested. Every successful page, load-more pages
                        // included, therefore refreshes the drawer.
                        handleSearchResult(itemSearchExt);

                        //页面打开上报
                        reportPageOpen();

                        //筛选：先请求接口，再添加
                        requestFiltrateCondition();
                    }

                    // The four error handlers share one pattern. The reload view changes only
                    // during the first load, hideLoading clears the loading flag so paging can run
                    // again, and for pages after the first the adapter is refreshed before the
                    // base handler runs.
                    @Override
                    public void showLoginExpired() {
                        if (firstLoad) {
                            llReloadView.setViewByStatus(1002);
                        }
                        hideLoading();

                        if(pageNum != 1 && seriesAdapter != null){
                            seriesAdapter.notifyDataSetChanged();
                        }
                        super.showLoginExpired();
                    }

                    @Override
                    public void onFailure(GsonResult<ItemSearchExtPOJO> resultInfo) {
                        if (firstLoad) {
                            llReloadView.setViewByStatus(1002);
                        }
                        hideLoading();

                        if(pageNum != 1 && seriesAdapter != null){
                            seriesAdapter.notifyDataSetChanged();
                        }
                        super.onFailure(resultInfo);
                    }

                    @Override
                    public void showTimeoutError() {
                        if (firstLoad) {
                            llReloadView.setViewByStatus(1002);
                        }
                        hideLoading();

                        if(pageNum != 1 && seriesAdapter != null){
                            seriesAdapter.notifyDataSetChanged();
                        }
                        super.showTimeoutError();
                    }

                    @Override
                    public void showConnectError() {
                        if (firstLoad) {
                            llReloadView.setViewByStatus(1002);
                        }
                        hideLoading();

                        if(pageNum != 1 && seriesAdapter != null){
                            seriesAdapter.notifyDataSetChanged();
                        }
                        super.showConnectError();
                    }
                }));
    }

    /**
     * A null model only ends the loading state. Otherwise the hot-sale row, the grid and the
     * banner are updated; page 1 replaces the grid and later pages append to it.
     */
    private void handleSearchResult(ItemSearchExtPOJO itemSearchExtPOJO) {

        if (itemSearchExtPOJO == null) {
            hideLoading();
        } else {
            // The horizontal row is shown only when the response has hot-sale items, and its items
            // are replaced in full each time.
            List<SellHotListPOJO> sellHotListPOJOList = itemSearchExtPOJO.getSellHotList();
            if(sellHotListPOJOList == null || sellHotListPOJOList.size() == 0){
                brandHoriLayout.setVisibility(View.GONE);
            }else{
                brandHoriLayout.setVisibility(View.VISIBLE);
                brandHeaderAdapter.clear();
                brandHeaderAdapter.appendItems(sellHotListPOJOList);
                brandHeaderAdapter.notifyDataSetChanged();
            }

            List<HomeBaseBean> listModels = itemSearchExtPOJO.getSearchList();

            hideLoading();

            boolean isEmpty = CollectionUtils.isCollectionEmpty(listModels);
            if(pageNum == 1){
                // Mask info is applied only for page 1, before the adapter is refilled.
                if(itemSearchExtPOJO.getMaskInfo() != null)
                {
                    setMaskInfo(itemSearchExtPOJO.getMaskInfo());
                }
                seriesAdapter.clear();
                if (!CollectionUtils.isCollectionEmpty(itemSearchExtPOJO.getActivityList())) {
                    seriesAdapter.setActivityList(itemSearchExtPOJO.getActivityList());
                }
                seriesAdapter.addHomeBeans(listModels, false, false, R.color.standard_bg_grey);

                if(isEmpty){
                    setNoMoreData();
                    urvList.showEmptyView();
                    seriesAdapter.notifyDataSetChanged();
                }else{
                    urvList.hideEmptyView();
                    // 本页商品不足一页时不再加载更多
                    if(listModels.size() < 10){
                        if(pageNum == 1 && listModels.size() < 4)
                        {
                            seriesAdapter.showNoMoreFooter();
                        }
                        else
                        {
                            setNoMoreData();
                        }
                    }else{
                        seriesAdapter.addFooterView(mFooterView);
                    }

                    // A new first page starts at the top, even if the old list was scrolled.
                    if (isRecyclerScrolled()) {
                        scrollListToTop();
                    }

                    seriesAdapter.notifyDataSetChanged();
                }

                // The first page-1 success marks the first load as done, and later failures no
                // longer switch the reload view.
                if (firstLoad) {
                    firstLoad = false;
                    llReloadView.setViewByStatus(1001);
                }
            }else{
                // For later pages, an empty result ends paging with the no-more footer, while new
                // items are inserted after the existing ones. With 20 rows before and 10 added,
                // the offset is 20 and the inserted count is the growth in item count.
                if(isEmpty){
                    setNoMoreData();
                    seriesAdapter.addFooter();
                    seriesAdapter.showNoMoreFooter();
                    seriesAdapter.notifyDataSetChanged();
                }else{
                    int offsetPosition = seriesAdapter.getItemCount();
                    seriesAdapter.addHomeBeans(listModels, true, false, R.color.standard_bg_grey);
                    seriesAdapter.notifyItemRangeInserted(offsetPosition, seriesAdapter.getItemCount() - offsetPosition);
                }
            }

            // A response can replace banner data but never clears it, and the banner is rebound
            // after every page.
            if(itemSearchExtPOJO.getBannerIntroduce() != null) {
                bannerIntroduce = itemSearchExtPOJO.getBannerIntroduce();
            }
            bindBannerIntroduce();
         }
    }

    /**
     * Does nothing without banner data. Otherwise it sizes the banner to the screen width, with
     * height equal to width divided by the image ratio, e.g. 1080 / 2.0 = 540; a ratio of 0 or
     * less keeps the current size. The same image goes to the banner and the logo. Both title bars
     * are hidden in favour of the collapsing banner and back icon.
     */
    private void bindBannerIntroduce(){
        if(bannerIntroduce != null) {

            if(bannerIntroduce.getMainImgRatio() > 0) {
                int width = DeviceUtil.getScreenWidth();
                int hight = (int) (width / bannerIntroduce.getMainImgRatio());
                setViewSize(bannerImage, width, hight);
            }
            Glide.with(activity)
                    .load(bannerIntroduce.getMainImg())
                    .into(bannerImage);
            Glide.with(activity)
                    .load(bannerIntroduce.getMainImg())
                    .into(logoImage);
            nameText.setText(bannerIntroduce.getMainHead());
            subtitleText.setText(bannerIntroduce.getSubHead());
            introduceText.setText(bannerIntroduce.getIntroduce());

            // The line count is known only after layout, so it is read in a posted runnable. More
            // than two lines clamps the text and shows the more arrow.
            introduceText.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = introduceText.getLineCount();
                    if (lineCount <= 2) {
                        introduceMoreImage.setVisibility(View.GONE);
                    } else {
                        introduceMoreImage.setVisibility(View.VISIBLE);
                        introduceText.setMaxLines(2);
                    }
                }
            });

            searchTitleBar.setTitleText(bannerIntroduce.getMainHead());
            searchTitleBar.setVisibility(View.GONE);
            searchTitleBarNew.setVisibility(View.GONE);

            bannerView.setVisibility(View.VISIBLE);
            collapseToolbar.setVisibility(View.VISIBLE);
            backIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the server's mask. It stores the mask, sets share visibility and maskId, and clears
     * the maskKey parameter and all tags. It then adds every brand, shop and category from the
     * mask to screenValues, with tags. The mainly value picks which one becomes the title and
     * query type: 2 brand (type 3), 3 shop (type 4), 1 category (type 1), 4 keyword (type 2).
     */
    private void setMaskInfo(MaskInfoPOJO maskInfo)
    {
        this.maskInfo = maskInfo;

        int mainly = maskInfo.getMainly();
        // Mainly 2 and 3 show the share button only when their list is non-empty; an empty list
        // leaves share visibility as it was.
        if (mainly == 2) {
            if(maskInfo.getBrand().size() > 0){
                maskId = maskInfo.getBrand().get(0).getId();
                searchTitleBarNew.setShareVisible(true);
                searchTitleBar.setShareVisible(true);
            }
        } else if (mainly == 3) {
            if (maskInfo.getShop().size() > 0) {
                maskId = maskInfo.getShop().get(0).getId();
                searchTitleBarNew.setShareVisible(true);
                searchTitleBar.setShareVisible(true);
            }
        } else {
            searchTitleBarNew.setShareVisible(false);
            searchTitleBar.setShareVisible(false);
        }
        screenValues.removeParams("maskKey");
        removeFiltrateTag(null);

        //品牌数据
        List<BrandInfoPOJO> brandInfoList = maskInfo.getBrand();

        //商店数据
        List<ShopInfoPOJO> shopInfoList = maskInfo.getShop();

        //分类
        CateInfoPOJO cateInfo = maskInfo.getCate();

        if (!CollectionUtils.isCollectionEmpty(brandInfoList)) {
            // For a brand mask the title is set for each brand in turn, so with several brands the
            // last one's name stays as the title.
            for (BrandInfoPOJO brandInfoPOJO : brandInfoList) {
                screenValues.setBrand(brandInfoPOJO.getName(), brandInfoPOJO.getId());
                if (maskInfo.getMainly() == 2) {
                    screenValues.setQueryType(3);
                    showTitle(brandInfoPOJO.getName());
                }
            }
            addBrandTags();
        }

        if (!CollectionUtils.isCollectionEmpty(shopInfoList)) {
            for (ShopInfoPOJO shopInfoPOJO : shopInfoList) {
                screenValues.setShop(shopInfoPOJO.getName(), shopInfoPOJO.getId());
                if (maskInfo.getMainly() == 3) {
                    screenValues.setQueryType(4);
                    showTitle(shopInfoPOJO.getName());
                }
            }
            addShopTags();
        }

        // A second-level category id of 0 means the first-level name is used; otherwise the
        // second-level name is used.
        if (cateInfo != null) {
            screenValues.setCateInfo(cateInfo.getFirstCateId(), cateInfo.getSecondCateId());
            if (screenValues.getSecondId() == 0) {
                screenValues.setTypeName(cateInfo.getFirstCateName());
                if (maskInfo.getMainly() == 1) {
                    screenValues.setQueryType(1);
                    showTitle(cateInfo.getFirstCateName());
                }
            } else {
                screenValues.setTypeName(cateInfo.getSecondCateName());
                if (maskInfo.getMainly() == 1) {
                    screenValues.setQueryType(1);
                    showTitle(cateInfo.getSecondCateName());
                }
            }
            addTypeTag();
        }
        // Any mask keyword switches to the search title, whatever the mainly value. Only mainly 4
        // also changes the query type to keyword.
        if(maskInfo.getKeyword() != null)
        {
            screenValues.setKeyword(maskInfo.getKeyword());
            showSearchTitle(maskInfo.getKeyword());
            if(maskInfo.getMainly() == 4){
                showSearchTitle(maskInfo.getKeyword());
                screenValues.setQueryType(2);
            }
        }
    }

    /**
     * Clears all sort buttons back to the inactive look and puts back the neutral price icon.
     */
    private void resetOrderState() {
        synthesisText.setActivated(false);
        newText.setActivated(false);

        priceText.setActivated(false);
        priceImage.setImageResource(R.drawable.icon_defaut);
    }

    /**
     * Applies a sort mode. Earlier sort params are removed and orderType goes to 0. The chosen
     * mode then adds its own param: discountOrder 0, priceOrder 0 for low to high or 1 for high to
     * low, or orderType 1 for NEW_GOOD. The list then reloads from page 1.
     */
    private void changeOrder(final MENU_STATUS menuStatus, boolean isAnim) {
        // After the first sort change, a tap while a load is running returns here without changing
        // the buttons or params.
        if (scrollListener.isLoading() && orderChanged) {
            return;
        }
        resetOrderState();
        screenValues.removeParams("priceOrder");//只有两中状态去除，另一种添加
        screenValues.removeParams("discountOrder");

        screenValues.addParams("orderType", 0);//默认为0

        switch (menuStatus) {
            case SYNTHESIS:
                synthesisText.setActivated(true);
                break;
            case DISCOUNT:
                newText.setActivated(true);
                screenValues.addParams("discountOrder", 0);//默认0
                break;
            case NEW_GOOD:
                newText.setTextColor(ResourceUtil.getColor(R.color.standard_red));
                screenValues.addParams("orderType", 1);
                break;
            case PRICE_INCR:
                priceText.setActivated(true);
                screenValues.addParams("priceOrder", 0);
                break;
            case PRICE_DECR:
                priceText.setActivated(true);
                screenValues.addParams("priceOrder", 1);
                break;
            default:
                break;
        }

        // Every caller shown passes true, so each sort change reloads the list.
        if (isAnim) {
            refreshAll();
        }
        if (!orderChanged) {
            orderChanged = true;
        }
    }

    private void setSynthesisText(String text) {
        synthesisText.setText(text);
        synthesisText.setTextColor(ResourceUtil.getColor(R.color.standard_red));
    }

    /**
     * Clears the listener's loading flag when it is set, and always dismisses the progress dialog.
     */
    private void hideLoading() {
        if (scrollListener != null && scrollListener.isLoading()) {
            scrollListener.setLoading(false);
        }
        ProgressDialogHelper.dismissProgress(activity);
    }

    private void setNoMoreData() {
        if (scrollListener != null) {
            scrollListener.setNoMore(true);
        }
    }

    /**
     * Casts to int, dropping any fraction: 99.9 gives "99".
     */
    private String formatPrice(double price) {
        return String.valueOf((int)price);
    }

    /**
     * Null removes every tag, and a view removes just that tag. The row and divider are hidden
     * once no tag is left.
     */
    private void removeFiltrateTag(View view) {
        if (view != null) {
            filtrateScrollLayout.removeView(view);
        } else {
            filtrateScrollLayout.removeAllViews();
        }

        if (filtrateScrollLayout.getChildCount() == 0) {
            filtrateLayout.setVisibility(View.GONE);
            filtrateLine.setVisibility(View.GONE);
        }
    }

    /**
     * Jumps the list to top, shows the dialog and restarts from page 1. If a load is already
     * running, onRefresh drops the restart, and the dialog is dismissed when that load ends.
     */
    private void refreshAll() {
        scrollListToTop();
        ProgressDialogHelper.showProgress(activity);
        onRefresh();
    }

    /**
     * Back from either title bar acts like the system back button.
     */
    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // The statics are cleared when the screen closes. A child page such as search opened on
        // top leaves them, so brand_top_hot still has maskKey after returning.
        if (isFinishing()) {
            maskKey = null;
            keyword = null;
        }
    }

    @Override
    public void toSearch() {
        openSearchPage();
    }

    @Override
    public void toShare() {
        shareSearch();
    }

    /**
     * Sort modes applied by changeOrder; each constant carries an index from 0 to 4.
     */
    private enum MENU_STATUS
    {
        SYNTHESIS(0),
        DISCOUNT(1),
        PRICE_INCR(2),
        PRICE_DECR(3),
        NEW_GOOD(4);

        private int index;

        private MENU_STATUS(int in)
        {
            index = in;
        }

        public int getIndex()
        {
            return index;
        }
    }

    /**
     * Removes the category filter and its tag, then reloads the list from page 1.
     */
    private class TypeClearListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            screenValues.removeCateInfo();
            removeFiltrateTag(view);
            refreshAll();
        }
    }

    /**
     * Sets the sex type back to 0, the value applyScreenValues treats as no filter, then removes
     * the tag and reloads.
     */
    private class SexClearListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            screenValues.setSexType(0);
            removeFiltrateTag(view);
            refreshAll();
        }
    }

    /**
     * Page 1 restarts the list at the top with pageNum 1. Page 2 raises pageNum by one and loads
     * the next page behind a dialog. Other page values do nothing.
     */
    private class RecyclerScrollListener extends GLBaseRecyclerViewScrollListener
    {
        public RecyclerScrollListener(ViewGroup urv)
        {
            super(urv);
        }

        @Override
        public void onLoadMore() {

            if(page == 1){
                pageNum = 1;
                scrollListToTop();
                requestSearchList();
            }else if(page == 2){
                pageNum++;
                ProgressDialogHelper.showProgress(activity);
                requestSearchList();
            }
        }
    }

    /**
     * One clear listener for both shop and brand tags; isShop picks which map in screenValues the
     * name is removed from.
     */
    private class ShopBrandClearListener implements View.OnClickListener {
        private String key;
        private boolean isShop;

        public ShopBrandClearListener(String key, boolean isShop) {
            this.key = key;
            this.isShop = isShop;
        }

        @Override
        public void onClick(View view) {
            if (isShop) {
                screenValues.removeShop(key);
            } else {
                screenValues.removeBrand(key);
            }
            removeFiltrateTag(view);
            refreshAll();
        }
    }

    /**
     * Clears the bound or bounds the tag showed. A tag with no minimum clears the maximum, one
     * with no maximum clears the minimum, and a full range clears both.
     */
    private class PriceClearListener implements View.OnClickListener {
        private double minPrice;
        private double maxPrice;

        public PriceClearListener(double minPrice, double maxPrice) {
            this.minPrice = minPrice;
            this.maxPrice = maxPrice;
        }

        @Override
        public void onClick(View view) {
            if (minPrice == -1) {
                screenValues.setMaxPrice(-1);
            } else if (maxPrice == -1) {
                screenValues.setMinPrice(-1);
            } else {
                screenValues.setMaxPrice(-1);
                screenValues.setMinPrice(-1);
            }
            removeFiltrateTag(view);
            refreshAll();
        }
    }

    /**
     * The size type label recorded when the tag was added picks the EU or the US list; any other
     * label goes to the US list.
     */
    private class SizeClearListener implements View.OnClickListener {
        String sizeType;
        String sizeNum;

        public SizeClearListener(String sizeType, String sizeNum) {
            this.sizeType = sizeType;
            this.sizeNum = sizeNum;
        }

        @Override
        public void onClick(View view) {
            if ("欧码（中国码)".equals(sizeType)) {
                screenValues.removeEuSize(sizeNum);
            } else {
                screenValues.removeUsSize(sizeNum);
            }
            removeFiltrateTag(view);
            refreshAll();

        }
    }

    /**
     * Asks the server for the drawer options that fit the current filters. Each call raises
     * conditionReqCount and adds apiv 4, req and, when a mask is set, its mainly value through
     * screenValues. It runs after each search page and on each drawer tag toggle, and its success
     * handler rebuilds every drawer section from the response.
     */
    public void requestFiltrateCondition() {
        //筛选
        conditionReqCount++;
        screenValues.addParams("apiv","4");
        screenValues.addParams("req",conditionReqCount);
        if(maskInfo != null){
            int mainly = maskInfo.getMainly();
            screenValues.addParams("mainly",mainly);
        }

        addSubscription(ApiClient.getInstance().getApiService().getItemSearchCondition("search/item_search_condition.html", ApiClient.buildParams(activity, screenValues.getmParams()))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<NewFiltrateConditionPOJO>(activity) {
                    @Override
                    public void onSuccess(GsonResult<NewFiltrateConditionPOJO> resultInfo) {
                       super.onSuccess(resultInfo);

                        // The filter state at the first condition response, after the first page
                        // and any mask have been applied, becomes the reset target.
                        if(firstCondition){
                            defaultValues.copyValues(screenValues);
                            firstCondition = false;
                        }

                        if(resultInfo.getModel() != null){

                            conditionPOJO = resultInfo.getModel();

                            //Sex
                            if(conditionPOJO.getSexList() != null){
                                if(conditionPOJO.getSexList().size() > 0){
                                    sexLayout.setVisibility(View.VISIBLE);
                                    sexFlow.removeAllViews();
                                    setSexList(conditionPOJO.getSexList());
                                }else{
                                    sexLayout.setVisibility(View.GONE);
                                }
                            }else{
                                sexLayout.setVisibility(View.GONE);
                            }

                            //Price
                            if(conditionPOJO.getPriceList() != null) {
                                if(conditionPOJO.getPriceList().size() > 0){
                                    priceListLayout.setVisibility(View.VISIBLE);
                                    ArrayList<ScreenPricePOJO> priceList = (ArrayList<ScreenPricePOJO>) conditionPOJO.getPriceList();
                                    priceFlow.removeAllViews();
                                    setPriceList(priceList);
                                }else{
                                    priceListLayout.setVisibility(View.GONE);
                                }
                            }

                            //店铺：热门店铺
                            if(conditionPOJO.getHotShopList() != null)
                            {
                                //热门店铺与店铺列表有一个不为空时，layout显示
                                ArrayList<ScreenShopPOJO> shopGroups = (ArrayList<ScreenShopPOJO>) conditionPOJO.getShopList();
                                if(conditionPOJO.getHotShopList().size() > 0 || shopGroups.size() > 0)
                                {
                                    shopListLayout.setVisibility(View.VISIBLE);
                                    ArrayList<HotShopListPOJO> shopList = (ArrayList<HotShopListPOJO>) conditionPOJO.getHotShopList();
                                    shopFlow.setVisibility(View.VISIBLE);
                                    shopFlow.removeAllViews();
                                    shopMoreFlow.setVisibility(View.GONE);
                                    showHotShops(shopList);
                                }else{
                                    shopListLayout.setVisibility(View.GONE);
                                }
                            }

                            //分类：热门分类
                            if(conditionPOJO.getHotCategoryList() != null){
                                categoryListLayout.setVisibility(View.VISIBLE);

                                ArrayList<ScreenCategoryPOJO> categoryGroups = (ArrayList<ScreenCategoryPOJO>) conditionPOJO.getCategoryList();
                                if(conditionPOJO.getHotCategoryList().size() > 0 || categoryGroups.size() > 0){
                                    ArrayList<HotCategoryPOJO> categoryList = (ArrayList<HotCategoryPOJO>) conditionPOJO.getHotCategoryList();
                                    categoryFlow.removeAllViews();
                                    showCategories(categoryList);
                                }else{
                                    categoryListLayout.setVisibility(View.GONE);
                                }
                            }

                            //品牌
                            if(conditionPOJO.getHotBrandList() != null){
                                // The brand and both size sections follow the shop rule: each
                                // shows when either its hot or its full list has entries, starting
                                // in the plain flow.
                                brandListLayout.setVisibility(View.VISIBLE);
                                ArrayList<ScreenBrandPOJO> brandGroups = (ArrayList<ScreenBrandPOJO>) conditionPOJO.getBrandList();
                                if(conditionPOJO.getHotBrandList().size() > 0 || brandGroups.size() > 0){
                                    ArrayList<HotBrandListPOJO> brandList = (ArrayList<HotBrandListPOJO>) conditionPOJO.getHotBrandList();
                                    brandFlow.setVisibility(View.VISIBLE);
                                    brandFlow.removeAllViews();
                                    brandMoreFlow.setVisibility(View.GONE);
                                    showHotBrands(brandList);
                                }else{
                                    brandListLayout.setVisibility(View.GONE);
                                }
                            }

                            //尺码：欧码
                            if (conditionPOJO.getHotEuSizeList() != null) {
                                euSizeListLayout.setVisibility(View.VISIBLE);

                                ArrayList<String> sizeGroups = (ArrayList<String>) conditionPOJO.getEuSizeList();
                                if(conditionPOJO.getHotEuSizeList().size() > 0 || sizeGroups.size() > 0){
                                    ArrayList<String> sizeList = (ArrayList<String>) conditionPOJO.getHotEuSizeList();
                                    euSizeFlow.setVisibility(View.VISIBLE);
                                    euSizeFlow.removeAllViews();
                                    euSizeMoreFlow.setVisibility(View.GONE);
                                    showEuSizes(sizeList);
                                }else{
                                    euSizeListLayout.setVisibility(View.GONE);
                                }
                            }

                            //尺码：美码
                            if(conditionPOJO.getHotUsSizeList() != null){
                                usSizeListLayout.setVisibility(View.VISIBLE);

                                ArrayList<String> sizeGroups = (ArrayList<String>) conditionPOJO.getUsSizeList();
                                if(conditionPOJO.getHotUsSizeList().size() > 0 || sizeGroups.size() > 0)
                                {
                                    ArrayList<String> sizeList = (ArrayList<String>) conditionPOJO.getHotUsSizeList();
                                    usSizeFlow.setVisibility(View.VISIBLE);
                                    usSizeFlow.removeAllViews();
                                    usSizeMoreFlow.setVisibility(View.GONE);
                                    showUsSizes(sizeList);
                                }else{
                                    usSizeListLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    // A failed condition request keeps the drawer as it was and shows nothing.
                    @Override
                    public void onFailure(GsonResult<NewFiltrateConditionPOJO> resultInfo) {
                    }

                    @Override
                    public void showLoginExpired() {
                       super.showLoginExpired();
                    }

                    @Override
                    public void showTimeoutError() {
                       super.showTimeoutError();
                    }

                    @Override
                    public void showConnectError() {
                       super.showConnectError();
                    }
                }));
    }

    /**
     * Draws one tag per hot shop in shopFlow and fills shopIdMap. When shopFlow reports a size
     * through its listener, onShopSizeChanged redraws the first size shops, plus selected ones,
     * into shopMoreFlow.
     */
    private void showHotShops(final ArrayList<HotShopListPOJO> hotShopList){
        shopIdMap.clear();
        shopNameList.clear();

        shopFlow.removeAllViews();

        int paddingValue = DeviceUtil.dp2px(10);
        int paddingTag = DeviceUtil.dp2px(3);

        shopFlow.setPadding(paddingValue,paddingValue,paddingValue,paddingValue);

        for(int i = 0;i < hotShopList.size();i++){
            final TextView shopNameText = new TextView(activity);
            shopNameText.setMaxWidth(DeviceUtil.dp2px(260));
            shopNameText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));//TextUtils.TruncateAt.valueOf("END")中END表示字符全部大写

            shopNameText.setPadding(paddingValue,paddingTag,paddingValue,paddingTag);

            shopNameText.setBackgroundResource(R.drawable.shap_color_red_selector);
            shopNameText.setTextSize(11);
            shopNameText.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            shopNameText.setGravity(Gravity.CENTER);
            shopNameText.setText(hotShopList.get(i).getShopName());
            shopFlow.addView(shopNameText);

            shopNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting needs shopIdMap to be filled; with an empty map, only a loading
                    // toast appears. A condition request follows the tap either way.
                    if(!shopNameText.isActivated()){

                        if(shopIdMap.size() > 0){
                            shopNameText.setActivated(true);
                            screenValues.setShop(shopNameText.getText().toString(),shopIdMap.get(shopNameText.getText().toString()));
                        }else{
                            Toast.makeText(activity,"数据正在加载...",Toast.LENGTH_LONG).show();
                        }
                    }else{
                        shopNameText.setActivated(false);
                        screenValues.removeShop(shopNameText.getText().toString());
                    }
                    requestFiltrateCondition();
                }
            });
        }

        // The map is filled after the tags are created, before any tap can read it.
        for(int j = 0;j < hotShopList.size();j++){

            shopIdMap.put(hotShopList.get(j).getShopName(),hotShopList.get(j).getShopId());
        }

        //设置返回flow最大的行数，即动态显示一行或者显示多行数据
        shopFlow.setSizeListener(new FlowLayout2.SizeListener() {
            @Override
            public void setSize(int size) {
                onShopSizeChanged(hotShopList,size);
            }
        });

        // Tags for shops already selected start activated, so the drawer matches screenValues.
        if(screenValues.getShops() != null && screenValues.getShops().size() > 0)
        {
            for(int k = 0;k < shopFlow.getChildCount();k++){
                TextView currentText = (TextView)shopFlow.getChildAt(k);
                String shopNameText = currentText.getText().toString();

                if(screenValues.getShops().get(shopNameText) != null)
                {
                    currentText.setActivated(true);
                }
            }
        }
    }

    /**
     * Keeps only the first size hot shops in shopIdMap and the name list, then puts each selected
     * shop missing from that prefix at the front. With hot shops A, B, C, D, size 2 and D
     * selected, the names become D, A, B.
     */
    private void onShopSizeChanged(ArrayList<HotShopListPOJO> shopGroups,int size){
        shopIdMap.clear();
        for(int i = 0;i < size;i++){
            shopIdMap.put(shopGroups.get(i).getShopName(),shopGroups.get(i).getShopId());

            shopNameList.add(shopGroups.get(i).getShopName());
        }

        if(screenValues.getShops() != null && screenValues.getShops().size() > 0){
            Map<String,Long> shopIdMap = screenValues.getShops();
            Set<Map.Entry<String,Long>> entrySet = shopIdMap.entrySet();

            for(Map.Entry<String, Long> curEntry: entrySet){

                String curName = curEntry.getKey();

                if(!shopNameList.contains(curName)){
                    shopNameList.add(0,curName);
                }
            }
        }

        showShopNames(shopNameList);
    }

    /**
     * Swaps the plain flow for the more flow and draws one tag per name, with the same toggle
     * rules and pre-activation as showHotShops.
     */
    private void showShopNames(final ArrayList<String> shopList){
        shopFlow.setVisibility(View.GONE);
        shopMoreFlow.setVisibility(View.VISIBLE);

        shopMoreFlow.removeAllViews();

        int paddingValue = DeviceUtil.dp2px(10);
        int paddingTag = DeviceUtil.dp2px(3);

        shopMoreFlow.setPadding(paddingValue,paddingValue,paddingValue,paddingValue);

        for(int i = 0;i < shopList.size();i++){
            final TextView shopNameText = new TextView(activity);
            shopNameText.setMaxWidth(DeviceUtil.dp2px(260));
            shopNameText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));//TextUtils.TruncateAt.valueOf("END")中END表示字符全部大写

            shopNameText.setPadding(paddingValue,paddingTag,paddingValue,paddingTag);

            shopNameText.setBackgroundResource(R.drawable.shap_color_red_selector);
            shopNameText.setTextSize(11);
            shopNameText.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            shopNameText.setGravity(Gravity.CENTER);
            shopNameText.setText(shopList.get(i));
            shopMoreFlow.addView(shopNameText);

            shopNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String curShopNameText = shopNameText.getText().toString();
                    if(!shopNameText.isActivated()){
                        if(shopIdMap.size() > 0){
                            shopNameText.setActivated(true);
                            screenValues.setShop(curShopNameText,shopIdMap.get(curShopNameText));
                        }else{
                            Toast.makeText(activity,"数据正在加载...",Toast.LENGTH_LONG).show();
                        }
                    }else{
                        shopNameText.setActivated(false);
                        screenValues.removeShop(curShopNameText);
                    }

                    requestFiltrateCondition();
                }
            });
        }

        if(screenValues.getShops() != null && screenValues.getShops().size() > 0)
        {
            for(int k = 0;k < shopMoreFlow.getChildCount();k++){
                TextView currentText = (TextView)shopMoreFlow.getChildAt(k);
                String shopNameText = currentText.getText().toString();

                if(screenValues.getShops().get(shopNameText) != null)
                {
                    currentText.setActivated(true);
                }
            }
        }
    }

    /**
     * Brand counterpart of showHotShops. It does not clear brandFlow itself, so the caller empties
     * it first.
     */
    private void showHotBrands(final ArrayList<HotBrandListPOJO> hotBrandList){
        brandIdMap.clear();
        brandNameList.clear();

        int paddingValue = DeviceUtil.dp2px(10);
        int paddingTag = DeviceUtil.dp2px(3);

        brandFlow.setPadding(paddingValue,paddingValue,paddingValue,paddingValue);

        for(int i = 0;i < hotBrandList.size();i++){
            final TextView shopNameText = new TextView(activity);
            shopNameText.setPadding(paddingValue,paddingTag,paddingValue,paddingTag);

            shopNameText.setBackgroundResource(R.drawable.shap_color_red_selector);
            shopNameText.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            shopNameText.setGravity(Gravity.CENTER);
            shopNameText.setTextSize(11);
            shopNameText.setText(hotBrandList.get(i).getBrandName());
            brandFlow.addView(shopNameText);

            shopNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!shopNameText.isActivated()){
                        if(brandIdMap.size() > 0){
                            shopNameText.setActivated(true);
                            screenValues.setBrand(shopNameText.getText().toString(), brandIdMap.get(shopNameText.getText().toString()));
                        }else{
                            Toast.makeText(activity,"数据正在加载...",Toast.LENGTH_LONG).show();
                        }
                        requestFiltrateCondition();
                    }else{
                        shopNameText.setActivated(false);
                        screenValues.removeBrand(shopNameText.getText().toString());
                        requestFiltrateCondition();
                    }
                }
            });
        }

        for(int j = 0;j < hotBrandList.size();j++){
            brandIdMap.put(hotBrandList.get(j).getBrandName(),hotBrandList.get(j).getBrandId());
        }

        //设置返回flow最大的行数，即动态显示一行或者显示多行数据
        brandFlow.setSizeListener(new FlowLayout2.SizeListener() {
            @Override
            public void setSize(int size) {
                // The last reported size is kept in flowSize before the more flow is drawn.
                flowSize = size;
                onBrandSizeChanged(hotBrandList,size);
            }
        });

        if(screenValues.getBrandIds() != null && screenValues.getBrandIds().size() > 0)
        {
            for(int k = 0;k < brandFlow.getChildCount();k++){
                TextView currentText = (TextView)brandFlow.getChildAt(k);
                String shopNameText = currentText.getText().toString();

                if(screenValues.getBrandIds().get(shopNameText) != null)
                {
                    currentText.setActivated(true);
                }
            }
        }
    }

    /**
     * Unlike the shop version, it clears the name list first. With hot brands A, B, C, size 2 and
     * C selected, the names become C, A, B.
     */
    private void onBrandSizeChanged(ArrayList<HotBrandListPOJO> brandGroups,int size){
        brandIdMap.clear();
        brandNameList.clear();
        for(int i = 0;i < size;i++){
            brandIdMap.put(brandGroups.get(i).getBrandName(),brandGroups.get(i).getBrandId());
            brandNameList.add(brandGroups.get(i).getBrandName());
        }

        if(screenValues.getBrandIds() != null && screenValues.getBrandIds().size() > 0){
            Map<String,Long> brandMap = screenValues.getBrandIds();
            Set<Map.Entry<String,Long>> entrySet = brandMap.entrySet();

            for(Map.Entry<String, Long> curEntry: entrySet){

                String curName = curEntry.getKey();

                if(!brandNameList.contains(curName)){
                    brandNameList.add(0,curName);
                }
            }
        }

        showBrandNames(brandNameList);
    }

    /**
     * Draws brandNameList into brandMoreFlow in place of the plain flow. Each tap toggles the
     * brand in screenValues and requests new conditions.
     */
    private void showBrandNames(final ArrayList<String> brandNameList){

        brandFlow.setVisibility(View.GONE);
        brandMoreFlow.setVisibility(View.VISIBLE);

        brandMoreFlow.removeAllViews();

        int paddingValue = DeviceUtil.dp2px(10);
        int paddingTag = DeviceUtil.dp2px(3);

        brandMoreFlow.setPadding(paddingValue,paddingValue,paddingValue,paddingValue);

        for(int i = 0;i < brandNameList.size();i++){
            final TextView shopNameText = new TextView(activity);
            shopNameText.setPadding(paddingValue,paddingTag,paddingValue,paddingTag);

            shopNameText.setBackgroundResource(R.drawable.shap_color_red_selector);
            shopNameText.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            shopNameText.setTextSize(11);
            shopNameText.setGravity(Gravity.CENTER);
            shopNameText.setText(brandNameList.get(i));
            brandMoreFlow.addView(shopNameText);

            shopNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!shopNameText.isActivated()){
                        if(brandIdMap.size() > 0){
                            shopNameText.setActivated(true);
                            screenValues.setBrand(shopNameText.getText().toString(),brandIdMap.get(shopNameText.getText().toString()));
                        }else{
                            Toast.makeText(activity,"数据正在加载...",Toast.LENGTH_LONG).show();
                        }
                        requestFiltrateCondition();
                    }else{
                        shopNameText.setActivated(false);
                        screenValues.removeBrand(shopNameText.getText().toString());
                        requestFiltrateCondition();
                    }
                }
            });
        }

        if(screenValues.getBrandIds() != null && screenValues.getBrandIds().size() > 0)
        {
            for(int k = 0;k < brandMoreFlow.getChildCount();k++){
                TextView currentText = (TextView)brandMoreFlow.getChildAt(k);
                String shopNameText = currentText.getText().toString();

                if(screenValues.getBrandIds().get(shopNameText) != null)
                {
                    currentText.setActivated(true);
                }
            }
        }
    }

    /**
     * Draws category tags with single selection. Each entry shows its second-level name, or its
     * first-level name when the second id is 0. A selected category missing from the hot list gets
     * an extra activated tag at the front, and tapping that tag clears the category.
     */
    private void showCategories(final ArrayList<HotCategoryPOJO> categorylist){

        categoryNameList.clear();

        for(int i = 0;i < categorylist.size();i++){
            if(categorylist.get(i).getSecondCateId() == 0){
                categoryNameList.add(categorylist.get(i).getFirstCateName());
            }else{
                categoryNameList.add(categorylist.get(i).getSecondCateName());
            }
        }

        categoryFlow.removeAllViews();

        int paddingValue = DeviceUtil.dp2px(10);
        int paddingTag = DeviceUtil.dp2px(3);

        categoryFlow.setPadding(paddingValue,paddingValue,paddingValue,paddingValue);

        if(screenValues.getTypeName() != null){
            final String currentKey = screenValues.getTypeName();
            if(!"".equals(currentKey) && !categoryNameList.contains(currentKey)){
                final TextView cateNameText = new TextView(activity);
                cateNameText.setPadding(paddingValue,paddingTag,paddingValue,paddingTag);

                cateNameText.setBackgroundResource(R.drawable.shap_color_red_selector);
                cateNameText.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
                cateNameText.setTextSize(11);
                cateNameText.setGravity(Gravity.CENTER);
                cateNameText.setText(currentKey);
                cateNameText.setActivated(true);
                categoryFlow.addView(cateNameText);

                cateNameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cateNameText.setActivated(false);

                        screenValues.removeCateInfo();
                        screenValues.setTypeName("");
                        requestFiltrateCondition();
                    }
                });
            }
        }

        for(int i = 0;i < categorylist.size();i++){
            final TextView cateNameText = new TextView(activity);
            cateNameText.setPadding(paddingValue,paddingTag,paddingValue,paddingTag);

            cateNameText.setBackgroundResource(R.drawable.shap_color_red_selector);
            cateNameText.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            cateNameText.setTextSize(11);
            cateNameText.setGravity(Gravity.CENTER);
            if(categorylist.get(i).getSecondCateId() == 0){
                cateNameText.setText(categorylist.get(i).getFirstCateName());
            }else{
                cateNameText.setText(categorylist.get(i).getSecondCateName());
            }
            categoryFlow.addView(cateNameText);

            cateNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!cateNameText.isActivated()){
                        // Walks every tag: the one whose text matches is activated and its entry
                        // looked up, and all others are deactivated, so only one category stays
                        // selected.
                        for(int i = 0;i < categoryFlow.getChildCount();i++){
                            TextView curCateText = (TextView)categoryFlow.getChildAt(i);
                            if(curCateText.getText().toString().equals(cateNameText.getText().toString())){
                                cateNameText.setActivated(true);
                                for(int j = 0;j < categorylist.size();j++){
                                    // Within each entry the second-level name is compared before
                                    // the first-level one. The first match sets both ids and the
                                    // type name.
                                    if(categorylist.get(j).getSecondCateName().equals(cateNameText.getText().toString())){

                                        screenValues.setCateInfo(categorylist.get(j).getFirstCateId(),categorylist.get(j).getSecondCateId());
                                        screenValues.setTypeName(cateNameText.getText().toString());
                                        break;
                                    }else if(categorylist.get(j).getFirstCateName().equals(cateNameText.getText().toString())){

                                        screenValues.setCateInfo(categorylist.get(j).getFirstCateId(),categorylist.get(j).getSecondCateId());
                                        screenValues.setTypeName(cateNameText.getText().toString());
                                        break;
                                    }
                                }
                                requestFiltrateCondition();
                            }else{
                                curCateText.setActivated(false);
                            }
                        }

                    }else{
                        cateNameText.setActivated(false);

                        screenValues.removeCateInfo();
                        screenValues.setTypeName("");
                        requestFiltrateCondition();
                    }
                }
            });
        }

        // Activates the first tag whose text equals the selected type name.
        if(screenValues.getTypeName() != null){
            final String currentKey = screenValues.getTypeName();
            if(!"".equals(currentKey)){
                for(int i = 0;i < categoryFlow.getChildCount();i++){
                    TextView currentText = (TextView)categoryFlow.getChildAt(i);
                    if(currentText.getText().toString().equals(currentKey)){
                        currentText.setActivated(true);
                        break;
                    }else{
                        continue;
                    }
                }
            }
        }

    }

    /**
     * Draws preset price tags with single selection. Choosing one deactivates the rest, sets both
     * bounds from it and empties the typed boxes; tapping the active one clears both bounds. No
     * request is sent here, and the choice takes effect on confirm.
     */
    private void setPriceList(final ArrayList<ScreenPricePOJO> priceList){
        int paddingValue = DeviceUtil.dp2px(10);
        int paddingTag = DeviceUtil.dp2px(3);

        priceFlow.setPadding(paddingValue,paddingValue,paddingValue,paddingValue);

        for(int i = 0;i < priceList.size();i++){
            final TextView pricePriceText = new TextView(activity);
            pricePriceText.setPadding(paddingValue,paddingTag,paddingValue,paddingTag);

            pricePriceText.setBackgroundResource(R.drawable.shap_color_red_selector);
            pricePriceText.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            pricePriceText.setTextSize(11);
            pricePriceText.setGravity(Gravity.CENTER);

            final String title = priceList.get(i).getTitle();
            final int minPrice = priceList.get(i).getMinPrice();
            final int maxPrice = priceList.get(i).getMaxPrice();
            pricePriceText.setText(title);
            priceFlow.addView(pricePriceText);

            pricePriceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!pricePriceText.isActivated()){
                        for(int j = 0;j < priceFlow.getChildCount();j++){
                            TextView curPriceText = (TextView)priceFlow.getChildAt(j);
                            if(!curPriceText.getText().toString().equals(pricePriceText.getText().toString())){
                                curPriceText.setActivated(false);
                            }else{
                                pricePriceText.setActivated(true);
                                screenValues.setMinPrice(minPrice);
                                screenValues.setMaxPrice(maxPrice);

                                priceStartEdit.setText("");
                                priceEndEdit.setText("");
                            }
                        }
                    }else{
                        pricePriceText.setActivated(false);

                        screenValues.setMinPrice(-1);
                        screenValues.setMaxPrice(-1);

                        screenValues.removeMinPrice();
                        screenValues.removeMaxPrice();

                        priceStartEdit.setText("");
                        priceEndEdit.setText("");
                    }
                }
            });
        }
    }

    /**
     * Draws hot EU sizes as multi-select tags. Each toggle adds or removes the size and requests
     * new conditions, and tags for sizes already selected start activated.
     */
    private void showEuSizes(final ArrayList<String> sizeGroups){
        int paddingValue = DeviceUtil.dp2px(10);
        int paddingTag = DeviceUtil.dp2px(3);

        euSizeFlow.setPadding(paddingValue,paddingValue,paddingValue,paddingValue);

        for(int i = 0;i < sizeGroups.size();i++){
            final TextView sizeText = new TextView(activity);
            sizeText.setPadding(paddingValue,paddingTag,paddingValue,paddingTag);

            sizeText.setBackgroundResource(R.drawable.shap_color_red_selector);
            sizeText.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            sizeText.setTextSize(11);
            sizeText.setGravity(Gravity.CENTER);
            sizeText.setText(sizeGroups.get(i));
            euSizeFlow.addView(sizeText);

            sizeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!sizeText.isActivated()){
                        sizeText.setActivated(true);

                        screenValues.addEuSize(sizeText.getText().toString());
                    }else{
                        sizeText.setActivated(false);

                        screenValues.removeEuSize(sizeText.getText().toString());
                    }

                    requestFiltrateCondition();

                }
            });
        }

        //设置返回flow最大的行数，即动态显示一行或者显示多行数据
        euSizeFlow.setSizeListener(new FlowLayout2.SizeListener() {
            @Override
            public void setSize(int size) {
                onEuSizeChanged(sizeGroups,size);
            }
        });

        if(screenValues.getEuSizeList() != null && screenValues.getEuSizeList().size() > 0)
        {
            for(int k = 0;k < euSizeFlow.getChildCount();k++){
                TextView currentText = (TextView)euSizeFlow.getChildAt(k);

                if(screenValues.getEuSizeList().contains(currentText.getText().toString()))
                {
                    currentText.setActivated(true);
                }
            }
        }
    }

    /**
     * Selected EU sizes are put at the front when they are missing from the shortened list, so a
     * selected size past the cut-off is still shown.
     */
    private void onEuSizeChanged(ArrayList<String> sizeGroups,int size){
        euSizeNameList.clear();
        for(int i = 0;i < size;i++){
            euSizeNameList.add(sizeGroups.get(i));
        }

        // For example, hot sizes 38, 39, 40 with size 2 and 40 selected give the names 40, 38, 39.
        if(screenValues.getEuSizeList() != null && screenValues.getEuSizeList().size() > 0){

            for(int k = 0;k < screenValues.getEuSizeList().size();k++){

                if(!euSizeNameList.contains(screenValues.getEuSizeList().get(k))){
                    euSizeNameList.add(0,screenValues.getEuSizeList().get(k));
                }
            }
        }

        showEuSizeNames(euSizeNameList);
    }

    /**
     * Shows the more flow in place of the plain one and draws sizeNameList with the same toggle
     * rules as showEuSizes.
     */
    private void showEuSizeNames(final ArrayList<String> sizeNameList){

        euSizeMoreFlow.setVisibility(View.VISIBLE);
        euSizeMoreFlow.removeAllViews();

        euSizeFlow.setVisibility(View.GONE);

        int paddingValue = DeviceUtil.dp2px(10);
        int paddingTag = DeviceUtil.dp2px(3);

        euSizeMoreFlow.setPadding(paddingValue,paddingValue,paddingValue,paddingValue);

        for(int i = 0;i < sizeNameList.size();i++){
            final TextView sizeText = new TextView(activity);
            sizeText.setPadding(paddingValue,paddingTag,paddingValue,paddingTag);

            sizeText.setBackgroundResource(R.drawable.shap_color_red_selector);
            sizeText.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            sizeText.setTextSize(11);
            sizeText.setGravity(Gravity.CENTER);
            sizeText.setText(sizeNameList.get(i));
            euSizeMoreFlow.addView(sizeText);

            sizeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!sizeText.isActivated()){
                        sizeText.setActivated(true);

                        screenValues.addEuSize(sizeText.getText().toString());
                    }else{
                        sizeText.setActivated(false);

                        screenValues.removeEuSize(sizeText.getText().toString());
                    }

                    requestFiltrateCondition();

                }
            });
        }

        if(screenValues.getEuSizeList() != null && screenValues.getEuSizeList().size() > 0)
        {
            for(int k = 0;k < euSizeMoreFlow.getChildCount();k++){
                TextView currentText = (TextView)euSizeMoreFlow.getChildAt(k);

                if(screenValues.getEuSizeList().contains(currentText.getText().toString()))
                {
                    currentText.setActivated(true);
                }
            }
        }
    }

    /**
     * US counterpart of showEuSizes, toggling sizes in the US list of screenValues.
     */
    private void showUsSizes(final ArrayList<String> sizeGroups){
        int paddingValue = DeviceUtil.dp2px(10);
        int paddingTag = DeviceUtil.dp2px(3);

        usSizeFlow.setPadding(paddingValue,paddingValue,paddingValue,paddingValue);

        for(int i = 0;i < sizeGroups.size();i++){
            final TextView sizeText = new TextView(activity);
            sizeText.setPadding(paddingValue,paddingTag,paddingValue,paddingTag);

            sizeText.setBackgroundResource(R.drawable.shap_color_red_selector);
            sizeText.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            sizeText.setTextSize(11);
            sizeText.setGravity(Gravity.CENTER);
            sizeText.setText(sizeGroups.get(i));
            usSizeFlow.addView(sizeText);

            sizeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!sizeText.isActivated()){
                        sizeText.setActivated(true);

                        screenValues.addUsSize(sizeText.getText().toString());
                    }else{
                        sizeText.setActivated(false);

                        screenValues.removeUsSize(sizeText.getText().toString());
                    }

                    requestFiltrateCondition();

                }
            });
        }

        //设置返回flow最大的行数，即动态显示一行或者显示多行数据
        usSizeFlow.setSizeListener(new FlowLayout2.SizeListener() {
            @Override
            public void setSize(int size) {
                onUsSizeChanged(sizeGroups,size);
            }
        });

        if(screenValues.getUsSizeList() != null && screenValues.getUsSizeList().size() > 0)
        {
            for(int k = 0;k < usSizeFlow.getChildCount();k++){
                TextView currentText = (TextView)usSizeFlow.getChildAt(k);

                if(screenValues.getUsSizeList().contains(currentText.getText().toString()))
                {
                    currentText.setActivated(true);
                }
            }
        }
    }

    /**
     * Same rule as onEuSizeChanged: the check is against the shortened list.
     */
    private void onUsSizeChanged(ArrayList<String> sizeGroups,int size){
        usSizeNameList.clear();
        for(int i = 0;i < size;i++){
            usSizeNameList.add(sizeGroups.get(i));
        }

        if(screenValues.getUsSizeList() != null && screenValues.getUsSizeList().size() > 0){

            for(int k = 0;k < screenValues.getUsSizeList().size();k++){

                if(!usSizeNameList.contains(screenValues.getUsSizeList().get(k))){
                    usSizeNameList.add(0,screenValues.getUsSizeList().get(k));
                }
            }
        }

        showUsSizeNames(usSizeNameList);
    }

    /**
     * US counterpart of showEuSizeNames.
     */
    private void showUsSizeNames(final ArrayList<String> usSizeList){
        usSizeMoreFlow.setVisibility(View.VISIBLE);
        usSizeFlow.setVisibility(View.GONE);
        usSizeMoreFlow.removeAllViews();

        int paddingValue = DeviceUtil.dp2px(10);
        int paddingTag = DeviceUtil.dp2px(3);

        usSizeMoreFlow.setPadding(paddingValue,paddingValue,paddingValue,paddingValue);

        for(int i = 0;i < usSizeList.size();i++){
            final TextView usSizeText = new TextView(activity);
            usSizeText.setPadding(paddingValue,paddingTag,paddingValue,paddingTag);

            usSizeText.setBackgroundResource(R.drawable.shap_color_red_selector);
            usSizeText.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            usSizeText.setTextSize(11);
            usSizeText.setGravity(Gravity.CENTER);
            usSizeText.setText(usSizeList.get(i));
            usSizeMoreFlow.addView(usSizeText);

            usSizeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!usSizeText.isActivated()){
                        usSizeText.setActivated(true);
                        screenValues.addUsSize(usSizeText.getText().toString());
                    }else{
                        usSizeText.setActivated(false);
                        screenValues.removeUsSize(usSizeText.getText().toString());
                    }
                    requestFiltrateCondition();
                }
            });

        }

        if(screenValues.getUsSizeList() != null && screenValues.getUsSizeList().size() > 0)
        {
            for(int k = 0;k < usSizeMoreFlow.getChildCount();k++){
                TextView currentText = (TextView)usSizeMoreFlow.getChildAt(k);

                if(screenValues.getUsSizeList().contains(currentText.getText().toString()))
                {
                    currentText.setActivated(true);
                }
            }
        }
    }

    /**
     * Draws sex options with single selection. The clicked title's position among the first three
     * entries sets sex type 0, 1 or 2, and tapping the active one sets it back to 0. No request is
     * sent from here.
     */
    private void setSexList(final ArrayList<ScreenSexPOJO> sexList){
        int paddingValue = DeviceUtil.dp2px(10);
        int paddingTag = DeviceUtil.dp2px(3);

        sexFlow.setPadding(paddingValue,paddingValue,paddingValue,paddingValue);

        for(int i = 0;i < sexList.size();i++){
            final TextView sexText = new TextView(activity);
            sexText.setPadding(paddingValue,paddingTag,paddingValue,paddingTag);

            sexText.setBackgroundResource(R.drawable.shap_color_red_selector);
            sexText.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            sexText.setTextSize(11);
            sexText.setGravity(Gravity.CENTER);
            sexText.setText(sexList.get(i).getTitle());
            sexFlow.addView(sexText);

            sexText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(!sexText.isActivated()){
                        for(int j = 0;j < sexList.size();j++){
                            // The loop runs over sexList's size and reads the flow child at the
                            // same index, so it needs exactly one child per entry, in order.
                            TextView curSexText = (TextView)sexFlow.getChildAt(j);
                            if(!curSexText.getText().toString().equals(sexText.getText().toString())){
                                curSexText.setActivated(false);
                            }else{
                                sexText.setActivated(true);

                                // Titles are compared with the first three entries in order, so a
                                // duplicate title maps to the lower index.
                                if(sexText.getText().toString().equals(sexList.get(0).getTitle())){
                                    screenValues.setSexType(0);
                                }else if(sexText.getText().toString().equals(sexList.get(1).getTitle())){
                                    screenValues.setSexType(1);
                                }else if(sexText.getText().toString().equals(sexList.get(2).getTitle())){
                                    screenValues.setSexType(2);
                                }
                            }
                        }

                    }else{
                        screenValues.setSexType(0);
                        sexText.setActivated(false);
                    }
                }
            });
        }
    }

    /**
     * Creates the drawer fragments, each given the same screenValues, with their lists as
     * arguments. The size fragment exists only when either size list is non-empty. The fragment at
     * screenValues.getFragmentId() replaces the container, and commitAllowingStateLoss lets the
     * commit run even after state was saved.
     */
    private void initFragments(NewFiltrateConditionPOJO filtrateConditionPOJO) {
        fragments = new ArrayList<>();

        //shopList
        ArrayList<ScreenShopPOJO> shopList = (ArrayList<ScreenShopPOJO>) filtrateConditionPOJO.getShopList();
        shopFragment = new ScreenShopNewFragment();
        shopFragment.setScreenValues(screenValues);
        Bundle bundleOne = new Bundle();
        bundleOne.putParcelableArrayList("list", shopList);
        shopFragment.setArguments(bundleOne);
        fragments.add(shopFragment);

        //categoryList
        ArrayList<ScreenCategoryPOJO> categoryList = (ArrayList<ScreenCategoryPOJO>) filtrateConditionPOJO.getCategoryList();
        typeFragment = new ScreenTypeNewFragment();
        typeFragment.setScreenValues(screenValues);
        Bundle bundleTwo = new Bundle();
        bundleTwo.putParcelableArrayList("list", categoryList);
        typeFragment.setArguments(bundleTwo);
        fragments.add(typeFragment);

        //brandList
        ArrayList<ScreenBrandPOJO> brandList = (ArrayList<ScreenBrandPOJO>) filtrateConditionPOJO.getBrandList();
        brandFragment = new ScreenBrandNewFragment();
        brandFragment.setScreenValues(screenValues);
        Bundle bundleThree = new Bundle();
        bundleThree.putParcelableArrayList("list", brandList);
        brandFragment.setArguments(bundleThree);
        fragments.add(brandFragment);

        //priceList
        ArrayList<ScreenPricePOJO> priceList = (ArrayList<ScreenPricePOJO>) filtrateConditionPOJO.getPriceList();
        priceFragment = new ScreenPriceNewFragment();
        priceFragment.setScreenValues(screenValues);
        Bundle bundleFour = new Bundle();
        bundleFour.putParcelableArrayList("list", priceList);
        priceFragment.setArguments(bundleFour);
        fragments.add(priceFragment);

        //size
        List<String> euSizeList = filtrateConditionPOJO.getEuSizeList();
        List<String> usSizeList = filtrateConditionPOJO.getUsSizeList();
        if (!CollectionUtils.isCollectionEmpty(euSizeList)
                || !CollectionUtils.isCollectionEmpty(usSizeList)) {
            sizeFragment = new ScreenSizeNewFragment();
            sizeFragment.setScreenValues(screenValues);
            Bundle bundleFive = new Bundle();
            bundleFive.putStringArrayList("euSizeList", (ArrayList<String>) euSizeList);
            bundleFive.putStringArrayList("usSizeList", (ArrayList<String>) usSizeList);
            sizeFragment.setArguments(bundleFive);
            fragments.add(sizeFragment);
        }

        FragmentManager fragmentManager = getSupportFragmentManager() ;
        fragmentManager.beginTransaction()
                .replace(R.id.screen_framelayout,fragments.get(screenValues.getFragmentId()))
                .commitAllowingStateLoss();
    }

    /**
     * Pushes the latest lists into the fragments. A fragment not yet added gets fresh arguments to
     * read when it is added; one already added gets the list through its setter. Price is updated
     * only for a non-empty list.
     */
    private void updateFragments(NewFiltrateConditionPOJO filtrateConditionPOJO) {
        //shopList
        ArrayList<ScreenShopPOJO> shopList = (ArrayList<ScreenShopPOJO>) filtrateConditionPOJO.getShopList();
        if (!shopFragment.isAdded()) {
            Bundle bundleOne = new Bundle();
            bundleOne.putParcelableArrayList("list", shopList);
            shopFragment.setArguments(bundleOne);
        } else {
            shopFragment.setShopGroups(shopList);
        }

        //categoryList
        ArrayList<ScreenCategoryPOJO> categoryList = (ArrayList<ScreenCategoryPOJO>) filtrateConditionPOJO.getCategoryList();
        if (!typeFragment.isAdded()) {
            Bundle bundleTwo = new Bundle();
            bundleTwo.putParcelableArrayList("list", categoryList);
            typeFragment.setArguments(bundleTwo);
        } else {
            typeFragment.setCategories(categoryList);
        }

        //brandList
        ArrayList<ScreenBrandPOJO> brandList = (ArrayList<ScreenBrandPOJO>) filtrateConditionPOJO.getBrandList();
        if (!brandFragment.isAdded()) {
            Bundle bundleThree = new Bundle();
            bundleThree.putParcelableArrayList("list", brandList);
            brandFragment.setArguments(bundleThree);
        } else {
            brandFragment.updateBrands(brandList);
        }

        //priceList
        ArrayList<ScreenPricePOJO> priceList = (ArrayList<ScreenPricePOJO>) filtrateConditionPOJO.getPriceList();
        // A null or empty price list leaves the price fragment with its previous list.
        if (!CollectionUtils.isCollectionEmpty(priceList)) {
            if (!priceFragment.isAdded()) {
                Bundle bundleFour = new Bundle();
                bundleFour.putParcelableArrayList("list", priceList);
                priceFragment.setArguments(bundleFour);
            }
            priceFragment.updatePrices(priceList);
        }

        //size
        List<String> euSizeList = filtrateConditionPOJO.getEuSizeList();
        List<String> usSizeList = filtrateConditionPOJO.getUsSizeList();
        if (!CollectionUtils.isCollectionEmpty(euSizeList)
                || !CollectionUtils.isCollectionEmpty(usSizeList)) {
            // The size fragment may not exist yet because the first response had no sizes. It is
            // then created here and appended after the four fixed fragments, at index 4.
            if (sizeFragment == null) {
                sizeFragment = new ScreenSizeNewFragment();
                sizeFragment.setScreenValues(screenValues);
                Bundle bundleFive = new Bundle();
                bundleFive.putStringArrayList("euSizeList", (ArrayList<String>) euSizeList);
                bundleFive.putStringArrayList("usSizeList", (ArrayList<String>) usSizeList);
                sizeFragment.setArguments(bundleFive);
                fragments.add(sizeFragment);
            } else {
                if (!sizeFragment.isAdded()) {
                    Bundle bundleFive = new Bundle();
                    bundleFive.putStringArrayList("euSizeList", (ArrayList<String>) euSizeList);
                    bundleFive.putStringArrayList("usSizeList", (ArrayList<String>) usSizeList);
                    sizeFragment.setArguments(bundleFive);
                }
                // Only non-empty lists enter the map, keyed by the same labels the size tags use.
                Map<String, List<String>> sizeGroups = new ArrayMap<>();
                if (!CollectionUtils.isCollectionEmpty(euSizeList)) {
                    sizeGroups.put("欧码（中国码)", euSizeList);
                }
                if (!CollectionUtils.isCollectionEmpty(usSizeList)) {
                    sizeGroups.put("美码", usSizeList);
                }
                sizeFragment.setSizeGroups(sizeGroups);
            }
        }
    }

    /**
     * Hides the current fragment and shows the next one, adding it the first time. From shop (0),
     * a tap on brand hides shop, adds brand at index 2 and records 2. Asking for the current index
     * does nothing.
     */
    private void switchFragment(int fragmentid){
        if(fragments == null || screenValues.getFragmentId() == fragmentid) return;
        Fragment currentFragment = fragments.get(screenValues.getFragmentId());
        Fragment nextFragment = fragments.get(fragmentid);
        if(nextFragment.isAdded()){
            getSupportFragmentManager().beginTransaction().hide(currentFragment).show(nextFragment).commit();
        }else{
            getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.screen_framelayout, nextFragment).commit();
        }
        screenValues.setFragmentId(fragmentid);
    }

    /**
     * Sets both dimensions on the view's existing layout params and reapplies them, so the view
     * must already have params.
     */
    public static  void setViewSize(final ImageView tag, final int screenWidth,
                                    final int screenHeight) {
        android.view.ViewGroup.LayoutParams layoutParams = tag.getLayoutParams();

        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        tag.setLayoutParams(layoutParams);
    }

    /**
     * Passes every key event on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }
}
