/*
 * Drives an activity or collection detail page: a collapsing header (banner, labels, countdown,
 * rotating buyer list) over a two-column goods grid, a right-hand filter drawer, and a hidden
 * layout that is captured as a share image. init reads the intent and binds the views, and for
 * official-activity links it loads the detail into ActiveDetailCallback. Sort buttons, drawer
 * chips and tags all edit the shared filterValues, whose params requestSearchResults sends along
 * with pageNo. Each chip tap re-requests the filter conditions, and the stored reply becomes
 * filter fragments on the next click. Sharing first creates a link; when that dialog is dismissed
 * it fetches share data, waits for four load flags and saves mShareLayout to a file.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.DescAdapter;
import com.mivonor.duoshoubang.adapter.GLActiveDetailAdapter;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.duoshoubang.fragment.ScreenBrandSeaFragment;
import com.mivonor.duoshoubang.fragment.ScreenPriceSeaFragment;
import com.mivonor.duoshoubang.fragment.ScreenShopSeaFragment;
import com.mivonor.duoshoubang.fragment.ScreenSizeSeaFragment;
import com.mivonor.duoshoubang.fragment.ScreenTypeSeaFragment;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.helper.UrlParamUtil;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.logic.ActiveTimeBinder;
import com.mivonor.duoshoubang.logic.ActivityTimer;
import com.mivonor.duoshoubang.logic.LabelViewBuilder;
import com.mivonor.duoshoubang.pojo.ActiveSharePOJO;
import com.mivonor.duoshoubang.pojo.AuthorRecPOJO;
import com.mivonor.duoshoubang.pojo.BrandInfoPOJO;
import com.mivonor.duoshoubang.pojo.CateInfoPOJO;
import com.mivonor.duoshoubang.pojo.DescPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GroupBuyUserPojo;
import com.mivonor.duoshoubang.pojo.GroupGoodsPojo;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.HotBrandListPOJO;
import com.mivonor.duoshoubang.pojo.HotCategoryPOJO;
import com.mivonor.duoshoubang.pojo.HotShopListPOJO;
import com.mivonor.duoshoubang.pojo.ItemSearchExtPOJO;
import com.mivonor.duoshoubang.pojo.LabelPOJO;
import com.mivonor.duoshoubang.pojo.MaskInfoPOJO;
import com.mivonor.duoshoubang.pojo.NewFiltrateConditionPOJO;
import com.mivonor.duoshoubang.pojo.ScreenBrandPOJO;
import com.mivonor.duoshoubang.pojo.ScreenCategoryPOJO;
import com.mivonor.duoshoubang.pojo.ScreenPricePOJO;
import com.mivonor.duoshoubang.pojo.ScreenSexPOJO;
import com.mivonor.duoshoubang.pojo.ScreenShopPOJO;
import com.mivonor.duoshoubang.pojo.ShopInfoPOJO;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.AdvertClickHandler;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DateUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.util.FileUtil;
import com.mivonor.duoshoubang.util.GLShareUtil;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.RecyclerViewUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.util.StringUtil;
import com.mivonor.duoshoubang.view.FlowLayout2;
import com.mivonor.duoshoubang.view.FlowLayoutMore;
import com.mivonor.duoshoubang.view.GLFloatView;
import com.mivonor.duoshoubang.view.GLReloadView;
import com.mivonor.duoshoubang.view.GLSearchTitleBar;
import com.mivonor.duoshoubang.view.GoodsView;
import com.mivonor.duoshoubang.view.HackDrawerLayout;
import com.mivonor.duoshoubang.view.GLNoScrollListView;
import com.mivonor.duoshoubang.view.MyListViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 官方活动和海淘合辑的详情页，带筛选侧栏和分享图生成。
 */
public class ActiveDetailNewActivity extends BaseActivity implements
        GLActiveDetailAdapter.FooterClickListener, ClickUtil.OnNoFastClickListener {


    /**
     * Static and public, so it outlives the instance. readIntentExtras sets it from the "dateType"
     * extra and onDestroy sets it back to null.
     */
    public static String dateType;


    /**
     * Static copy of actId taken in readIntentExtras and nulled in onDestroy. Because it is
     * static, opening a second page overwrites it, and whichever instance is destroyed clears it
     * for all of them.
     */
    public static Long currentActId;


    @BindView(R.id.share_avatar)
    ImageView mAvatarImageView;


    @BindView(R.id.share_goods_num)
    TextView mCountTextView;


    /**
     * showShareInfo empties this grid and adds one GoodsView per share item. Each view is half the
     * screen width, so the goods form two columns.
     */
    @BindView(R.id.share_layout_goods)
    GridLayout mGoodsLayout;


    /**
     * showShareInfo sets its height to the screen width divided by 1.88. For example, a 1080 px
     * wide screen gives (int)(1080 / 1.88) = 574 px.
     */
    @BindView(R.id.share_header_img)
    ImageView mHeaderImageView;


    @BindView(R.id.share_layout_img_text)
    LinearLayout mImageTextLayout;


    /**
     * Its load sets qrCodeLoaded whether the load succeeds or fails, so a missing QR image never
     * holds back the capture.
     */
    @BindView(R.id.share_qr_code)
    ImageView mQrCodeImageView;


    /**
     * 分享页的“外层父布局”，截图用
     */
    @BindView(R.id.share_layout)
    LinearLayout mShareLayout;


    /**
     * Filled from getShareWarningText of the share reply before the capture.
     */
    @BindView(R.id.shareWarningText)
    TextView mShareWarningTextView;


    @BindView(R.id.share_shop_name)
    TextView mShopNameTextView;


    @BindView(R.id.share_user_name)
    TextView mUserNameTextView;


    /**
     * 整个布局的外层布局
     */
    private CoordinatorLayout coordinatorLayout;


    /**
     * 商品列表
     */
    private UltimateRecyclerView urvList = null;


    /**
     * 商品列表的浮动按钮
     */
    private GLFloatView llFloatView = null;


    /**
     * 全屏的加载中/加载失败重新连接布局
     */
    private GLReloadView llReloadView = null;


    /**
     * 滑动列表时的加载更多的判断，以及是否有更多的页面的判断
     */
    private ScrollRefreshListener scrollListener = null;

    /**
     * Created in initView with the number 100, a copy of the view model tagged with pageRefer, and
     * this activity as its FooterClickListener. ActiveDetailCallback and showSearchResults both
     * clear and refill it.
     */
    private GLActiveDetailAdapter activeAdapter = null;

    /**
     * Two vertical columns. Items keep their own heights, so cells with differently sized images
     * pack without gaps.
     */
    private StaggeredGridLayoutManager staggeredLayoutManager;


    /**
     * Starts as the "param-value" extra. ActiveDetailCallback and share() overwrite it with
     * authorRec.getId(). It is sent as actId with search, condition and share requests.
     * loadPageData accepts any value above -1, so the default 0 still goes to loadActivityDetail.
     */
    private long actId = 0;


    /**
     * Fallback width/height ratio from the "param-value1" extra. ActiveDetailCallback writes it
     * into authorRec when the server ratio is 0 or less.
     */
    private double defaultProportion = 0;


    /**
     * Link from the "param-value2" extra. An empty link counts as an official activity in
     * isOfficialActivity, and loadPageData rewrites the link's page parameter before requesting
     * it.
     */
    private String linkUrl = "";


    /**
     * 在统计界面用的页面来源
     */
    private String pageRefer = "海外同步活动页";

    /**
     * Tracking model taken from the "param-value-viewpage" extra. initView and
     * ActiveDetailCallback call copy on it directly, so callers must put it in the intent.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    /**
     * tabName, moduleName and pushId come from the view model. Each one is added to the detail and
     * search requests only when it is non-empty.
     */
    private String tabName = null;
    private String moduleName = null;
    private String pushId = null;

    /**
     * 1-based page of search results. ScrollRefreshListener increases it before a next-page
     * request. The failure handlers in requestSearchResults decrease it again, so the failed page
     * number is requested once more on the next scroll.
     */
    private int pageNo = 1;


    /**
     * 是否是第一次加载的标志
     */
    private boolean firstLoad = false;


    /**
     * Last detail model from ActiveDetailCallback. share() returns at once while it is null, and
     * onFooterClick passes it to AdvertClickHandler.
     */
    private AuthorRecPOJO authorRec = null;


    /**
     * Bottom progress view inflated once in initView. It is added to the adapter again after every
     * detail load that has shares and after every non-empty first search page.
     */
    private View mFooterView = null;


    /**
     * 排序的标记
     */
    private boolean sortChanged = false;


    /**
     * 第一次条件加载的标志
     */
    private boolean firstConditionLoad = true;


    /**
     * One entry is added per GoodsView load callback. Only the list size matters: it is compared
     * against the number of shares to decide when goodsLoaded becomes true.
     */
    private List<Boolean> goodsLoadedFlags = new ArrayList<>();


    /**
     * One entry per finished description image. The list size is compared against descImageCount
     * in the success callback.
     */
    private List<Boolean> descImageLoadedFlags = new ArrayList<>();


    /**
     * headerImageLoaded, goodsLoaded, descLoaded and qrCodeLoaded are the four gates of
     * tryFinishShareImage. showShareInfo resets all of them, and each one turns true once its
     * images have loaded or failed.
     */
    private boolean headerImageLoaded = false;


    private boolean goodsLoaded = false;


    private boolean descLoaded = false;


    private boolean qrCodeLoaded = false;

    /**
     * Number of description entries with a non-null image. It is counted before any image load
     * starts, so the completion check has a fixed target.
     */
    private int descImageCount;


    //价格排序的状态：0 下次点击由低到高，1 下次点击由高到低
    private int priceSortState = 0;


    /**
     * 排序状态的几个选中模式
     */
    private enum MENU_STATUS {
        /**
         * sortBy switches on these constants directly. NEW_GOOD has no case there, so it only
         * clears both order params and leaves every sort button unselected.
         */
        SYNTHESIS(0), DISCOUNT(1), PRICE_INCR(2), PRICE_DECR(3), NEW_GOOD(4);

        private int index;

        MENU_STATUS(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }


    //轮播滚动到的位置
    private int carouselIndex = 1;

    //轮播控制
    private Handler mHandler;


    /**
     * Sent as "req" with each conditions request. It grows on every call and nothing resets it,
     * unlike searchRequestCount.
     */
    private int conditionRequestCount = 0;

    int extraCounter;

    //头部的布局View
    private RelativeLayout rlContainer;
    /**
     * Holds the positioned labels over the banner. showAuthorRecommend hides and empties it before
     * LabelViewBuilder places the new labels.
     */
    private RelativeLayout rlLableList;
    private FrameLayout flSeriesRecommend;
    private ImageView ivSeriesReccomend;

    /**
     * Shows getActShareNum of the loaded detail, converted to text.
     */
    private TextView goodsNumText;

    /**
     * Shown together with the back and share icons while the header is expanded, and hidden once
     * the header collapses past the threshold set in initView.
     */
    private TextView alphText;

    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar mToolbar;

    /**
     * 头部广告位的布局
     */
    private LinearLayout topsBannerLayout;
    private MyListViewGroup authorGroupListView;
    private GLNoScrollListView descListView;
    private LinearLayout mHeaderLayout;

    /**
     * Builder for the header labels. It places them relative to the header width and height passed
     * in showAuthorRecommend.
     */
    private LabelViewBuilder mLableViewLogic;
    /**
     * Countdown handle returned by ActiveTimeBinder. It is cancelled before a new one is bound,
     * when a type 0 detail arrives, and in onDestroy.
     */
    private ActivityTimer mTimerTask;
    /**
     * Placeholder and error image for the group-buy avatars. It is read once from UserPreferences
     * in initView.
     */
    private int avatarPlaceholderRes;


    private TextView searchContentText;


    /**
     * Maps shop name to shop id for the shop chips in the drawer. A tap looks up the id by the
     * chip's text. showHotShops fills it with all hot shops, and showShopsByCount refills it with
     * only the shops that fit.
     */
    public HashMap<String, Long> shopIdMap;


    /**
     * 筛选栏各种列表和FlowLayout
     */
    private ArrayList<String> shopNameList;
    /**
     * Maps brand name to brand id, filled the same way as shopIdMap: first by showHotBrands, then
     * by showBrandsByCount with only the brands that fit.
     */
    private HashMap<String, Long> brandIdMap;
    /**
     * Brand names for the expanded brand flow. showBrandsByCount clears and rebuilds it with
     * selected brands first.
     */
    private ArrayList<String> brandNameList;
    private ArrayList<String> categoryNameList;
    /**
     * euSizeNameList and usSizeNameList hold the size chips shown in the expanded flows. Their
     * ...ByCount builders clear them before filling.
     */
    private ArrayList<String> euSizeNameList;
    private ArrayList<String> usSizeNameList;
    private LinearLayout shopListLayout;

    private LinearLayout brandListLayout;
    private LinearLayout categoryListLayout;
    private LinearLayout priceListLayout;
    private LinearLayout sizeListLayout;
    private LinearLayout usSizeListLayout;
    /**
     * Search-style title bar. showSearchTitle turns it on in place of the collapsing header when a
     * keyword or mask selects the query.
     */
    private GLSearchTitleBar titleBar;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private ImageView backIcon;
    private ImageView shareIcon;
    /**
     * Sort-bar entry that opens the right-hand drawer.
     */
    private LinearLayout filtersLayout;
    /**
     * Bar of removable filter tags. addFilterTag shows it, and removeFilterTag hides it once
     * filtrateScrollLayout has no child left.
     */
    private LinearLayout filtrateLayout;
    private LinearLayout filtrateScrollLayout;
    /**
     * Half of this view's height is the collapse distance at which the top title bar takes over
     * from the back and share icons.
     */
    private View filtrateBanner;
    private View filtrateLine;
    /**
     * Compact title bar shown only while the header is collapsed past the threshold.
     */
    private LinearLayout titleBarTopLayout;

    //头部总布局
    private AppBarLayout appBarLayout;

    /**
     * Each filter group pairs a FlowLayout2 with the hot list and a FlowLayoutMore. The
     * FlowLayoutMore replaces the first layout once its size listener reports how many chips fit.
     */
    private FlowLayout2 shopFlowLayout;
    private FlowLayout2 brandFlowLayout;
    private FlowLayout2 categoryFlowLayout;
    private FlowLayout2 sexFlowLayout;
    private FlowLayout2 priceFlowLayout;
    private FlowLayout2 sizeFlowLayout;
    private FlowLayout2 usSizeFlowLayout;
    private FlowLayoutMore shopMoreFlow;
    private FlowLayoutMore brandMoreFlow;
    private FlowLayoutMore sizeMoreFlow;
    private FlowLayoutMore usSizeMoreFlow;
    /**
     * Last count reported by the brand flow's size listener. It is stored before showBrandsByCount
     * rebuilds the list.
     */
    int brandFlowWidth = 0;
    /**
     * Overlay holding the filter fragments. The shop, brand, category and size rows show it, and
     * the transparent strip on its left hides it.
     */
    public LinearLayout allLayout;
    /**
     * Drawer opened to the right by the filters button and closed after 确定 applies the price
     * range.
     */
    private HackDrawerLayout drawerLayout;
    private EditText priceStartInput;
    private EditText priceEndInput;
    private LinearLayout sexsLayout;
    private TextView resetText;
    private TextView confirmText;
    private LinearLayout transparentLeftLayout;
    private LayoutInflater mInflater;

    //筛选的布局
    private RelativeLayout shopRelativeLayout;
    private RelativeLayout brandRelativeLayout;
    private RelativeLayout categoryRelativeLayout;
    private RelativeLayout sizeRelativeLayout;
    private RelativeLayout usSizeRelativeLayout;

    /**
     * Current filter and sort state. Its params map is what requestSearchResults and
     * requestFilterConditions send, so every chip, tag and sort handler changes the next request
     * of both kinds.
     */
    private ScreenValues filterValues;
    /**
     * Latest successful conditions reply. It stays null until one arrives, and onNoFastClick
     * builds or updates the fragments from it.
     */
    private NewFiltrateConditionPOJO filtrateCondition;
    private ScreenShopSeaFragment shopFragment;
    private ScreenTypeSeaFragment typeFragment;
    private ScreenBrandSeaFragment brandFragment;
    private ScreenPriceSeaFragment priceFragment;
    private ScreenSizeSeaFragment sizeFragment;
    /**
     * The index in this list is the id used by switchFilterFragment and getFragmentId: 0 shop, 1
     * type, 2 brand, 3 price, and 4 size when any size list is non-empty.
     */
    private List<Fragment> filterFragments;
    /**
     * Snapshot of filterValues taken at the first successful conditions reply. resetFilters hands
     * it back to filterValues.
     */
    private ScreenValues defaultValues;
    /**
     * Sent as "req" with search requests. onRefresh sets it to 0, so the first request after a
     * refresh sends 1.
     */
    private int searchRequestCount = 0;
    private TextView priceText;
    private TextView discountText;
    private TextView favourText;
    private LinearLayout priceLayout;
    private LinearLayout discountLayout;
    private LinearLayout favourLayout;
    private ImageView priceIcon;
    /**
     * Its height is set to the status bar height in initView. showSearchTitle shows it and
     * showAuthorRecommend hides it.
     */
    private View titleBarSpace;//状态栏的占位
    /**
     * Mask from the last first-page search reply, stored by setMaskInfo.
     */
    private MaskInfoPOJO maskInfo;
    /**
     * Chosen once in init from the external storage root and the current time in milliseconds. The
     * captured image is written here, and onResume deletes it.
     */
    private String sharePhotoPath;
    /**
     * Created on the first share and reused afterwards. onActivityResult forwards results to it.
     */
    private GLShareUtil shareUtil;


    @Override
    public int getLayoutId() {
        return R.layout.activity_active_detail_new;
    }


    /**
     * Order matters here. readIntentExtras creates filterValues and the name and id maps, which
     * the conditions request at the end of initView writes into. initView binds llFloatView and
     * llReloadView, which setListener needs.
     */
    @Override
    public void init() {

        // Created first because initView inflates the list footer with it and the filter tags use
        // it later.
        mInflater = LayoutInflater.from(activity);
        //获取intent中带过来的数据
        readIntentExtras();
        //初始化界面和布局
        initView();
        // 分享页保存照片的路径
        sharePhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        //给控件增加点击等响应
        setListener();
    }

    /**
     * Each time the page returns to the front, any share image left from an earlier capture is
     * deleted, and a media scan is broadcast so the gallery drops it too. Before the first capture
     * the file does not exist, so nothing happens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        File file = new File(sharePhotoPath);
        if (file.exists() && file.isFile()) {
            file.delete();
            notifyMediaScan();
        }
    }

    /**
     * 获取intent中带过来的数据
     */
    protected void readIntentExtras() {
        // Without extras every field keeps its default: actId 0, no ratio, an empty link and no
        // view model.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing keys fall back to the given defaults: 0 for the id, 0 for the ratio and an
            // empty link.
            actId = extras.getLong("param-value", 0L);
            defaultProportion = extras.getDouble("param-value1", 0d);
            linkUrl = extras.getString("param-value2", "");
            dateType = extras.getString("dateType", null);
            // Published statically for as long as this page is alive.
            currentActId = actId;
            //统计相关
            mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
        }
        // When the model is missing, the tracking fields stay null and are left out of the
        // requests.
        if (mViewPageDataModel != null) {
            tabName = mViewPageDataModel.getTabName();
            moduleName = mViewPageDataModel.getModuleName();
            pushId = mViewPageDataModel.getPushId();
        }
        //筛选的内容
        filterValues = new ScreenValues();
        // defaultValues starts empty and becomes the snapshot only when the first conditions reply
        // arrives.
        defaultValues = new ScreenValues();
        shopIdMap = new HashMap<>();
        shopNameList = new ArrayList<>();
        brandIdMap = new HashMap<>();
        brandNameList = new ArrayList<>();
        categoryNameList = new ArrayList<>();
        euSizeNameList = new ArrayList<>();
        usSizeNameList = new ArrayList<>();
    }

    /**
     * 初始化界面和布局
     */
    protected void initView() {
        // Read once, so avatars in the carousel use the same placeholder for the whole page.
        avatarPlaceholderRes = UserPreferences.getDefaultAvatarRes();

        //tag的布局
        mLableViewLogic = new LabelViewBuilder(activity);

        // Keeps the keyboard closed when the page opens, even though the drawer contains price
        // inputs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //全屏加载/重新连接的布局
        llReloadView = (GLReloadView) findViewById(R.id.llReloadView);
        // Sets the status that the retry button also sets before reloading. ActiveDetailCallback
        // changes it to 1001 after the first success or to 1002 after a failure during the first
        // load.
        llReloadView.setViewByStatus(1000);

        shareIcon = (ImageView) findViewById(R.id.icon_share);

        //整个布局的容器布局
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coor_dinator);

        urvList = (UltimateRecyclerView) findViewById(R.id.urvList);
        //回顶部按钮
        llFloatView = (GLFloatView) findViewById(R.id.llFloatView);
        // Tells the floating button which page it belongs to. The value is the initial pageRefer.
        llFloatView.setStrPageRefer(pageRefer);

        //标题的部分
        titleBarTopLayout = (LinearLayout) findViewById(R.id.my_title_bar_top);
        leftLayout = (RelativeLayout) this.findViewById(R.id.rlLeftLayout);
        rightLayout = (RelativeLayout) this.findViewById(R.id.rlRightLayout);
        searchContentText = (TextView) this.findViewById(R.id.search_content);

        //标题栏
        titleBar = (GLSearchTitleBar) findViewById(R.id.title_bar_below);
        titleBarSpace = findViewById(R.id.title_bar_space);

        // The spacer is as tall as the status bar, so the search title bar below it is not covered
        // once it is shown.
        ViewGroup.LayoutParams params = titleBarSpace.getLayoutParams();
        params.height = DeviceUtil.getStatusBarHeight();
        titleBarSpace.setLayoutParams(params);

        // The negative top padding, equal to the status bar height, pulls the content under the
        // status bar. titleBarSpace and the top margin of mHeaderLayout push the visible parts
        // back down by the same amount.
        coordinatorLayout.setPadding(0, -DeviceUtil.getStatusBarHeight(), 0, 0);

        filtrateBanner = findViewById(R.id.filtrate_banner);

        //说明栏目listView
        descListView = (GLNoScrollListView) findViewById(R.id.list_view);
        authorGroupListView = (MyListViewGroup) findViewById(R.id.my_list_view);

        rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
        rlLableList = (RelativeLayout) findViewById(R.id.rlLableList);
        flSeriesRecommend = (FrameLayout) findViewById(R.id.flSeriesRecommend);
        ivSeriesReccomend = (ImageView) findViewById(R.id.ivSeriesReccomend);

        topsBannerLayout = (LinearLayout) findViewById(R.id.ll_tops_banner);

        goodsNumText = (TextView) findViewById(R.id.tv_goods_num);
        alphText = (TextView) findViewById(R.id.tv_alph);


        //初始化toolBar和collapsingToolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        //toolBar的高度为 statusBar + 40dp + 1
        ViewGroup.LayoutParams toolBarParams = mToolbar.getLayoutParams();
        // Toolbar height is 40 dp plus the status bar plus 1 px. For example, if dp2px(40) gives
        // 120 px and the status bar is 72 px, the toolbar is 193 px.
        toolBarParams.height = DeviceUtil.dp2px(40.0F) + DeviceUtil.getStatusBarHeight() + 1;
        mToolbar.setLayoutParams(toolBarParams);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        collapsingToolbar.setTitle(" ");//初始化为空
        // The Toolbar becomes the action bar, so the CollapsingToolbarLayout can collapse around
        // it.
        setSupportActionBar(mToolbar);

        //头布局
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        favourLayout = (LinearLayout) findViewById(R.id.ll_favour);
        favourText = (TextView) findViewById(R.id.tv_favour);
        discountLayout = (LinearLayout) findViewById(R.id.ll_discount);
        discountText = (TextView) findViewById(R.id.tv_discount);
        priceLayout = (LinearLayout) findViewById(R.id.ll_price);
        priceText = (TextView) findViewById(R.id.tv_price);
        priceIcon = (ImageView) findViewById(R.id.img_price);
        filtersLayout = (LinearLayout) findViewById(R.id.ll_filters);

        //返回按钮
        backIcon = (ImageView) findViewById(R.id.back_icon);
        allLayout = (LinearLayout) findViewById(R.id.ll_all);
        transparentLeftLayout = (LinearLayout) findViewById(R.id.ll_trans_left);
        drawerLayout = (HackDrawerLayout) findViewById(R.id.dlDrawer);

        shopListLayout = (LinearLayout) findViewById(R.id.ll_shop_list);
        shopRelativeLayout = (RelativeLayout) findViewById(R.id.rl_shop);
        shopFlowLayout = (FlowLayout2) findViewById(R.id.fl_shop);
        shopMoreFlow = (FlowLayoutMore) findViewById(R.id.fl_shop_more);
        brandListLayout = (LinearLayout) findViewById(R.id.ll_brand_list);
        brandRelativeLayout = (RelativeLayout) findViewById(R.id.rl_brand);
        brandFlowLayout = (FlowLayout2) findViewById(R.id.fl_brand);
        brandMoreFlow = (FlowLayoutMore) findViewById(R.id.fl_brand_more);
        categoryListLayout = (LinearLayout) findViewById(R.id.ll_category_list);
        categoryRelativeLayout = (RelativeLayout) findViewById(R.id.rl_category);
        categoryFlowLayout = (FlowLayout2) findViewById(R.id.fl_category);
        sexFlowLayout = (FlowLayout2) findViewById(R.id.fl_sex);
        sexsLayout = (LinearLayout) findViewById(R.id.ll_sexs);
        priceListLayout = (LinearLayout) findViewById(R.id.ll_price_list);
        priceFlowLayout = (FlowLayout2) findViewById(R.id.fl_price);
        priceStartInput = (EditText) findViewById(R.id.et_price_start);
        priceEndInput = (EditText) findViewById(R.id.et_price_end);

        sizeListLayout = (LinearLayout) findViewById(R.id.ll_size_list);
        sizeRelativeLayout = (RelativeLayout) findViewById(R.id.rl_size);
        sizeFlowLayout = (FlowLayout2) findViewById(R.id.fl_size);
        sizeMoreFlow = (FlowLayoutMore) findViewById(R.id.fl_size_more);
        usSizeListLayout = (LinearLayout) findViewById(R.id.ll_size_us_list);
        usSizeRelativeLayout = (RelativeLayout) findViewById(R.id.rl_us_size);
        usSizeFlowLayout = (FlowLayout2) findViewById(R.id.fl_us_size);
        usSizeMoreFlow = (FlowLayoutMore) findViewById(R.id.fl_us_size_more);

        resetText = (TextView) findViewById(R.id.tv_reset);
        confirmText = (TextView) findViewById(R.id.tv_sure);

        filtrateLayout = (LinearLayout) findViewById(R.id.filtrate_layout);
        filtrateScrollLayout = (LinearLayout) findViewById(R.id.filtrate_scrollview);
        filtrateLine = findViewById(R.id.filtrate_line);

        mHeaderLayout = (LinearLayout) findViewById(R.id.header_layout);
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) mHeaderLayout.getLayoutParams();
        // The top margin equals the status bar height. It offsets the negative padding on
        // coordinatorLayout so the header starts below the status bar.
        headerParams.topMargin = DeviceUtil.getStatusBarHeight();
        mHeaderLayout.setLayoutParams(headerParams);


        //默认选中“人气”
        favourText.setActivated(true);

        // Item changes do not resize the list itself, so the list skips a full relayout when items
        // are inserted.
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        //数据列表赋值Adapter
        GLViewPageDataModel model = mViewPageDataModel.copy(pageRefer);
        // The copy given to the adapter is tagged with pageRefer and page-refer code 3 before the
        // adapter is built.
        model.setPageRefer(3);
        // The adapter reports footer taps back to onFooterClick through this activity.
        activeAdapter = new GLActiveDetailAdapter(activity, 100, model, ActiveDetailNewActivity.this);
        //1、设置布局管理器
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        // The layout manager is set before the adapter.
        urvList.setLayoutManager(staggeredLayoutManager);
        //2、绑定adapter
        urvList.setAdapter(activeAdapter);

        //3、为recyclerView设置滑动监听
        scrollListener = new ScrollRefreshListener(urvList);
        // Image loading keeps running while the list scrolls.
        scrollListener.setPauseGlideOnScroll(false);
        urvList.addOnScrollListener(scrollListener);
        // Both scroll callbacks are empty. Paging and the back-to-top button are driven by
        // onLoadMore and the visibility callback.
        scrollListener.setScrollCallback(new GLBaseRecyclerViewScrollListener.ScrollCallback() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        // The base listener decides when to call onShow and onHide. These only toggle the
        // back-to-top button.
        scrollListener.setVisibilityCallback(new GLBaseRecyclerViewScrollListener.VisibilityCallback() {
            @Override
            public void onShow() {
                //显示回到顶部按钮
                setBackTopVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                //隐藏回到顶部按钮
                setBackTopVisibility(View.GONE);
            }
        });

        // 9 dp is used for both horizontal and vertical spacing between the grid cells.
        int defaultSpace = DeviceUtil.dp2px(9.0F);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationHome(defaultSpace, defaultSpace));

        // Inflated with attachToRoot set to false, so the adapter adds it as a footer instead of
        // the RecyclerView adding it as a child.
        mFooterView = mInflater.inflate(R.layout.bottom_progressbar, urvList, false);
        activeAdapter.addFooterView(mFooterView);

        /**
         * ------------------------ 初始化请求 ------------------------
         */
        ProgressDialogHelper.showProgress(activity);
        // firstLoad makes ActiveDetailCallback and showSearchResults switch the reload view and
        // send tracking only once.
        firstLoad = true;
        pageNo = 1;

        // At start, only official-activity links, or no link at all, load the detail. The retry
        // button calls loadPageData without this check.
        if (isOfficialActivity()) {
            loadPageData(pageNo);
        }


        //头部折叠超过筛选栏一半高度时切换标题栏
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // i is the AppBarLayout offset: 0 when fully expanded and negative while
                // collapsing. With a 100 px banner the threshold is -50. An offset of -60 shows
                // the top title bar and hides the back, share and alph views; an offset of -40
                // restores them.
                if (i < -filtrateBanner.getHeight() / 2) {
                    titleBarTopLayout.setVisibility(View.VISIBLE);
                    backIcon.setVisibility(View.GONE);
                    shareIcon.setVisibility(View.GONE);
                    alphText.setVisibility(View.GONE);
                } else {
                    titleBarTopLayout.setVisibility(View.GONE);
                    backIcon.setVisibility(View.VISIBLE);
                    shareIcon.setVisibility(View.VISIBLE);
                    alphText.setVisibility(View.VISIBLE);
                }
            }
        });

        //绑定点击事件
        bindClickListeners();

        // Conditions are requested right away; onNoFastClick builds the filter fragments only
        // once they arrive.
        requestFilterConditions();

        //价格输入框改变后取消价格区间的选中
        priceEndInput.addTextChangedListener(new PriceInputWatcher());


    }

    /**
     * Every view here goes to onNoFastClick, which tells them apart by id.
     * ClickUtil.setOnNoFastClickListener registers this activity for each one.
     */
    private void bindClickListeners() {
        ClickUtil.setOnNoFastClickListener(leftLayout, this);
        ClickUtil.setOnNoFastClickListener(rightLayout, this);
        ClickUtil.setOnNoFastClickListener(backIcon, this);
        ClickUtil.setOnNoFastClickListener(shareIcon, this);
        ClickUtil.setOnNoFastClickListener(transparentLeftLayout, this);
        //选择筛选内容的布局：店铺	类别	品牌	尺码
        ClickUtil.setOnNoFastClickListener(shopRelativeLayout, this);
        ClickUtil.setOnNoFastClickListener(brandRelativeLayout, this);
        ClickUtil.setOnNoFastClickListener(categoryRelativeLayout, this);
        ClickUtil.setOnNoFastClickListener(sizeRelativeLayout, this);
        ClickUtil.setOnNoFastClickListener(usSizeRelativeLayout, this);
        ClickUtil.setOnNoFastClickListener(confirmText, this);
        ClickUtil.setOnNoFastClickListener(resetText, this);
        ClickUtil.setOnNoFastClickListener(favourLayout, this);
        ClickUtil.setOnNoFastClickListener(discountLayout, this);
        ClickUtil.setOnNoFastClickListener(priceLayout, this);
        ClickUtil.setOnNoFastClickListener(filtersLayout, this);
        // The clear button in the tag bar is looked up here only, because no field keeps it.
        ClickUtil.setOnNoFastClickListener(findViewById(R.id.filtrate_clear), this);
        ClickUtil.setOnNoFastClickListener(shareIcon, this);
        ClickUtil.setOnNoFastClickListener(rightLayout, this);

    }




    /**
     * After the fragment step, the switch picks one action by view id. An id not listed here does
     * nothing beyond that fragment step.
     */
    @Override
    public void onNoFastClick(View view) {
        // The filter fragments wait until the first successful conditions request has set
        // filtrateCondition; the other actions, including back and share, run at once.
        if (filtrateCondition != null) {
            // The first click after conditions arrive builds the fragments. Later clicks push the
            // newest conditions into the existing ones.
            if (filterFragments == null) {
                initFilterFragments(filtrateCondition);
            } else {
                updateFilterFragments(filtrateCondition);
            }
        }
        switch (view.getId()) {
            case R.id.rlLeftLayout:// 返回
            case R.id.ivLeft:// 返回
            case R.id.back_icon:
                // The three back ids share one case and all finish through onBackPressed.
                onBackPressed();
                break;

            case R.id.rlRightLayout://分享
            case R.id.icon_share:
                // Share only proceeds once authorRec exists; share() checks this itself.
                share();

                break;

            case R.id.filtrate_clear://清空筛选条件
                // resetFilters copies the default snapshot back before refreshResults builds the
                // search request, so the loaded pages and the filter state agree.
                filterValues.initWithType();
                // Passing null removes every tag and hides the tag bar before the defaults are
                // restored.
                removeFilterTag(null);
                resetFilters();
                refreshResults();
                break;

            case R.id.ll_trans_left:
                // A tap on the transparent strip left of the fragment panel closes the panel
                // without applying anything.
                allLayout.setVisibility(View.GONE);
                break;

            case R.id.ll_favour://点击人气按钮
                // Tapping 人气 while it is already active does nothing and sends no reload. The
                // discount and price buttons always reload.
                if (!favourText.isActivated()) {
                    sortBy(MENU_STATUS.SYNTHESIS, true);
                    EventConstants.onEventWithParam(activity, "SearchResult", "More", "人气");
                }
                break;

            case R.id.ll_discount://点击折扣按钮
                sortBy(MENU_STATUS.DISCOUNT, true);
                EventConstants.onEventWithParam(activity, "SearchResult", "More", "折扣排序");
                break;

            case R.id.ll_price:
                // priceSortState alternates between taps. In state 0 the list sorts ascending and
                // the state becomes 1; in state 1 it sorts descending and becomes 0. sortBy resets
                // the icon to the default first, and these lines then set the arrow.
                switch (priceSortState) {
                    case 0:
                        sortBy(MENU_STATUS.PRICE_INCR, true);
                        EventConstants.onEventWithParam(activity, "SearchResult", "More", "价格由低到高");
                        priceIcon.setImageResource(R.drawable.icon_from_low);
                        priceSortState = 1;
                        break;

                    case 1:
                        sortBy(MENU_STATUS.PRICE_DECR, true);
                        EventConstants.onEventWithParam(activity, "SearchResult", "More", "价格由高到低");
                        priceIcon.setImageResource(R.drawable.icon_from_high);
                        priceSortState = 0;
                        break;
                }
                break;

            case R.id.ll_filters:
                // Gravity.RIGHT opens the drawer that holds the filter chips and price inputs.
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;

            case R.id.tv_reset://点击侧拉布局的“重置”
                // Reset only restores the default values and re-requests the conditions. The goods
                // list reloads when 确定 is tapped.
                resetFilters();
                break;

            case R.id.tv_sure://点击侧拉布局的“确定”
                // 确定 applies the typed price range, closes the drawer and searches again.
                applyPriceFilter();
                break;

            case R.id.rl_shop:
                allLayout.setVisibility(View.VISIBLE);
                // The indexes match the order of filterFragments: 0 shop, 2 brand, 1 type.
                switchFilterFragment(0);
                break;

            case R.id.rl_brand:
                allLayout.setVisibility(View.VISIBLE);
                switchFilterFragment(2);
                break;

            case R.id.rl_category:
                allLayout.setVisibility(View.VISIBLE);
                switchFilterFragment(1);
                break;

            case R.id.rl_size:
                allLayout.setVisibility(View.VISIBLE);
                // The EU and US rows both open the single size fragment at index 4.
                switchFilterFragment(4);
                break;

            case R.id.rl_us_size:
                allLayout.setVisibility(View.VISIBLE);
                switchFilterFragment(4);
                break;
        }
    }



    private void resetFilters() {
        // The snapshot from the first conditions reply goes back into filterValues, and the
        // conditions are then re-requested so the chips match it.
        filterValues.copyValues(defaultValues);
        requestFilterConditions();
    }

    /**
     * Reads the two price boxes, stores a min/max range, closes the drawer, rebuilds the tags and
     * searches from page 1. Example: min 500 and max 200 store min 200 and max 500; equal values
     * such as 300 and 300 change neither bound. Min 100 alone stores min 100 and clears max. Both
     * boxes empty keeps any range chosen by a chip. Integer.parseInt requires whole numbers.
     */
    private void applyPriceFilter() {
        int a = 0, b = 0;
        String et_g_min = priceStartInput.getText().toString();
        String et_g_max = priceEndInput.getText().toString();

        //最小值和最大值都不为空时，按大小顺序设置
        if (!TextUtils.isEmpty(et_g_min) && !TextUtils.isEmpty(et_g_max)) {
            a = Integer.parseInt(et_g_min);
            b = Integer.parseInt(et_g_max);
            // Whichever value is larger becomes the maximum, so reversed input still forms a valid
            // range.
            if (b > a) {
                filterValues.setMinPrice(a);
                filterValues.setMaxPrice(b);
            } else if (a > b) {
                filterValues.setMinPrice(b);
                filterValues.setMaxPrice(a);
            }
        } else if (!TextUtils.isEmpty(et_g_min) && TextUtils.isEmpty(et_g_max)) {
            a = Integer.parseInt(et_g_min);
            filterValues.setMinPrice(a);
            // -1.0 is the "no bound" marker that refreshFilterTags and PriceFilterClickListener
            // test for. removeMaxPrice is called after setting it.
            filterValues.setMaxPrice(-1.0);
            filterValues.removeMaxPrice();
        } else if (TextUtils.isEmpty(et_g_min) && !TextUtils.isEmpty(et_g_max)) {
            b = Integer.parseInt(et_g_max);
            filterValues.setMaxPrice(b);
            // Mirror of the case above: only a maximum was typed, so the minimum gets the -1.0
            // marker and removeMinPrice is called.
            filterValues.setMinPrice(-1.0);
            filterValues.removeMinPrice();
        }

        drawerLayout.closeDrawer(Gravity.RIGHT);
        refreshFilterTags();
        // A new filter always restarts at the first page.
        pageNo = 1;
        // Clears the scroll listener's loading flag, so the search below is not treated as
        // overlapping. searchAndReload then shows the dialog again.
        hideLoading();
        // From here on pageRefer names the search result page. Later detail loads and adapter
        // model copies read it.
        pageRefer = "查找结果页";
        searchAndReload();
    }

    /**
     * 重新搜索
     */
    private void searchAndReload() {
        // The dialog stays open until a response handler calls hideLoading or dismissProgress.
        ProgressDialogHelper.showProgress(activity);
        requestSearchResults();
    }



    /**
     * 根据当前筛选条件重建顶部的筛选标签
     */
    private void refreshFilterTags() {
        // Starts from an empty tag bar so tags are never stacked. Each active filter then adds its
        // own tags, and the price tag comes last.
        removeFilterTag(null);

        if (!StringUtil.isBlank(filterValues.getKeyword())) {
            showSearchTitle(filterValues.getKeyword());
        }
        if (filterValues.getShops() != null && filterValues.getShops().size() > 0) {
            addShopTags();
        }
        if (filterValues.getBrandIds() != null && filterValues.getBrandIds().size() > 0) {
            addBrandTags();
        }
        if (!StringUtil.isBlank(filterValues.getTypeName())) {
            addCategoryTag();
        }
        // -1 means no bound. The locals keep that marker, so addPriceTag can pick the label or
        // skip the tag.
        double minPrice = -1, maxPrice = -1;
        if (filterValues.getMinPrice() != -1.0) {
            minPrice = filterValues.getMinPrice();
        }
        if (filterValues.getMaxPrice() != -1.0) {
            maxPrice = filterValues.getMaxPrice();
        }
        // Sex type 0 means no sex filter, so no tag is added.
        if (filterValues.getSexType() != 0) {
            addSexTag();
        }
        if (filterValues.getEuSizeList() != null && filterValues.getEuSizeList().size() > 0) {
            addSizeTags("欧码（中国码)", filterValues.getEuSizeList());
        }
        if (filterValues.getUsSizeList() != null && filterValues.getUsSizeList().size() > 0) {
            addSizeTags("美码", filterValues.getUsSizeList());
        }

        addPriceTag(minPrice, maxPrice);

    }

    /**
     * Adds one tag per size, labelled with 码 appended, so "42" becomes "42码". The group name tells
     * the click listener which size list to remove the value from.
     */
    private void addSizeTags(String groupName, List<String> sizeList) {
        if (!CollectionUtils.isCollectionEmpty(sizeList)) {
            for (String size : sizeList) {
                addFilterTag(size + "码", new SizeFilterClickListener(groupName, size));
            }
        }
    }

    /**
     * sexType indexes ScreenValues.sexContent directly, so its value must lie within that array.
     */
    private void addSexTag() {
        addFilterTag(ScreenValues.sexContent[filterValues.getSexType()], new SexFilterClickListener());
    }

    /**
     * Label rules: only a max of 300 gives ¥300以下, only a min of 100 gives ¥100以上, and both give
     * ¥100~300. When both are -1, nothing is added.
     */
    private void addPriceTag(double min, double max) {
        if (min == -1.0 && max == -1.0) {
            return;
        }
        addFilterTag(min == -1.0 ? "¥" + formatPrice(max) + "以下" : max == -1.0 ? "¥" + formatPrice(min) + "以上" : "¥" + formatPrice(min) + "~" + formatPrice(max),
                new PriceFilterClickListener(min, max));
    }

    /**
     * The cast truncates toward zero, so 99.9 is shown as 99.
     */
    private String formatPrice(double price) {
        return String.valueOf((int) price);
    }


    /**
     * 点击“人气”，“折扣”，“价格”排序的点击效果
     *
     * @param type
     * @param refresh 是否刷新列表
     */
    private void sortBy(MENU_STATUS type, boolean refresh) {
        // While a page is loading, the tap is ignored, but only after the first sort change. This
        // keeps the very first sort from being dropped.
        if (scrollListener.isLoading() && sortChanged) {
            return;
        }
        // All three buttons are deactivated and the price icon is reset, so only the new choice
        // appears active afterwards.
        clearSortSelection();//清空选择

        // Both order params are removed and orderType is set to 0 before the chosen one is added.
        // At most one of priceOrder and discountOrder is ever sent.
        filterValues.removeParams("priceOrder");
        filterValues.removeParams("discountOrder");
        filterValues.addParams("orderType", 0);
        switch (type) {
            case SYNTHESIS://人气
                favourText.setActivated(true);
                break;

            case DISCOUNT://折扣
                discountText.setActivated(true);
                filterValues.addParams("discountOrder", 0);
                break;

            case PRICE_INCR://价格由低到高
                priceText.setActivated(true);
                filterValues.addParams("priceOrder", 0);
                break;

            case PRICE_DECR://价格由高到低
                priceText.setActivated(true);
                filterValues.addParams("priceOrder", 1);
                break;

            default:
                break;
        }
        // With refresh false, only the buttons and params would change. Every call in this class
        // passes true.
        if (refresh) {
            refreshResults();
        }

        // From now on, a sort tap during loading is ignored.
        if (!sortChanged) {
            sortChanged = true;
        }
    }

    /*
     *   回到顶部并重新加载第一页
     * */
    private void refreshResults() {
        // Scrolls to the top, shows the dialog, then calls onRefresh. If a load is already
        // running, onRefresh returns at once and the dialog stays until that load finishes.
        scrollToTop();
        ProgressDialogHelper.showProgress(activity);
        onRefresh();
    }

    /**
     * The default price icon shows no direction. onNoFastClick sets the arrow after sortBy
     * returns.
     */
    private void clearSortSelection() {
        favourText.setActivated(false);
        discountText.setActivated(false);
        priceText.setActivated(false);
        priceIcon.setImageResource(R.drawable.icon_defaut);
    }


    /**
     * Sends one page-view event with act_id and act_name, and the LinkedHashMap keeps that order.
     * Only the first successful detail load calls it.
     */
    private void trackActivity(long actId, String actName) {
        Map<String, Object> trackMap = new LinkedHashMap<>();
        trackMap.put("act_id", actId);
        trackMap.put("act_name", actName);
        SensorsDataUtil.trackPageWithExtras(activity, pageRefer, mViewPageDataModel, trackMap);
    }


    /**
     * The share helper gets the result of screens it started, for example a share target
     * returning.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareUtil != null) {
            shareUtil.onActivityResult(requestCode, resultCode, data);
        }
    }



    /**
     * 右上角分享
     */
    private void share() {
        // There is nothing to share before the detail has loaded.
        if (authorRec == null) {
            return;
        }

        // The id comes from the server model, so both the link and loadShareInfo use the id the
        // server returned.
        actId = authorRec.getId();
        String imageUrl = "";
        List<HomeBaseBean> shares = authorRec.getShares();

        // The first share's image becomes the link image only when the list has more than one
        // entry; otherwise imageUrl stays empty.
        if (!CollectionUtils.isCollectionEmpty(shares) && shares.size() > 1) {
            HomeBaseBean first = shares.get(0);
            imageUrl = first.getItemImgUrl();
            first.getShareId();
        }


        Map<String, Object> params = new LinkedHashMap<>();


        // Link type follows the page kind: 3 with actId for official activities, 2 with authorId
        // for collections.
        if (isOfficialActivity()) {
            params.put("type", 3);
            params.put("actId", actId);
        } else {
            params.put("type", 2);
            params.put("authorId", actId);
        }
        // Created once. Its dismiss listener starts loadShareInfo, so the image version of the
        // share is prepared after the link dialog closes.
        if (shareUtil == null) {
            shareUtil = new GLShareUtil(this, true);
            shareUtil.setDismissListener(new GLShareUtil.DismissListener() {
                @Override
                public void onDismiss() {

                    loadShareInfo();
                }
            });
        }
        shareUtil.withImageUrl(imageUrl);
        // Starts the link step. The image step follows only through the dismiss listener above.
        shareUtil.createLink(params);
    }

    /**
     * Always sends type 3 with actId, whatever the page kind. Success passes the model to
     * showShareInfo, and the dialog shown here stays until tryFinishShareImage dismisses it. Every
     * error path dismisses it at once.
     */
    private void loadShareInfo() {
        ProgressDialogHelper.showProgress(activity);
        Map<String, Object> params = new HashMap<>();
        params.put("type", 3);
        params.put("actId", actId);
        addSubscription(ApiClient.getInstance().getApiService()
                .createShareImage("dsb/link/create_image_text.html", ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<ActiveSharePOJO>(activity) {
                    @Override
                    public void onSuccess(GsonResult<ActiveSharePOJO> result) {
                        super.onSuccess(result);
                        ActiveDetailNewActivity.this.showShareInfo(result.getModel());
                    }

                    @Override
                    public void showLoginExpired() {
                        super.showLoginExpired();
                        ProgressDialogHelper.dismissProgress(ActiveDetailNewActivity.this.activity);
                    }

                    @Override
                    public void onFailure(GsonResult<ActiveSharePOJO> result) {
                        super.onFailure(result);
                        ProgressDialogHelper.dismissProgress(ActiveDetailNewActivity.this.activity);
                    }

                    @Override
                    public void showTimeoutError() {
                        super.showTimeoutError();
                        ProgressDialogHelper.dismissProgress(ActiveDetailNewActivity.this.activity);
                    }

                    @Override
                    public void showConnectError() {
                        super.showConnectError();
                        ProgressDialogHelper.dismissProgress(ActiveDetailNewActivity.this.activity);
                    }
                }));
    }

    /**
     * Fills the hidden share layout from the reply. All gates are reset first; then the header, QR
     * code, description images and goods images load in parallel. Each completion, whether success
     * or failure, calls tryFinishShareImage, which only acts once all four flags are true.
     */
    private void showShareInfo(ActiveSharePOJO pojo) {

        goodsLoadedFlags.clear();
        headerImageLoaded = false;
        descImageLoadedFlags.clear();
        goodsLoaded = false;
        descLoaded = false;
        qrCodeLoaded = false;
        descImageCount = 0;

        Glide.with(activity).load(pojo.getShopLogo()).dontAnimate().into(mAvatarImageView);
        mShopNameTextView.setText(pojo.getShopName());
        // The user name is shown after a fixed "店主ID：" prefix.
        mUserNameTextView.setText("店主ID：" + pojo.getUserName());
        mCountTextView.setText(pojo.getActShareNum());

        String imgUrl = pojo.getQrCodeUrl();
        // &token= with the saved token is added only when the URL does not already carry a token
        // parameter.
        if (!imgUrl.contains("&token=")) {
            imgUrl += "&token=" + UserPreferences.getToken(activity);
        }
        Glide.with(activity).load(imgUrl).dontAnimate().into(new GlideDrawableImageViewTarget(mQrCodeImageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                qrCodeLoaded = true;
                tryFinishShareImage();
            }

            // A failed QR load still counts as done, so the share image is produced without it
            // rather than never.
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                qrCodeLoaded = true;
                tryFinishShareImage();
            }
        });

        mShareWarningTextView.setText(pojo.getShareWarningText());

        ViewGroup.LayoutParams params = mHeaderImageView.getLayoutParams();
        // Same 1.88 ratio as the header image in the share layout.
        params.height = (int) (DeviceUtil.getScreenWidth() / 1.88);
        mHeaderImageView.setLayoutParams(params);

        Glide.with(activity).load(pojo.getImage()).dontAnimate().into(new GlideDrawableImageViewTarget(mHeaderImageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                headerImageLoaded = true;
                tryFinishShareImage();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                headerImageLoaded = true;
                tryFinishShareImage();
            }
        });

        mImageTextLayout.removeAllViews();
        List<DescPOJO> descList = pojo.getDescApp();

        // First pass: count the entries with an image before starting any load, so callbacks that
        // finish early compare against the full count.
        if (!CollectionUtils.isCollectionEmpty(descList)) {
            for (int i = 0; i < descList.size(); i++) {
                DescPOJO descPOJO = descList.get(i);
                String image = descPOJO.getImage();
                if (image != null) {
                    descImageCount++;
                }
            }
            // When no entry has an image, there is nothing to wait for.
            if (descImageCount == 0) {
                descLoaded = true;
            }


            for (int i = 0; i < descList.size(); i++) {
                DescPOJO descPOJO = descList.get(i);
                String image = descPOJO.getImage();
                if (image != null) {
                    ImageView imageView = new ImageView(activity);
                    // Height keeps the image's ratio over the width minus 20 dp. For example, a
                    // 1080 px screen with dp2px(20) = 60 and proportion 2 gives (1080 - 60) / 2 =
                    // 510 px.
                    int height = (int) ((DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20.0F)) / descPOJO.getProportion());
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    layoutParams.bottomMargin = DeviceUtil.dp2px(10.0F);
                    imageView.setLayoutParams(layoutParams);
                    // FIT_XY fills the exact height computed from the ratio.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(activity).load(image).dontAnimate().into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            // Counts finished images. The description is done once the count
                            // reaches descImageCount.
                            descImageLoadedFlags.add(new Boolean(true));
                            if (descImageLoadedFlags.size() == descImageCount) {
                                descLoaded = true;
                                tryFinishShareImage();
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // One failed image marks the whole description done at once, without
                            // waiting for the images still loading.
                            descImageLoadedFlags.add(new Boolean(true));
                            descLoaded = true;
                            tryFinishShareImage();
                        }
                    });
                    mImageTextLayout.addView(imageView);
                } else {
                    // Entries without an image become text blocks: 14 sp black text, 4 dp extra
                    // line spacing and 10 dp bottom padding.
                    TextView textView = new TextView(activity);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setTextColor(getResources().getColor(R.color.colorTextBlack));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setPadding(0, 0, 0, DeviceUtil.dp2px(10.0F));
                    textView.setLineSpacing(DeviceUtil.dp2px(4.0F), 1);
                    textView.setText(descPOJO.getText());
                    mImageTextLayout.addView(textView);
                }
            }

        } else {
            descLoaded = true;
        }

        mGoodsLayout.removeAllViews();
        // Raw List, so each element is cast to HomeBaseBean when bound.
        final List shares = pojo.getShares();

        if (!CollectionUtils.isCollectionEmpty(shares)) {
            for (int i = 0; i < shares.size(); i++) {
                GoodsView goodsView = new GoodsView(activity);
                goodsView.setOnImgLoadFinishCallBack(new GoodsView.OnImgLoadFinishCallBack() {
                    @Override
                    public void onLoadFinish() {
                        // Goods are done once every GoodsView has reported, that is, once the flag
                        // count equals the number of shares.
                        goodsLoadedFlags.add(new Boolean(true));
                        if (goodsLoadedFlags.size() == shares.size()) {
                            goodsLoaded = true;
                            tryFinishShareImage();
                        }
                    }
                });
                goodsView.setValue((HomeBaseBean) shares.get(i));

                // Two cells per row in the grid, each half the screen width.
                int width = DeviceUtil.getScreenWidth() / 2;
                ViewGroup.LayoutParams space = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                goodsView.setLayoutParams(space);

                int padding = DeviceUtil.dp2px(9.0F);
                // An even index is the left column: full padding outside and half toward the
                // centre. For example, with a 27 px padding, left cells get 27 left and 13 right,
                // and right cells the mirror.
                if (i % 2 == 0) {
                    goodsView.setPadding(padding, 0, padding / 2, 0);
                } else {
                    goodsView.setPadding(padding / 2, 0, padding, 0);
                }
                mGoodsLayout.addView(goodsView);
            }
        } else {
            // With no goods the goods gate opens immediately and the other gates are checked.
            goodsLoaded = true;
            tryFinishShareImage();
        }

    }

    /**
     * 所有图片都加载完成后截图并分享
     */
    private synchronized void tryFinishShareImage() {
        // Every load callback calls this method, which is synchronized on the activity. The
        // capture is posted whenever all four flags are true.
        if (headerImageLoaded && goodsLoaded && descLoaded && qrCodeLoaded) {
            ProgressDialogHelper.dismissProgress(activity);
            // Posting defers the capture to a later main-thread message, after the views just
            // filled have had a chance to lay out.
            mShareLayout.post(new Runnable() {
                @Override
                public void run() {
                    captureShareImage();
                    File file = new File(sharePhotoPath);
                    if (file.exists() && file.isFile()) {
                        // The link image URL is cleared before the captured file is passed to
                        // shareImage.
                        shareUtil.withImageUrl(null);
                        shareUtil.shareImage(file);
                    }

                }
            });
        }
    }

    private void captureShareImage() {
        // Nothing is written if captureView returns null.
        Bitmap bitmap = captureView(mShareLayout);
        if (bitmap != null) {
            // The file at sharePhotoPath is written and then announced to the media scanner.
            FileUtil.saveBitmap(sharePhotoPath, bitmap);
            notifyMediaScan();
        }
    }

    /**
     * Broadcasts a media scan for sharePhotoPath, so the gallery picks up a new file or drops a
     * deleted one.
     */
    private void notifyMediaScan() {
        File file = new File(sharePhotoPath);
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        activity.sendBroadcast(intent);
    }

    /**
     * Draws the view into a bitmap of its current size. RGB_565 uses 2 bytes per pixel and has no
     * alpha, so transparent areas come out black. Translating by the negative scroll offsets draws
     * the scrolled content. A view with width or height 0 makes createBitmap throw.
     */
    public static Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    //判断链接是“官方活动”链接还是“海淘合辑”链接
    private boolean isOfficialActivity() {
        // An empty link counts as official, and so does any link that matches neither path.
        if (TextUtils.isEmpty(linkUrl)) {
            return true;
        }
        String official, haitao;
        // When linkUrl starts with a slash, both prefixes get one too. For example,
        // "/detail/haitao_recommend.html?id=1" is matched by the second prefix and returns false.
        if (linkUrl.startsWith("/")) {
            official = "activity/official/activity_official_detail.html".startsWith("/") ? "activity/official/activity_official_detail.html" : "/activity/official/activity_official_detail.html";
            haitao = "detail/haitao_recommend.html".startsWith("/") ? "detail/haitao_recommend.html" : "/detail/haitao_recommend.html";
        } else {
            official = "activity/official/activity_official_detail.html";
            haitao = "detail/haitao_recommend.html";
        }
        if (linkUrl.startsWith(official)) {
            return true;
        }
        if (linkUrl.startsWith(haitao)) {
            return false;
        }
        return true;
    }

    /**
     * type is passed as the page to StringUtil.replacePageParam. A non-empty rewritten link goes
     * to loadDetailByParams; otherwise the id goes to loadActivityDetail. Since actId starts at 0,
     * the last branch runs only for a negative id, and it ends the list with the no-more footer.
     */
    private void loadPageData(int type) {
        String replace = StringUtil.replacePageParam(linkUrl, type);
        if (!TextUtils.isEmpty(replace)) {
            loadDetailByParams(replace);
        } else if (actId > -1) {
            loadActivityDetail(actId);
        } else {
            disableLoadMore();
            hideLoading();
            activeAdapter.addFooter();
            activeAdapter.showNoMoreFooter();
            activeAdapter.notifyDataSetChanged();
        }
    }

    protected boolean isTitleBarHidden() {
        return false;
    }

    /**
     * Sends actId with apiv 5 and the optional tracking fields. The reply is handled by
     * ActiveDetailCallback, the same as for a link request.
     */
    private void loadActivityDetail(long actId) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("actId", actId);
        params.put("apiv", 5);
        if (!TextUtils.isEmpty(tabName)) {
            params.put("tabName", tabName);
        }
        if (!TextUtils.isEmpty(moduleName)) {
            params.put("fromModuleName", moduleName);
        }
        if (!TextUtils.isEmpty(pushId)) {
            params.put("pushId", pushId);
        }
        addSubscription(ApiClient.getInstance().getApiService()
                .getOfficialActivityDetail("activity/official/activity_official_detail.html", ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ActiveDetailCallback(activity)));

    }

    //按链接中的路径和参数加载
    private void loadDetailByParams(String replace) {
        // The base params go in first. putAll then lets the link's own query parameters replace
        // apiv or tracking keys that have the same name.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("apiv", 5);
        if (!TextUtils.isEmpty(tabName)) {
            params.put("tabName", tabName);
        }
        if (!TextUtils.isEmpty(moduleName)) {
            params.put("fromModuleName", moduleName);
        }
        if (!TextUtils.isEmpty(pushId)) {
            params.put("pushId", pushId);
        }
        params.putAll(UrlParamUtil.getUrlParams(replace));
        // The link without its query becomes the endpoint path, and the query values travel in
        // params.
        String url = UrlParamUtil.getUrlPath(replace);

        addSubscription(ApiClient.getInstance().getApiService()
                .getDetailByUrl(url, ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ActiveDetailCallback(activity)));
    }


    /**
     * Shared subscriber for both detail requests. Success stores authorRec and rebuilds the
     * header, list and buyer carousel. Every error path marks the reload view failed only during
     * the first load, clears loading, and redraws the list after page 1.
     */
    private class ActiveDetailCallback extends ResultSubscriber<AuthorRecPOJO> {

        public ActiveDetailCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(GsonResult<AuthorRecPOJO> result) {
            super.onSuccess(result);
            authorRec = result.getModel();
            String trackName = null;
            if (authorRec != null) {
                actId = authorRec.getId();
                // The model gets a copy of the view model tagged with the current pageRefer.
                authorRec.setViewPageDataModel(mViewPageDataModel.copy(pageRefer));
                trackName = authorRec.getMainTitle();
                // A ratio of 0 or less falls back to defaultProportion, which showAuthorRecommend
                // then uses for the header height.
                if (authorRec.getProportion() <= 0.0D) {
                    authorRec.setProportion(defaultProportion);
                }

                //搜索内容
                searchContentText.setText(trackName);
                // The adapter is cleared before refilling, so a retry or reload does not stack
                // items.
                activeAdapter.clear();
                activeAdapter.addJoinPeopleItems(authorRec);

                // With no shares the list ends at once with the no-more footer and load-more is
                // switched off. Otherwise the progress footer is added so scrolling can load more.
                if (CollectionUtils.isCollectionEmpty(authorRec.getShares())) {
                    disableLoadMore();
                    activeAdapter.addFooter();
                    activeAdapter.showNoMoreFooter();
                } else {
                    activeAdapter.addFooterView(mFooterView);
                }

                activeAdapter.notifyDataSetChanged();

                //活动介绍
                if (authorRec.getDescApp() != null) {
                    // The description list is replaced only when the model has description
                    // entries; otherwise the earlier adapter stays.
                    descListView.setAdapter(new DescAdapter(activity, authorRec.getDescApp()));
                }
                //团购用户列表，最多显示3行高度
                if ((authorRec.getGroupBuyUserList() != null && authorRec.getGroupBuyUserList().size() > 0)) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) authorGroupListView.
                            getLayoutParams();
                    if (authorRec.getGroupBuyUserList() != null) {
                        if (authorRec.getGroupBuyUserList().size() == 1) {
                            params.height = DeviceUtil.dp2px(55.0F);
                        }
                        if (authorRec.getGroupBuyUserList().size() == 2) {
                            params.height = DeviceUtil.dp2px(110.0F);
                        }
                        if (authorRec.getGroupBuyUserList().size() >= 3) {
                            params.height = DeviceUtil.dp2px(165.0F);
                        }
                    }
                    authorGroupListView.setLayoutParams(params);
                    GroupBuyAdapter adapterGroupBuy = new GroupBuyAdapter
                            (authorRec.getGroupBuyUserList());
                    authorGroupListView.setAdapter(adapterGroupBuy);
                }

                //加载广告
                showAuthorRecommend(authorRec);
                //超过3条时开始轮播
                if (authorRec.getGroupBuyUserList() != null && authorRec.getGroupBuyUserList().size() > 3) {
                    startCarousel();
                }

            }

            if (firstLoad) {
                // Tracking and the reload view switch run only for the first successful load of
                // this page or of a retry.
                trackActivity(actId, trackName);
                firstLoad = false;
                llReloadView.setViewByStatus(1001);
            }
            hideLoading();

        }

        @Override
        public void onFailure(GsonResult<AuthorRecPOJO> result) {
            if (firstLoad) {
                // 1002 is shown only while no detail has loaded yet; later failures keep the
                // current content.
                llReloadView.setViewByStatus(1002);
            }
            hideLoading();

            // After page 1 the list is redrawn so the loading footer updates.
            if (pageNo != 1 && activeAdapter != null) {
                activeAdapter.notifyDataSetChanged();
            }
            super.onFailure(result);
        }


        @Override
        public void showTimeoutError() {
            if (firstLoad) {
                llReloadView.setViewByStatus(1002);
            }
            hideLoading();
            if (pageNo != 1 && activeAdapter != null) {
                activeAdapter.notifyDataSetChanged();
            }
            super.showTimeoutError();
        }

        @Override
        public void showLoginExpired() {
            if (firstLoad) {
                llReloadView.setViewByStatus(1002);
            }
            hideLoading();
            if (pageNo != 1 && activeAdapter != null) {
                activeAdapter.notifyDataSetChanged();
            }
            super.showLoginExpired();
        }

        @Override
        public void showConnectError() {
            if (firstLoad) {
                llReloadView.setViewByStatus(1002);
            }
            hideLoading();
            if (pageNo != 1 && activeAdapter != null) {
                activeAdapter.notifyDataSetChanged();
            }
            super.showConnectError();
        }
    }


    /**
     * Holds a row's views, cached in the row's tag so recycled rows skip findViewById.
     */
    class GroupBuyViewHolder {
        ImageView avatar;
        RelativeLayout shareItemLayout;
        TextView time;
        TextView title;
    }

    /**
     * Endless adapter for the carousel. getView ignores position and takes buyers in turn from its
     * own index, which wraps to 0 after the last. With 4 buyers, successive getView calls show 0,
     * 1, 2, 3, 0, 1 and so on.
     */
    public class GroupBuyAdapter extends BaseAdapter {
        private int index = 0;
        private List<GroupBuyUserPojo> groupBuyUsers;

        public GroupBuyAdapter(List<GroupBuyUserPojo> groupBuyUsers) {
            this.groupBuyUsers = groupBuyUsers;
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE / 2 is 1073741823 rows, so a carouselIndex that keeps growing
            // still finds a row to scroll to.
            return Integer.MAX_VALUE / 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupBuyViewHolder holder;
            if (convertView == null) {
                holder = new GroupBuyViewHolder();
                convertView = mInflater.inflate(R.layout.item_author_group_buy_share_new, authorGroupListView,
                        false);
                holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
                holder.title = (TextView) convertView.findViewById(R.id.goods_title);
                holder.time = (TextView) convertView.findViewById(R.id.buy_time);
                holder.shareItemLayout = (RelativeLayout) convertView.findViewById(R.id.share_item);
                convertView.setTag(holder);
            } else {
                holder = (GroupBuyViewHolder) convertView.getTag();
            }

            //循环取数据，实现无限轮播
            final GroupBuyUserPojo groupBuyUser = groupBuyUsers.get(index);
            // The placeholder shows while loading and also replaces a failed avatar.
            Glide.with(activity).load(groupBuyUser.getAvatar()).placeholder(avatarPlaceholderRes).error(avatarPlaceholderRes).into
                    (holder.avatar);
            holder.time.setText(groupBuyUser.getBuyTime());
            // Joins the goods titles with commas. For example, titles A and B give "A,B,", and the
            // trailing comma is cut below.
            StringBuilder sb = new StringBuilder();
            for (GroupGoodsPojo goods : groupBuyUser.getShareList()) {

                sb.append(goods.getItemTitle()).append(",");
            }
            //去掉末尾的逗号
            holder.title.setText(sb.subSequence(0, sb.length() - 1));


            // Wraps after the last buyer, so the next row shows the first buyer again.
            if (index == groupBuyUsers.size() - 1) {
                index = 0;
            } else {
                index++;
            }
            // The avatar consumes taps without any action, so they do not reach the row.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            holder.shareItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the detail of the buyer's first shared item.
                    ActivityNavigator.openGoodsDetail(activity, groupBuyUser.getShareList().get(0).getShareId(), mViewPageDataModel);
                }
            });
            return convertView;
        }
    }

    /**
     * 团购列表的轮播，每5秒滚动一行
     */
    private void startCarousel() {

        // Removes pending messages of an earlier handler, so a reload does not run two carousels.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Created on the main thread in onSuccess, so it is bound to the main looper and can
        // scroll the list.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Re-posts itself first, so it runs every 5 s until onDestroy or the next
                        // startCarousel removes its messages. carouselIndex is never reset, so a
                        // new carousel continues from where the old one stopped.
                        sendEmptyMessageDelayed(0, 5000);
                        // Scrolls the next row to the top over 300 ms.
                        authorGroupListView.smoothScrollToPositionFromTop(carouselIndex, 0, 300);
                        carouselIndex++;
                        break;
                }
            }
        };
        mHandler.sendEmptyMessageDelayed(0, 5000);
    }


    /**
     * 设置头部广告布局中的内容
     */
    private void showAuthorRecommend(AuthorRecPOJO data) {
        // The status bar spacer is hidden once the header has content.
        titleBarSpace.setVisibility(View.GONE);
        goodsNumText.setText(data.getActShareNum() + "");
        double proportion = data.getProportion();
        int screenWidth = DeviceUtil.getScreenWidth();
        // Header height is the screen width divided by the ratio. For example, 1080 / 2.0 gives
        // 540 px.
        int headHeight = (int) (1f * screenWidth / proportion);

        if (proportion <= 0D) {
            // A ratio of 0 or less instead uses 30% of the content height. For example, 1800 px
            // gives 540 px.
            headHeight = (int) (1f * DeviceUtil.getScreenContentHeight() * 0.3f);
        }
        // The container, the frame and the image all get the same width and height, so labels and
        // countdown line up with the image.
        ViewGroup.LayoutParams rl_params = rlContainer.getLayoutParams();
        rl_params.width = screenWidth;
        rl_params.height = headHeight;
        rlContainer.setLayoutParams(rl_params);

        ViewGroup.LayoutParams params = flSeriesRecommend.getLayoutParams();
        params.width = screenWidth;
        params.height = headHeight;
        flSeriesRecommend.setLayoutParams(params);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, headHeight);
        layoutParams.gravity = Gravity.CENTER;
        ivSeriesReccomend.setLayoutParams(layoutParams);

        ImageUtil.setImageMaxSize(screenWidth, headHeight, ivSeriesReccomend);


        //移除已有的标签
        rlLableList.setVisibility(View.GONE);
        // Old labels are removed before the new ones are placed, so a reload does not stack them.
        rlLableList.removeAllViews();

        List<LabelPOJO> labelList = data.getLabelPOJOList();


        // Labels are positioned relative to the header size computed above.
        mLableViewLogic.showPositionedLabels(rlLableList, screenWidth, headHeight, labelList);

        //优先使用新图
        String img;
        String newImg = data.getImageNew();
        // getImageNew wins whenever it is non-empty; getImage is the fallback.
        if (!TextUtils.isEmpty(newImg)) {
            img = newImg;
        } else {
            img = data.getImage();
        }


        if (TextUtils.isEmpty(img)) {
            // With no image, the whole banner block, countdown included, is hidden.
            topsBannerLayout.setVisibility(View.GONE);
        } else {
            topsBannerLayout.setVisibility(View.VISIBLE);

            Glide.with(activity).load(img).into(ivSeriesReccomend);
        }

        // The countdown is bound only for a non-zero type, and the server's current time is passed
        // on first. For type 0 an earlier countdown is stopped.
        if (data.getType() != 0) {

            String startTime = data.getActivityStartTime();
            String endTime = data.getActivityEndTime();
            // The server's current time is passed to DateUtil before the countdown is bound.
            DateUtil.serverTimeDiff(data.getNowTime());
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
            // A new binder sized like the header returns the handle that later cancels this
            // countdown.
            mTimerTask = new ActiveTimeBinder<>(screenWidth, headHeight).bindActiveTime(data, 2, topsBannerLayout, startTime, endTime, data.getRatio());
        } else if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 查找结果页面的请求接口
     */
    private void requestSearchResults() {
        // req counts searches since the last onRefresh. page, actId and tracking fields are
        // written into the same params map that requestFilterConditions also sends.
        searchRequestCount++;
        filterValues.addParams("req", searchRequestCount);
        filterValues.addParams("page", pageNo);
        filterValues.addParams("actId", actId);
        if (!TextUtils.isEmpty(tabName)) {
            filterValues.addParams("tabName", tabName);
        }
        if (!TextUtils.isEmpty(moduleName)) {
            filterValues.addParams("fromModuleName", moduleName);
        }
        if (!TextUtils.isEmpty(pushId)) {
            filterValues.addParams("pushId", pushId);
        }
        addSubscription(ApiClient.getInstance().getApiService()
                .getItemSearchExt("search/item_search_ext.html", ApiClient.buildParams(activity, filterValues.getmParams()))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ItemSearchExtPOJO>(activity) {
                    @Override
                    public void onSuccess(GsonResult<ItemSearchExtPOJO> result) {
                        super.onSuccess(result);
                        // showSearchResults handles a null model by only hiding loading.
                        showSearchResults(result.getModel());
                    }

                    @Override
                    public void onFailure(GsonResult<ItemSearchExtPOJO> result) {
                        // Each failure path clears the loading flag, steps a later page back,
                        // refreshes the list and dismisses the dialog.
                        hideLoading();
                        // For example, if page 3 fails, pageNo goes back to 2, so the next scroll
                        // requests page 3 again. Page 1 is never stepped below.
                        if (pageNo != 1) {
                            pageNo--;
                        }
                        activeAdapter.notifyDataSetChanged();
                        super.onFailure(result);
                        ProgressDialogHelper.dismissProgress(activity);
                    }

                    @Override
                    public void showConnectError() {
                        hideLoading();
                        if (pageNo != 1) {
                            pageNo--;
                        }
                        activeAdapter.notifyDataSetChanged();
                        super.showConnectError();
                        ProgressDialogHelper.dismissProgress(activity);
                    }

                    @Override
                    public void showLoginExpired() {
                        hideLoading();
                        if (pageNo != 1) {
                            pageNo--;
                        }
                        activeAdapter.notifyDataSetChanged();
                        super.showLoginExpired();
                        ProgressDialogHelper.dismissProgress(activity);
                    }

                    @Override
                    public void showTimeoutError() {
                        hideLoading();
                        if (pageNo != 1) {
                            pageNo--;
                        }
                        activeAdapter.notifyDataSetChanged();
                        super.showTimeoutError();
                        ProgressDialogHelper.dismissProgress(activity);
                    }
                }));
    }

    /**
     * Page 1 replaces the list and applies any mask. Later pages append. An empty first page
     * switches load-more off, and an empty later page adds the no-more footer.
     */
    private void showSearchResults(ItemSearchExtPOJO pojo) {
        if (pojo == null) {
            hideLoading();
        } else {
            List<HomeBaseBean> items = pojo.getSearchList();
            hideLoading();
            boolean empty = CollectionUtils.isCollectionEmpty(items);
            if (pageNo == 1) {
                // The mask is applied only for page 1, before the new items replace the old.
                if (pojo.getMaskInfo() != null) {
                    setMaskInfo(pojo.getMaskInfo());
                }
                activeAdapter.clear();
                activeAdapter.addShareItems(items, true, false);
                if (empty) {
                    disableLoadMore();
                    urvList.disableLoadmore();
                    activeAdapter.notifyDataSetChanged();
                } else {
                    urvList.enableLoadMore();
                    activeAdapter.addFooterView(mFooterView);
                    // hasItems is true when the list was scrolled past its first position; only
                    // then is it moved back to the top.
                    if (hasItems()) {
                        scrollToTop();
                    }
                    activeAdapter.notifyDataSetChanged();
                }
                // A search can complete the first load as well, and then the reload view is
                // switched to content.
                if (firstLoad) {
                    firstLoad = false;
                    llReloadView.setViewByStatus(1001);
                }
            } else {
                if (empty) {
                    disableLoadMore();
                    activeAdapter.addFooter();
                    activeAdapter.showNoMoreFooter();
                }
                // The inserted range starts at the previous adapter count. For example, 20
                // existing items and 10 new ones give notifyItemRangeInserted(20, 10).
                int beforeCount = activeAdapter.getItemCount();
                if (empty) {
                    beforeCount--;
                }
                if (!empty) {
                    activeAdapter.addShareItems(items, true, false);
                    activeAdapter.notifyItemRangeInserted(beforeCount, items.size());
                } else {
                    activeAdapter.notifyDataSetChanged();
                }
                hideLoading();
            }

        }
    }

    /**
     * Writes every brand, shop and category named by the server mask into filterValues and shows
     * them as tags. getMainly picks which one becomes the title and query type: 2 means brand
     * (type 3), 3 means shop (type 4), 1 means category (type 1). Tags for the current query type
     * are then skipped by the add methods.
     */
    private void setMaskInfo(MaskInfoPOJO mask) {
        maskInfo = mask;
        // maskKey is dropped from the params and all tags are removed before the new mask is
        // applied.
        filterValues.removeParams("maskKey");
        removeFilterTag(null);
        List<BrandInfoPOJO> brands = mask.getBrand();
        List<ShopInfoPOJO> shops = mask.getShop();
        CateInfoPOJO cate = mask.getCate();
        if (!CollectionUtils.isCollectionEmpty(brands)) {
            for (BrandInfoPOJO brand : brands) {
                filterValues.setBrand(brand.getName(), brand.getId());
                if (mask.getMainly() == 2) {
                    filterValues.setQueryType(3);
                    showSearchTitle(brand.getName());
                }
            }
            addBrandTags();
        }
        if (!CollectionUtils.isCollectionEmpty(shops)) {
            for (ShopInfoPOJO shop : shops) {
                filterValues.setShop(shop.getName(), shop.getId());
                if (mask.getMainly() == 3) {
                    filterValues.setQueryType(4);
                    showSearchTitle(shop.getName());
                }
            }
            addShopTags();
        }
        if (cate != null) {
            filterValues.setCateInfo(cate.getFirstCateId(), cate.getSecondCateId());
            // A second-level id of 0 means only the first level applies, so the first-level name
            // is used; otherwise the second-level name is used.
            if (filterValues.getSecondId() == 0L) {
                filterValues.setTypeName(cate.getFirstCateName());
                if (mask.getMainly() == 1) {
                    filterValues.setQueryType(1);
                    showSearchTitle(cate.getFirstCateName());
                }
            } else {
                filterValues.setTypeName(cate.getSecondCateName());
                if (mask.getMainly() == 1) {
                    filterValues.setQueryType(1);
                    showSearchTitle(cate.getSecondCateName());
                }
            }
            addCategoryTag();
        }
    }

    /**
     * Skipped when the category is itself the query (type 1), because the title already shows it.
     */
    private void addCategoryTag() {
        if (filterValues.getQueryType() != 1) {
            addFilterTag(filterValues.getTypeName(), new TypeFilterClickListener());
        }
    }

    /**
     * Shops are skipped when a shop is the query (type 4). One tag per selected shop name.
     */
    private void addShopTags() {
        if (filterValues.getQueryType() != 4 && filterValues.getShops() != null) {
            for (String shopName : filterValues.getShops().keySet()) {
                addFilterTag(shopName, new ShopBrandFilterClickListener(shopName, true));
            }
        }
    }

    /**
     * Brands are skipped when a brand is the query (type 3). getBrandIds must be non-null here;
     * every caller either checks it or has just set a brand.
     */
    private void addBrandTags() {
        if (filterValues.getQueryType() != 3) {
            for (String brandName : filterValues.getBrandIds().keySet()) {
                addFilterTag(brandName, new ShopBrandFilterClickListener(brandName, false));
            }
        }
    }

    /**
     * Inflates one tag into the scroll row and shows the tag bar and its line. The listener
     * removes its own filter and tag and then reloads the list.
     */
    private void addFilterTag(String text, View.OnClickListener listener) {
        // filtrateLayout only supplies layout params; the tag is added to filtrateScrollLayout.
        View tagView = mInflater.inflate(R.layout.haitao_filtrate_textview, filtrateLayout, false);
        ((TextView) ResourceUtil.findViewByIdSafe(tagView, R.id.filtrate_text)).setText(text);
        tagView.setOnClickListener(listener);
        filtrateScrollLayout.addView(tagView);
        filtrateLayout.setVisibility(View.VISIBLE);
        filtrateLine.setVisibility(View.VISIBLE);
    }


    /**
     * Swaps the collapsing header for the search title bar. The status bar spacer shows again,
     * because the title bar sits below it.
     */
    private void showSearchTitle(String text) {
        titleBar.setTitleText(text);
        titleBar.setVisibility(View.VISIBLE);
        titleBarSpace.setVisibility(View.VISIBLE);
        collapsingToolbar.setVisibility(View.GONE);
        backIcon.setVisibility(View.GONE);
    }

    //view为null时移除全部筛选标签
    private void removeFilterTag(View view) {
        // A non-null view removes that single tag; null clears them all.
        if (view != null) {
            filtrateScrollLayout.removeView(view);
        } else {
            filtrateScrollLayout.removeAllViews();
        }
        // The bar and line hide only when no tag is left.
        if (filtrateScrollLayout.getChildCount() == 0) {
            filtrateLayout.setVisibility(View.GONE);
            filtrateLine.setVisibility(View.GONE);
        }
    }


    /**
     * One class serves shop and brand tags. isShopFilter picks which map the key is removed from.
     */
    private class ShopBrandFilterClickListener implements View.OnClickListener {
        private String key;
        private boolean isShopFilter;

        public ShopBrandFilterClickListener(String key, boolean isShopFilter) {
            this.key = key;
            this.isShopFilter = isShopFilter;
        }

        @Override
        public void onClick(View v) {
            if (isShopFilter) {
                filterValues.removeShop(key);
            } else {
                filterValues.removeBrand(key);
            }
            removeFilterTag(v);
            refreshResults();
        }
    }

    /**
     * Removing the category tag clears both category ids and reloads.
     */
    private class TypeFilterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            filterValues.removeCateInfo();
            removeFilterTag(v);
            refreshResults();
        }
    }

    /**
     * Clears only the bound the tag showed: a 以下 tag clears max, a 以上 tag clears min, and a range
     * tag clears both, using the -1.0 marker.
     */
    private class PriceFilterClickListener implements View.OnClickListener {
        private double min;
        private double max;

        public PriceFilterClickListener(double min, double max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public void onClick(View v) {
            if (min == -1.0) {
                filterValues.setMaxPrice(-1.0);
            } else if (max == -1.0) {
                filterValues.setMinPrice(-1.0);
            } else {
                filterValues.setMaxPrice(-1.0);
                filterValues.setMinPrice(-1.0);
            }
            removeFilterTag(v);
            refreshResults();
        }
    }


    /**
     * The group label is compared with the EU label; any other label is treated as US.
     */
    private class SizeFilterClickListener implements View.OnClickListener {
        String sizeGroupName;
        String sizeNum;

        public SizeFilterClickListener(String sizeGroupName, String sizeNum) {
            this.sizeGroupName = sizeGroupName;
            this.sizeNum = sizeNum;
        }

        @Override
        public void onClick(View v) {
            if ("欧码（中国码)".equals(sizeGroupName)) {
                filterValues.removeEuSize(sizeNum);
            } else {
                filterValues.removeUsSize(sizeNum);
            }
            removeFilterTag(v);
            refreshResults();
        }
    }

    /**
     * Sex type 0 means no sex filter, which also keeps refreshFilterTags from adding the tag back.
     */
    private class SexFilterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            filterValues.setSexType(0);
            removeFilterTag(v);
            refreshResults();
        }
    }


    /**
     * page comes from the base listener. onRefresh sets it to 1 before calling onLoadMore; a value
     * of 2 requests the next page, and any other value does nothing.
     */
    private class ScrollRefreshListener extends GLBaseRecyclerViewScrollListener {

        public ScrollRefreshListener(ViewGroup viewGroup) {
            super(viewGroup);
        }

        /**
         * page为1时刷新第一页，为2时加载下一页
         */
        @Override
        public void onLoadMore() {
            // Page 1 restarts at the top, which the refresh from sorting or tags uses.
            if (page == 1) {
                pageNo = 1;
                scrollToTop();
                requestSearchResults();
            } else if (page == 2) {
                // pageNo is increased before the request, and a failure decreases it again.
                pageNo++;
                requestSearchResults();
            }
        }
    }

    private void onRefresh() {
        // Skipped while loading, so quick repeated taps do not send two first-page requests.
        if (scrollListener.isLoading()) {
            return;
        }
        // The footer is removed before reloading; showSearchResults adds it back when the new
        // first page has items.
        activeAdapter.removeFooter();
        searchRequestCount = 0;
        scrollListener.page = 1;
        // Loading is marked before onLoadMore runs, so scroll-triggered loads are ignored until
        // hideLoading.
        scrollListener.setLoading(true);
        scrollListener.onLoadMore();
    }

    //第一个可见位置不是0时返回true
    private boolean hasItems() {
        // Uses the inner RecyclerView; true means the first visible position is past 0.
        return urvList != null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    /**
     * Every load path ends here, so the scroll listener accepts load-more triggers again and the
     * dialog closes.
     */
    private void hideLoading() {
        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }
        ProgressDialogHelper.dismissProgress(activity);
    }

    private void disableLoadMore() {
        if (scrollListener != null) {
            // The scroll listener is told there are no more pages, so scrolling to the bottom
            // stops triggering requests.
            scrollListener.setNoMore(true);
        }
    }

    //滚动回顶部
    private void scrollToTop() {
        if (urvList != null) {
            // Jumps without animation. resetTotalYScrolled keeps the scroll listener's distance,
            // and so the back-to-top button, in step.
            urvList.scrollToPosition(0);
        }
        if (scrollListener != null) {
            scrollListener.resetTotalYScrolled();
        }
    }

    private void setBackTopVisibility(int backTopVisibility) {
        if (llFloatView != null) {
            llFloatView.setBackTopVisibility(backTopVisibility);
        }
    }

    /**
     * Runs last in init because both views are bound in initView.
     */
    protected void setListener() {
        //底部回到顶部的控制
        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {
            @Override
            public void onFloatViewClick(int clickFloatView) {
                switch (clickFloatView) {
                    // Float view action 1 scrolls to the top; other actions are ignored here.
                    case 1:
                        scrollToTop();
                        break;
                }
            }
        });


        // 全屏重新加载按钮
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // Retry restarts the whole first load: status 1000, the dialog, firstLoad true and
                // page 1, then loadPageData whatever the link type.
                llReloadView.setViewByStatus(1000);
                ProgressDialogHelper.showProgress(activity);
                firstLoad = true;
                pageNo = 1;
                loadPageData(pageNo);
            }
        });


    }


    /**
     * Only the "watch more" footer button acts; it hands authorRec to AdvertClickHandler.
     */
    @Override
    public void onFooterClick(View v) {
        switch (v.getId()) {
            case R.id.tvWatchMore:
                AdvertClickHandler.handleClick(activity, authorRec);
                break;
        }
    }


    //请求筛选条件

    public void requestFilterConditions() {
        // Sends the entire current filterValues params map with apiv 4, a new req count and actId.
        // Every chip tap calls it, so the drawer lists options that fit the current selection.
        conditionRequestCount++;

        filterValues.addParams("apiv", "4");
        filterValues.addParams("req", conditionRequestCount);
        filterValues.addParams("actId", actId);
        addSubscription(ApiClient.getInstance().getApiService()
                .getItemSearchCondition("search/item_search_condition.html", ApiClient.buildParams(activity, filterValues.getmParams()))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<NewFiltrateConditionPOJO>(activity) {
                    @Override
                    public void onSuccess(GsonResult<NewFiltrateConditionPOJO> result) {
                        super.onSuccess(result);
                        // The first successful reply snapshots filterValues as the defaults,
                        // including the params set just above.
                        if (firstConditionLoad) {
                            defaultValues.copyValues(filterValues);
                            firstConditionLoad = false;
                        }
                        // A null model keeps the old filtrateCondition and leaves the drawer as it
                        // is.
                        if (result.getModel() != null) {
                            filtrateCondition = result.getModel();
                            //性别
                            if (filtrateCondition.getSexList() != null) {
                                if (filtrateCondition.getSexList().size() > 0) {
                                    sexsLayout.setVisibility(View.VISIBLE);
                                    sexFlowLayout.removeAllViews();
                                    setSexList(filtrateCondition.getSexList());
                                } else {
                                    sexsLayout.setVisibility(View.GONE);
                                }
                            }

                            //价格
                            if (filtrateCondition.getPriceList() != null) {
                                priceListLayout.setVisibility(View.VISIBLE);
                                if (filtrateCondition.getPriceList().size() > 0) {
                                    ArrayList<ScreenPricePOJO> priceList = filtrateCondition.getPriceList();
                                    priceFlowLayout.removeAllViews();
                                    setPriceList(priceList);
                                } else {
                                    priceListLayout.setVisibility(View.GONE);
                                }
                            }

                            //店铺，hotShopList和shopList都为空时隐藏
                            if (filtrateCondition.getHotShopList() != null) {
                                shopListLayout.setVisibility(View.VISIBLE);
                                ArrayList<ScreenShopPOJO> shopList = filtrateCondition.getShopList();
                                // The section hides only when both the hot and the full lists are
                                // empty. The full list must be non-null whenever the hot list is.
                                if (filtrateCondition.getHotShopList().size() <= 0 && shopList.size() <= 0) {
                                    shopListLayout.setVisibility(View.GONE);
                                } else {
                                    ArrayList<HotShopListPOJO> hotShopList = filtrateCondition.getHotShopList();
                                    shopFlowLayout.setVisibility(View.VISIBLE);
                                    shopFlowLayout.removeAllViews();
                                    shopMoreFlow.setVisibility(View.GONE);
                                    showHotShops(hotShopList);
                                }
                            }

                            //类别
                            if (filtrateCondition.getHotCategoryList() != null) {
                                categoryListLayout.setVisibility(View.VISIBLE);
                                ArrayList<ScreenCategoryPOJO> categoryList = filtrateCondition.getCategoryList();
                                if (filtrateCondition.getHotCategoryList().size() <= 0 && categoryList.size() <= 0) {
                                    categoryListLayout.setVisibility(View.GONE);
                                } else {
                                    ArrayList<HotCategoryPOJO> hotCategoryList = filtrateCondition.getHotCategoryList();
                                    categoryFlowLayout.removeAllViews();
                                    showHotCategories(hotCategoryList);
                                }
                            }

                            //品牌
                            if (filtrateCondition.getHotBrandList() != null) {
                                brandListLayout.setVisibility(View.VISIBLE);
                                ArrayList<ScreenBrandPOJO> brandList = filtrateCondition.getBrandList();
                                if (filtrateCondition.getHotBrandList().size() <= 0 && brandList.size() <= 0) {
                                    brandListLayout.setVisibility(View.GONE);
                                } else {
                                    ArrayList<HotBrandListPOJO> hotBrandList = filtrateCondition.getHotBrandList();
                                    brandFlowLayout.setVisibility(View.VISIBLE);
                                    brandFlowLayout.removeAllViews();
                                    brandMoreFlow.setVisibility(View.GONE);
                                    showHotBrands(hotBrandList);
                                }
                            }

                            //欧码
                            if (filtrateCondition.getHotEuSizeList() != null) {
                                sizeListLayout.setVisibility(View.VISIBLE);
                                ArrayList<String> sizeList = filtrateCondition.getEuSizeList();
                                if (filtrateCondition.getHotEuSizeList().size() <= 0 && sizeList.size() <= 0) {
                                    sizeListLayout.setVisibility(View.GONE);
                                } else {
                                    ArrayList<String> hotSizeList = filtrateCondition.getHotEuSizeList();
                                    sizeFlowLayout.setVisibility(View.VISIBLE);
                                    sizeFlowLayout.removeAllViews();
                                    sizeMoreFlow.setVisibility(View.GONE);
                                    showEuSizes(hotSizeList);
                                }
                            }
                            //美码
                            if (filtrateCondition.getHotUsSizeList() != null) {
                                usSizeListLayout.setVisibility(View.VISIBLE);
                                ArrayList<String> sizeList = filtrateCondition.getUsSizeList();
                                if (filtrateCondition.getHotUsSizeList().size() <= 0 && sizeList.size() <= 0) {
                                    usSizeListLayout.setVisibility(View.GONE);
                                } else {
                                    ArrayList<String> hotUsSizeList = filtrateCondition.getHotUsSizeList();
                                    usSizeFlowLayout.setVisibility(View.VISIBLE);
                                    usSizeFlowLayout.removeAllViews();
                                    usSizeMoreFlow.setVisibility(View.GONE);
                                    showUsSizes(hotUsSizeList);
                                }
                            }
                        }
                    }

                    // A failed conditions reply leaves the drawer and filtrateCondition unchanged.
                    @Override
                    public void onFailure(GsonResult<NewFiltrateConditionPOJO> result) {
                    }

                    @Override
                    public void showConnectError() {
                        super.showConnectError();
                    }

                    @Override
                    public void showLoginExpired() {
                        super.showLoginExpired();
                    }

                    @Override
                    public void showTimeoutError() {
                        super.showTimeoutError();
                    }
                }));

    }

    /**
     * Builds one chip per hot shop and maps names to ids. The flow layout's size callback then
     * swaps in the expanded flow through showShopsByCount. A tap toggles the shop in filterValues
     * and re-requests the conditions.
     */
    private void showHotShops(ArrayList<HotShopListPOJO> hotShopList) {

        //为FlowLayout添加hotShopList数据
        shopIdMap.clear();
        shopNameList.clear();
        shopFlowLayout.removeAllViews();
        int padding_horizontal = DeviceUtil.dp2px(10.0F);
        int padding_vertical = DeviceUtil.dp2px(3.0F);
        shopFlowLayout.setPadding(padding_horizontal, padding_horizontal,
                padding_horizontal, padding_horizontal);
        for (int i = 0; i < hotShopList.size(); i++) {
            final TextView tv = new TextView(activity);
            // Chips are capped at 260 dp and end with an ellipsis when the name is longer.
            tv.setMaxWidth(DeviceUtil.dp2px(260.0F));
            tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            tv.setPadding(padding_horizontal, padding_vertical, padding_horizontal,
                    padding_vertical);
            tv.setBackgroundResource(R.drawable.shap_color_red_selector);
            tv.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            tv.setTextSize(11);
            tv.setGravity(Gravity.CENTER);
            tv.setText(hotShopList.get(i).getShopName());
            shopFlowLayout.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id map is filled after the chips. A tap while it is still empty only
                    // shows a toast and selects nothing, but the conditions request is still sent.
                    if (!tv.isActivated()) {
                        if (shopIdMap.size() > 0) {
                            tv.setActivated(true);
                            filterValues.setShop(tv.getText().toString(), shopIdMap.get(tv.getText().toString()).longValue());
                        } else {
                            Toast.makeText(activity, "数据正在加载...", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        tv.setActivated(false);
                        filterValues.removeShop(tv.getText().toString());
                    }
                    requestFilterConditions();
                }
            });
        }
        for (int i = 0; i < hotShopList.size(); i++) {
            shopIdMap.put(hotShopList.get(i).getShopName(), hotShopList.get(i).getShopId());
        }
        // The value passed to setSize is used as the number of chips that fit, so the first that
        // many hot shops are kept.
        shopFlowLayout.setSizeListener(new FlowLayout2.SizeListener() {
            @Override
            public void setSize(int wight) {
                //flowLayout截取长度数量的回调接口
                showShopsByCount(hotShopList, wight);
            }
        });
        // Chips already in the filter start active, so the selection survives a rebuild.
        if (filterValues != null && filterValues.getShops() != null && filterValues.getShops().size() > 0) {
            //选中已在筛选条件中的店铺
            for (int i = 0; i < shopFlowLayout.getChildCount(); i++) {
                TextView tv = (TextView) shopFlowLayout.getChildAt(i);
                if (filterValues.getShops().get(tv.getText().toString()) != null) {
                    tv.setActivated(true);
                }
            }
        }

    }

    /**
     * Keeps the first shopFlowWidth hot shops, then puts every selected shop that is missing at
     * the front, so selections stay visible. For example, a count of 3 over [A, B, C, D] with D
     * selected gives [D, A, B, C].
     */
    private void showShopsByCount(ArrayList<HotShopListPOJO> list, int shopFlowWidth) {
        shopIdMap.clear();
        for (int i = 0; i < shopFlowWidth; i++) {
            shopIdMap.put(list.get(i).getShopName(), list.get(i).getShopId());
            shopNameList.add(list.get(i).getShopName());
        }
        if (filterValues != null && filterValues.getShops() != null && filterValues.getShops().size() > 0) {
            for (Map.Entry<String, Long> shops : filterValues.getShops().entrySet()) {
                String key = shops.getKey();
                if (!shopNameList.contains(key)) {
                    shopNameList.add(0, key);
                }
            }

        }
        showShopNames(shopNameList);
    }

    /**
     * Hides the hot flow and rebuilds the expanded flow with the same chip style and tap logic,
     * then activates chips that are already selected.
     */
    private void showShopNames(ArrayList<String> shopNameList) {
        shopFlowLayout.setVisibility(View.GONE);
        shopMoreFlow.setVisibility(View.VISIBLE);
        shopMoreFlow.removeAllViews();
        int padding_horizontal = DeviceUtil.dp2px(10.0F);
        int padding_vertical = DeviceUtil.dp2px(3.0F);
        shopMoreFlow.setPadding(padding_horizontal, padding_horizontal,
                padding_horizontal, padding_horizontal);
        for (int i = 0; i < shopNameList.size(); i++) {
            final TextView tv = new TextView(activity);
            tv.setMaxWidth(DeviceUtil.dp2px(260.0F));
            tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            tv.setPadding(padding_horizontal, padding_vertical, padding_horizontal,
                    padding_vertical);
            tv.setBackgroundResource(R.drawable.shap_color_red_selector);
            tv.setTextSize(11);
            tv.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            tv.setGravity(Gravity.CENTER);
            tv.setText(shopNameList.get(i));
            shopMoreFlow.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!tv.isActivated()) {
                        if (shopIdMap.size() > 0) {
                            tv.setActivated(true);
                            filterValues.setShop(tv.getText().toString(), shopIdMap.get(tv.getText().toString()).longValue());
                        } else {
                            Toast.makeText(activity, "数据正在加载...", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        tv.setActivated(false);
                        filterValues.removeShop(tv.getText().toString());
                    }
                    requestFilterConditions();

                }
            });
        }
        if (filterValues != null && filterValues.getShops() != null && filterValues.getShops().size() > 0) {
            //选中已在筛选条件中的店铺
            for (int i = 0; i < shopMoreFlow.getChildCount(); i++) {
                TextView tv = (TextView) shopMoreFlow.getChildAt(i);
                if (filterValues.getShops().get(tv.getText().toString()) != null) {
                    tv.setActivated(true);
                }
            }
        }
    }

    /**
     * Same flow as showHotShops, but for brands, and brand chips have no width cap.
     */
    private void showHotBrands(ArrayList<HotBrandListPOJO> hotBrandList) {
        //为FlowLayout添加hotBrandList数据

        brandIdMap.clear();
        brandNameList.clear();
        int padding_horizontal = DeviceUtil.dp2px(10.0F);
        int padding_vertical = DeviceUtil.dp2px(3.0F);
        brandFlowLayout.setPadding(padding_horizontal, padding_horizontal, padding_horizontal, padding_horizontal);

        for (int i = 0; i < hotBrandList.size(); i++) {
            final TextView tv = new TextView(activity);
            tv.setPadding(padding_horizontal, padding_vertical, padding_horizontal, padding_vertical);
            tv.setBackgroundResource(R.drawable.shap_color_red_selector);
            tv.setTextSize(11);
            tv.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            tv.setGravity(Gravity.CENTER);
            tv.setText(hotBrandList.get(i).getBrandName());
            brandFlowLayout.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!tv.isActivated()) {
                        // As with shops, the map is filled after the chips, so an early tap only
                        // shows the toast; the request is sent either way.
                        if (brandIdMap.size() > 0) {
                            tv.setActivated(true);
                            filterValues.setBrand(tv.getText().toString(), brandIdMap.get(tv.getText().toString()));
                        } else {
                            Toast.makeText(activity, "数据正在加载...", Toast.LENGTH_LONG).show();
                        }
                        requestFilterConditions();
                    } else {
                        tv.setActivated(false);
                        filterValues.removeBrand(tv.getText().toString());
                        requestFilterConditions();
                    }
                }
            });
        }
        for (int i = 0; i < hotBrandList.size(); i++) {
            brandIdMap.put(hotBrandList.get(i).getBrandName(), hotBrandList.get(i).getBrandId());
        }
        // The count is stored in brandFlowWidth before the expanded flow is built.
        brandFlowLayout.setSizeListener(new FlowLayout2.SizeListener() {
            @Override
            public void setSize(int wight) {
                //flowLayout截取长度数量的回调接口
                brandFlowWidth = wight;
                showBrandsByCount(hotBrandList, wight);
            }
        });
        if (filterValues.getBrandIds() != null && filterValues.getBrandIds().size() > 0) {
            //选中已在筛选条件中的品牌
            for (int i = 0; i < brandFlowLayout.getChildCount(); i++) {
                TextView tv = (TextView) brandFlowLayout.getChildAt(i);
                if (filterValues.getBrandIds().get(tv.getText().toString()) != null) {
                    tv.setActivated(true);
                }
            }
        }
    }

    /**
     * Clears and rebuilds both the id map and the name list from the first wight hot brands. Each
     * selected brand not among them is then put at the front.
     */
    private void showBrandsByCount(ArrayList<HotBrandListPOJO> list, int wight) {
        brandIdMap.clear();
        brandNameList.clear();
        for (int i = 0; i < wight; i++) {
            brandIdMap.put(list.get(i).getBrandName(), list.get(i).getBrandId());
            brandNameList.add(list.get(i).getBrandName());
        }
        if (filterValues.getBrandIds() != null && filterValues.getBrandIds().size() > 0) {
            for (Map.Entry<String, Long> brand : filterValues.getBrandIds().entrySet()) {
                String key = brand.getKey();
                if (!brandNameList.contains(key)) {
                    brandNameList.add(0, key);
                }

            }

        }
        showBrandNames(brandNameList);
    }

    /**
     * Shows the expanded brand flow in place of the hot one, with chips already in the filter
     * activated.
     */
    private void showBrandNames(ArrayList<String> brandNameList) {
        brandFlowLayout.setVisibility(View.GONE);
        brandMoreFlow.setVisibility(View.VISIBLE);
        brandMoreFlow.removeAllViews();
        int padding_horizontal = DeviceUtil.dp2px(10.0F);
        int padding_vertical = DeviceUtil.dp2px(3.0F);
        brandMoreFlow.setPadding(padding_horizontal, padding_horizontal, padding_horizontal, padding_horizontal);
        for (int i = 0; i < brandNameList.size(); i++) {
            final TextView tv = new TextView(activity);
            tv.setPadding(padding_horizontal, padding_vertical, padding_horizontal, padding_vertical);
            tv.setBackgroundResource(R.drawable.shap_color_red_selector);
            tv.setTextSize(11);
            tv.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            tv.setGravity(Gravity.CENTER);
            tv.setText(brandNameList.get(i));
            brandMoreFlow.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!tv.isActivated()) {
                        if (brandIdMap.size() > 0) {
                            tv.setActivated(true);
                            filterValues.setBrand(tv.getText().toString(), brandIdMap.get(tv.getText().toString()));
                        } else {
                            Toast.makeText(activity, "数据正在加载...", Toast.LENGTH_LONG).show();
                        }
                        requestFilterConditions();
                    } else {
                        tv.setActivated(false);
                        filterValues.removeBrand(tv.getText().toString());
                        requestFilterConditions();
                    }
                }
            });
        }
        if (filterValues.getBrandIds() != null && filterValues.getBrandIds().size() > 0) {
            //选中已在筛选条件中的品牌
            for (int i = 0; i < brandMoreFlow.getChildCount(); i++) {
                TextView tv = (TextView) brandMoreFlow.getChildAt(i);
                if (filterValues.getBrandIds().get(tv.getText().toString()) != null) {
                    tv.setActivated(true);
                }
            }
        }
    }

    /**
     * A chip's label is the second-level name, or the first-level name when the second id is 0. A
     * selected category missing from the hot list gets its own active chip in front. Category
     * choice is single: a tap deactivates the other chips.
     */
    private void showHotCategories(ArrayList<HotCategoryPOJO> hotCategoryList) {
        //为FlowLayout添加categoryList数据

        categoryNameList.clear();
        for (int i = 0; i < hotCategoryList.size(); i++) {
            if (hotCategoryList.get(i).getSecondCateId() == 0) {
                categoryNameList.add(hotCategoryList.get(i).getFirstCateName());
            } else {
                categoryNameList.add(hotCategoryList.get(i).getSecondCateName());
            }
        }
        categoryFlowLayout.removeAllViews();
        int padding_horizontal = DeviceUtil.dp2px(10.0F);
        int padding_vertical = DeviceUtil.dp2px(3.0F);
        categoryFlowLayout.setPadding(padding_horizontal, padding_horizontal, padding_horizontal, padding_horizontal);


        //已选类别不在热门列表中时，单独加一个选中的tv
        if (filterValues.getTypeName() != null) {
            String text = filterValues.getTypeName();
            if (!("").equals(text) && !categoryNameList.contains(text)) {
                final TextView tv = new TextView(activity);
                tv.setPadding(padding_horizontal, padding_vertical, padding_horizontal, padding_vertical);
                tv.setBackgroundResource(R.drawable.shap_color_red_selector);
                tv.setTextSize(11);
                tv.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
                tv.setGravity(Gravity.CENTER);
                tv.setText(text);
                tv.setActivated(true);
                categoryFlowLayout.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the extra chip clears the category and re-requests the
                        // conditions.
                        tv.setActivated(false);
                        filterValues.removeCateInfo();
                        filterValues.setTypeName("");
                        requestFilterConditions();
                    }
                });

            }
        }


        for (int i = 0; i < hotCategoryList.size(); i++) {
            final TextView tv = new TextView(activity);
            tv.setPadding(padding_horizontal, padding_vertical, padding_horizontal, padding_vertical);
            tv.setBackgroundResource(R.drawable.shap_color_red_selector);
            tv.setTextSize(11);
            tv.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            tv.setGravity(Gravity.CENTER);
            tv.setText(hotCategoryList.get(i).getSecondCateId() == 0 ? hotCategoryList.get(i).getFirstCateName() : hotCategoryList.get(i).getSecondCateName());

            categoryFlowLayout.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!tv.isActivated()) {
                        // Walks every chip: the tapped one is activated and its ids stored, and
                        // the others are deactivated. The conditions request is sent from inside
                        // the loop, when the matching chip is reached.
                        for (int j = 0; j < categoryFlowLayout.getChildCount(); j++) {
                            TextView textView = (TextView) categoryFlowLayout.getChildAt(j);
                            if (textView.getText().toString().equals(tv.getText().toString())) {
                                tv.setActivated(true);
                                // Matches the second-level name first and the first-level name
                                // second, and stops at the first hot entry that matches either
                                // way.
                                for (int k = 0; k < hotCategoryList.size(); k++) {
                                    if (hotCategoryList.get(k).getSecondCateName().equals(tv.getText().toString())) {
                                        filterValues.setCateInfo(hotCategoryList.get(k).getFirstCateId(), hotCategoryList.get(k).getSecondCateId());
                                        filterValues.setTypeName(tv.getText().toString());
                                        break;
                                    } else if (hotCategoryList.get(k).getFirstCateName().equals(tv.getText().toString())) {
                                        filterValues.setCateInfo(hotCategoryList.get(k).getFirstCateId(), hotCategoryList.get(k).getSecondCateId());
                                        filterValues.setTypeName(tv.getText().toString());
                                        break;
                                    }
                                }
                                requestFilterConditions();
                            } else {
                                textView.setActivated(false);
                            }
                        }
                    } else {
                        tv.setActivated(false);
                        filterValues.removeCateInfo();
                        filterValues.setTypeName("");
                        requestFilterConditions();
                    }
                }
            });
        }
        // Reactivates the chip whose text equals the stored category name, stopping at the first
        // match.
        if (filterValues.getTypeName() != null) {
            String text = filterValues.getTypeName();
            if (!("").equals(text)) {
                for (int i = 0; i < categoryFlowLayout.getChildCount(); i++) {
                    TextView tv = (TextView) categoryFlowLayout.getChildAt(i);
                    if (tv.getText().toString().equals(text)) {
                        tv.setActivated(true);
                        break;
                    }
                }
            }
        }


    }


    /**
     * Single-select chips. A tap sets min and max from the chip, empties both text boxes and
     * deactivates the other chips; tapping the active chip clears both bounds. No conditions
     * request is sent; the range takes effect on 确定.
     */
    private void setPriceList(ArrayList<ScreenPricePOJO> priceList) {
        int padding_horizontal = DeviceUtil.dp2px(10.0F);
        int padding_vertical = DeviceUtil.dp2px(3.0F);
        priceFlowLayout.setPadding(padding_horizontal, padding_horizontal, padding_horizontal, padding_horizontal);
        for (int i = 0; i < priceList.size(); i++) {
            final TextView tv = new TextView(activity);
            tv.setPadding(padding_horizontal, padding_vertical, padding_horizontal, padding_vertical);
            tv.setBackgroundResource(R.drawable.shap_color_red_selector);
            tv.setTextSize(11);
            tv.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            tv.setGravity(Gravity.CENTER);
            final String text = priceList.get(i).getTitle();
            final int textMinPrice = priceList.get(i).getMinPrice();
            final int textMaxPrice = priceList.get(i).getMaxPrice();
            tv.setText(text);
            priceFlowLayout.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!tv.isActivated()) {
                        for (int j = 0; j < priceFlowLayout.getChildCount(); j++) {
                            TextView textView = (TextView) priceFlowLayout.getChildAt(j);
                            if (textView.getText().toString().equals(tv.getText().toString())) {
                                tv.setActivated(true);
                                filterValues.setMinPrice(textMinPrice);
                                filterValues.setMaxPrice(textMaxPrice);
                                // Emptying the max box triggers PriceInputWatcher, whose length
                                // check skips empty text, so the chip just activated stays active.
                                priceStartInput.setText("");
                                priceEndInput.setText("");

                            } else {
                                textView.setActivated(false);
                            }
                        }
                    } else {
                        tv.setActivated(false);
                        filterValues.setMinPrice(-1.0);
                        filterValues.setMaxPrice(-1.0);
                        filterValues.removeMinPrice();
                        filterValues.removeMaxPrice();
                        priceStartInput.setText("");
                        priceEndInput.setText("");
                    }
                }
            });
        }
    }

    /**
     * Multi-select chips for EU sizes. Each tap adds or removes its size and re-requests the
     * conditions.
     */
    private void showEuSizes(ArrayList<String> sizeList) {
        int padding_horizontal = DeviceUtil.dp2px(10.0F);
        int padding_vertical = DeviceUtil.dp2px(3.0F);
        sizeFlowLayout.setPadding(padding_horizontal, padding_horizontal, padding_horizontal, padding_horizontal);
        for (int i = 0; i < sizeList.size(); i++) {
            final TextView tv = new TextView(activity);
            tv.setPadding(padding_horizontal, padding_vertical, padding_horizontal, padding_vertical);
            tv.setBackgroundResource(R.drawable.shap_color_red_selector);
            tv.setTextSize(11);
            tv.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            tv.setGravity(Gravity.CENTER);
            tv.setText(sizeList.get(i));
            sizeFlowLayout.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!tv.isActivated()) {
                        tv.setActivated(true);
                        filterValues.addEuSize(tv.getText().toString());
                    } else {
                        tv.setActivated(false);
                        filterValues.removeEuSize(tv.getText().toString());
                    }
                    requestFilterConditions();
                }
            });
        }
        // The size callback swaps in the expanded flow with the first wight sizes.
        sizeFlowLayout.setSizeListener(new FlowLayout2.SizeListener() {
            @Override
            public void setSize(int wight) {
                //flowLayout截取长度数量的回调接口
                showEuSizesByCount(sizeList, wight);
            }
        });
        if (filterValues.getEuSizeList() != null && filterValues.getEuSizeList().size() > 0) {
            //选中已在筛选条件中的尺码
            for (int i = 0; i < sizeFlowLayout.getChildCount(); i++) {
                TextView tv = (TextView) sizeFlowLayout.getChildAt(i);
                if (filterValues.getEuSizeList().contains(tv.getText().toString())) {
                    tv.setActivated(true);
                }
            }
        }
    }

    /**
     * Keeps the first wight sizes, then puts each selected size that is missing at the front. For
     * example, a count of 2 over [38, 39, 40] with 40 selected gives [40, 38, 39].
     */
    private void showEuSizesByCount(ArrayList<String> list, int wight) {
        euSizeNameList.clear();
        for (int i = 0; i < wight; i++) {
            euSizeNameList.add(list.get(i));
        }
        if (filterValues.getEuSizeList() != null && filterValues.getEuSizeList().size() > 0) {
            for (int i = 0; i < filterValues.getEuSizeList().size(); i++) {
                if (!euSizeNameList.contains(filterValues.getEuSizeList().get(i))) {
                    euSizeNameList.add(0, filterValues.getEuSizeList().get(i));
                }

            }

        }
        showEuSizeNames(euSizeNameList);
    }

    /**
     * Shows the expanded EU flow in place of the hot one, with the same tap logic and selected
     * sizes activated.
     */
    private void showEuSizeNames(ArrayList<String> sizeList) {
        sizeMoreFlow.setVisibility(View.VISIBLE);
        sizeMoreFlow.removeAllViews();
        sizeFlowLayout.setVisibility(View.GONE);
        int padding_horizontal = DeviceUtil.dp2px(10.0F);
        int padding_vertical = DeviceUtil.dp2px(3.0F);
        sizeMoreFlow.setPadding(padding_horizontal, padding_horizontal, padding_horizontal, padding_horizontal);
        for (int i = 0; i < sizeList.size(); i++) {
            final TextView tv = new TextView(activity);
            tv.setPadding(padding_horizontal, padding_vertical, padding_horizontal, padding_vertical);
            tv.setBackgroundResource(R.drawable.shap_color_red_selector);
            tv.setTextSize(11);
            tv.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            tv.setGravity(Gravity.CENTER);
            tv.setText(sizeList.get(i));
            sizeMoreFlow.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!tv.isActivated()) {
                        tv.setActivated(true);
                        filterValues.addEuSize(tv.getText().toString());
                    } else {
                        tv.setActivated(false);
                        filterValues.removeEuSize(tv.getText().toString());
                    }
                    requestFilterConditions();
                }
            });
        }
        if (filterValues.getEuSizeList() != null && filterValues.getEuSizeList().size() > 0) {
            for (int i = 0; i < sizeMoreFlow.getChildCount(); i++) {
                TextView tv = (TextView) sizeMoreFlow.getChildAt(i);
                if (filterValues.getEuSizeList().contains(tv.getText().toString())) {
                    tv.setActivated(true);
                }

            }
        }

    }

    /**
     * US twin of showEuSizes, writing to the US size list.
     */
    private void showUsSizes(ArrayList<String> sizeList) {//美码
        int padding_horizontal = DeviceUtil.dp2px(10.0F);
        int padding_vertical = DeviceUtil.dp2px(3.0F);
        usSizeFlowLayout.setPadding(padding_horizontal, padding_horizontal, padding_horizontal, padding_horizontal);
        for (int i = 0; i < sizeList.size(); i++) {
            final TextView tv = new TextView(activity);
            tv.setPadding(padding_horizontal, padding_vertical, padding_horizontal, padding_vertical);
            tv.setBackgroundResource(R.drawable.shap_color_red_selector);
            tv.setTextSize(11);
            tv.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            tv.setGravity(Gravity.CENTER);
            tv.setText(sizeList.get(i));
            usSizeFlowLayout.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!tv.isActivated()) {
                        tv.setActivated(true);
                        filterValues.addUsSize(tv.getText().toString());
                    } else {
                        tv.setActivated(false);
                        filterValues.removeUsSize(tv.getText().toString());
                    }
                    requestFilterConditions();
                }
            });
        }

        usSizeFlowLayout.setSizeListener(new FlowLayout2.SizeListener() {
            @Override
            public void setSize(int wight) {
                //flowLayout截取长度数量的回调接口
                showUsSizesByCount(sizeList, wight);
            }
        });

        if (filterValues.getUsSizeList() != null && filterValues.getUsSizeList().size() > 0) {
            //选中已在筛选条件中的尺码
            for (int i = 0; i < usSizeFlowLayout.getChildCount(); i++) {
                TextView tv = (TextView) usSizeFlowLayout.getChildAt(i);
                if (filterValues.getUsSizeList().contains(tv.getText().toString())) {
                    tv.setActivated(true);
                }
            }
        }

    }

    /**
     * Same front-insertion rule as showEuSizesByCount, applied to the US selection.
     */
    private void showUsSizesByCount(ArrayList<String> list, int wight) {
        usSizeNameList.clear();
        for (int i = 0; i < wight; i++) {
            usSizeNameList.add(list.get(i));
        }
        if (filterValues.getUsSizeList() != null && filterValues.getUsSizeList().size() > 0) {
            for (int i = 0; i < filterValues.getUsSizeList().size(); i++) {
                if (!usSizeNameList.contains(filterValues.getUsSizeList().get(i))) {
                    usSizeNameList.add(0, filterValues.getUsSizeList().get(i));
                }

            }

        }
        showUsSizeNames(usSizeNameList);
    }


    /**
     * Expanded US flow, built the same way as showEuSizeNames.
     */
    private void showUsSizeNames(ArrayList<String> sizeList) {
        usSizeMoreFlow.setVisibility(View.VISIBLE);
        usSizeFlowLayout.setVisibility(View.GONE);
        usSizeMoreFlow.removeAllViews();
        int padding_horizontal = DeviceUtil.dp2px(10.0F);
        int padding_vertical = DeviceUtil.dp2px(3.0F);
        usSizeMoreFlow.setPadding(padding_horizontal, padding_horizontal, padding_horizontal, padding_horizontal);
        for (int i = 0; i < sizeList.size(); i++) {
            final TextView tv = new TextView(activity);
            tv.setPadding(padding_horizontal, padding_vertical, padding_horizontal, padding_vertical);
            tv.setBackgroundResource(R.drawable.shap_color_red_selector);
            tv.setTextSize(11);
            tv.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            tv.setGravity(Gravity.CENTER);
            tv.setText(sizeList.get(i));
            usSizeMoreFlow.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!tv.isActivated()) {
                        tv.setActivated(true);
                        filterValues.addUsSize(tv.getText().toString());
                    } else {
                        tv.setActivated(false);
                        filterValues.removeUsSize(tv.getText().toString());
                    }
                    requestFilterConditions();
                }
            });
        }

        if (filterValues.getUsSizeList() != null && filterValues.getUsSizeList().size() > 0) {
            for (int i = 0; i < usSizeMoreFlow.getChildCount(); i++) {
                TextView tv = (TextView) usSizeMoreFlow.getChildAt(i);
                if (filterValues.getUsSizeList().contains(tv.getText().toString())) {
                    tv.setActivated(true);
                }

            }
        }


    }

    /**
     * Single-select sex chips. The sex type comes from matching the tapped title against the first
     * three entries: index 0 gives 0, 1 gives 1, 2 gives 2. No conditions request is sent, so the
     * choice applies with the next search.
     */
    private void setSexList(ArrayList<ScreenSexPOJO> sexList) {
        int padding_horizontal = DeviceUtil.dp2px(10.0F);
        int padding_vertical = DeviceUtil.dp2px(3.0F);
        sexFlowLayout.setPadding(padding_horizontal, padding_horizontal, padding_horizontal, padding_horizontal);
        for (int i = 0; i < sexList.size(); i++) {
            final TextView tv = new TextView(activity);
            tv.setPadding(padding_horizontal, padding_vertical, padding_horizontal, padding_vertical);
            tv.setBackgroundResource(R.drawable.shap_color_red_selector);
            tv.setTextSize(11);
            tv.setTextColor(activity.getResources().getColorStateList(R.color.text_tag_seletor));
            tv.setGravity(Gravity.CENTER);
            tv.setText(sexList.get(i).getTitle());
            sexFlowLayout.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!tv.isActivated()) {
                        for (int j = 0; j < sexList.size(); j++) {
                            TextView textView = (TextView) sexFlowLayout.getChildAt(j);
                            if (textView.getText().toString().equals(tv.getText().toString())) {
                                tv.setActivated(true);
                                if (tv.getText().toString().equals(sexList.get(0).getTitle())) {
                                    filterValues.setSexType(0);
                                } else if (tv.getText().toString().equals(sexList.get(1).getTitle())) {
                                    filterValues.setSexType(1);
                                } else if (tv.getText().toString().equals(sexList.get(2).getTitle())) {
                                    filterValues.setSexType(2);
                                }
                            } else {
                                textView.setActivated(false);
                            }
                        }
                    } else {
                        // Deselecting sets type 0, which refreshFilterTags treats as no sex
                        // filter.
                        filterValues.setSexType(0);
                        tv.setActivated(false);
                    }
                }
            });
        }
    }


    /**
     * 添加筛选界面的fragment
     */
    private void initFilterFragments(NewFiltrateConditionPOJO filtrateCondition) {
        // The order of the adds sets the indexes that switchFilterFragment uses. Every fragment
        // receives filterValues and its list as arguments.
        filterFragments = new ArrayList<>();
        //shop
        ArrayList<ScreenShopPOJO> list = (filtrateCondition == null ? new ArrayList<ScreenShopPOJO>() : filtrateCondition.getShopList());
        shopFragment = new ScreenShopSeaFragment();
        shopFragment.setScreenValues(filterValues);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", list);
        shopFragment.setArguments(bundle);
        filterFragments.add(shopFragment);
        //type
        ArrayList<ScreenCategoryPOJO> list2 = filtrateCondition.getCategoryList();
        typeFragment = new ScreenTypeSeaFragment();
        typeFragment.setScreenValues(filterValues);
        Bundle bundle2 = new Bundle();
        bundle2.putParcelableArrayList("list", list2);
        typeFragment.setArguments(bundle2);
        filterFragments.add(typeFragment);
        //brand
        ArrayList<ScreenBrandPOJO> list3 = filtrateCondition.getBrandList();
        brandFragment = new ScreenBrandSeaFragment();
        brandFragment.setScreenValues(filterValues);
        Bundle bundle3 = new Bundle();
        bundle3.putParcelableArrayList("list", list3);
        brandFragment.setArguments(bundle3);
        filterFragments.add(brandFragment);
        //price
        ArrayList<ScreenPricePOJO> list4 = filtrateCondition.getPriceList();
        priceFragment = new ScreenPriceSeaFragment();
        priceFragment.setScreenValues(filterValues);
        Bundle bundle4 = new Bundle();
        bundle4.putParcelableArrayList("list", list4);
        priceFragment.setArguments(bundle4);
        filterFragments.add(priceFragment);

        //尺码
        ArrayList<String> euSizeList = filtrateCondition.getEuSizeList();
        ArrayList<String> usSizeList = filtrateCondition.getUsSizeList();
        // The size fragment exists only when either size list is non-empty, and it is then the
        // fifth entry.
        if (!CollectionUtils.isCollectionEmpty(euSizeList) || !CollectionUtils.isCollectionEmpty(usSizeList)) {
            sizeFragment = new ScreenSizeSeaFragment();
            sizeFragment.setScreenValues(filterValues);
            Bundle bundle5 = new Bundle();
            bundle5.putStringArrayList("euSizeList", euSizeList);
            bundle5.putStringArrayList("usSizeList", usSizeList);
            sizeFragment.setArguments(bundle5);
            filterFragments.add(sizeFragment);
        }

        // Shows the fragment at the stored id. commitAllowingStateLoss lets this run even after
        // the activity state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.screen_framelayout, filterFragments.get(filterValues.getFragmentId()))
                .commitAllowingStateLoss();

    }

    /**
     * 更新筛选界面的fragment
     *
     * @param filtrateCondition
     */
    private void updateFilterFragments(NewFiltrateConditionPOJO filtrateCondition) {
        // Pushes the newest lists into the existing fragments. Arguments are replaced only while a
        // fragment is not added, because an active fragment does not accept new arguments.
        ArrayList<ScreenShopPOJO> shopGroups = (filtrateCondition == null ? new ArrayList<ScreenShopPOJO>() : filtrateCondition.getShopList());
        if (!shopFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", shopGroups);
            shopFragment.setArguments(bundle);
        }
        shopFragment.setShopGroups(shopGroups);

        ArrayList<ScreenCategoryPOJO> categories = filtrateCondition.getCategoryList();
        if (!typeFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", categories);
            typeFragment.setArguments(bundle);
        }
        typeFragment.setCategories(categories);

        ArrayList<ScreenBrandPOJO> brands = filtrateCondition.getBrandList();
        if (!brandFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", brands);
            brandFragment.setArguments(bundle);
        }
        brandFragment.updateBrands(brands);

        ArrayList<ScreenPricePOJO> prices = filtrateCondition.getPriceList();
        // Price data is pushed only when the reply has price entries; otherwise the fragment keeps
        // its old list.
        if (!CollectionUtils.isCollectionEmpty(prices)) {
            if (!priceFragment.isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", prices);
                priceFragment.setArguments(bundle);
            }
            priceFragment.updatePrices(prices);
        }

        ArrayList<String> euSizeList = filtrateCondition.getEuSizeList();
        ArrayList<String> usSizeList = filtrateCondition.getUsSizeList();
        if (!CollectionUtils.isCollectionEmpty(euSizeList) || !CollectionUtils.isCollectionEmpty(usSizeList)) {
            // A size fragment created late is appended as index 4, the index the size rows open.
            if (sizeFragment == null) {
                sizeFragment = new ScreenSizeSeaFragment();
                sizeFragment.setScreenValues(filterValues);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("euSizeList", euSizeList);
                bundle.putStringArrayList("usSizeList", usSizeList);
                sizeFragment.setArguments(bundle);
                filterFragments.add(sizeFragment);
            } else {
                if (!sizeFragment.isAdded()) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("euSizeList", euSizeList);
                    bundle.putStringArrayList("usSizeList", usSizeList);
                    sizeFragment.setArguments(bundle);
                }
                // Keys are the group labels, and only non-empty lists are included.
                Map<String, List<String>> sizes = new ArrayMap<>();
                if (!CollectionUtils.isCollectionEmpty(euSizeList)) {
                    sizes.put("欧码（中国码)", euSizeList);
                }
                if (!CollectionUtils.isCollectionEmpty(usSizeList)) {
                    sizes.put("美码", usSizeList);
                }
                sizeFragment.updateSizes(sizes);
            }
        }
    }

    /**
     * 切换筛选界面fragment
     *
     * @param typeId
     */
    private void switchFilterFragment(int typeId) {
        // Nothing happens before the fragments exist or when the target is already current.
        // Otherwise the current fragment is hidden and the target shown (added first if needed),
        // then its index is stored.
        if (filterFragments != null && filterValues.getFragmentId() != typeId) {
            Fragment fromFragment = filterFragments.get(filterValues.getFragmentId());
            Fragment toFragment = filterFragments.get(typeId);
            if (toFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .hide(fromFragment)
                        .show(toFragment)
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .hide(fromFragment)
                        .add(R.id.screen_framelayout, toFragment)
                        .commit();
            }
            filterValues.setFragmentId(typeId);
        }
    }

    /**
     * Clears the static page fields and stops the countdown and carousel, so neither runs after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (currentActId != null) {
            currentActId = null;
        }
        if (dateType != null) {
            dateType = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Watches only the max price box. Typing any max price deselects every price chip, so a typed
     * range and a chip range are not both shown as active. An empty box leaves the chips alone.
     */
    public class PriceInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                for (int i = 0; i < priceFlowLayout.getChildCount(); i++) {
                    TextView tv = (TextView) priceFlowLayout.getChildAt(i);
                    tv.setActivated(false);
                }
            }
        }
    }

}
