/*
 * Shows a topic page for one author recommendation and lets the user share it as a generated
 * image. Intent extras supply the id, a fallback banner ratio and a tracking model. initView sets
 * up a collapsing banner header over a two-column staggered list and starts the author request.
 * LoadMoreScrollListener then pulls later share pages, counted by pageIndex. For sharing, the
 * share button creates a link through GLShareUtil; when that dialog closes, share-card data is
 * fetched into the bound share views, four ready flags track the asynchronous image loads, and the
 * finished card is drawn to a JPEG at imagePath and shared as a file.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.DescAdapter;
import com.mivonor.duoshoubang.adapter.GLSeriesRecommendNewAdapter;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.logic.LabelViewBuilder;
import com.mivonor.duoshoubang.pojo.ActiveSharePOJO;
import com.mivonor.duoshoubang.pojo.AuthorRecPOJO;
import com.mivonor.duoshoubang.pojo.AuthroRecommendPOJO;
import com.mivonor.duoshoubang.pojo.DescPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.LabelPOJO;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.AdvertClickHandler;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.FileUtil;
import com.mivonor.duoshoubang.util.GLShareUtil;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.NetworkUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.view.GLFloatView;
import com.mivonor.duoshoubang.view.GLReloadView;
import com.mivonor.duoshoubang.view.GLSearchTitleBar;
import com.mivonor.duoshoubang.view.GoodsView;
import com.mivonor.duoshoubang.view.GLNoScrollListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 专题页
 */
public class SeriesRecommendActivity extends BaseActivity implements GLSeriesRecommendNewAdapter.OnFooterClickListener, ClickUtil.OnNoFastClickListener {
    private UltimateRecyclerView urvList = null;
    private GLFloatView llFloatView = null;
    private GLReloadView llReloadView = null;
    private StaggeredGridLayoutManager layoutManager = null;
    private LoadMoreScrollListener loadMoreListener = null;
    private GLSeriesRecommendNewAdapter recommendAdapter = null;

    private String mTitle = null;

    /**
     * Id of the author recommendation shown here. It is read from the "param-value" extra,
     * defaults to 0, and is sent as authorRecId or authorId in every request this page makes.
     */
    private long authorRecId = 0;
    /**
     * Fallback width-to-height ratio for the banner, from the "param-value1" extra.
     * loadAuthorRecommend uses it only when the server's proportion is zero or negative.
     */
    private double proportion = 0.0;
    /**
     * Page name given to the float view, to analytics events and to every copy of the view-page
     * model made here.
     */
    private String pageRefer = "专题页";
    /**
     * Tracking model from the "param-value-viewpage" extra. initView and loadAuthorRecommend call
     * copy on it directly, so the launching intent must supply it.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    private String tabName = null;
    private String moduleName = null;
    private String pushId = null;
    /**
     * The last share page loaded; pages count from 1 and the next request asks for pageIndex + 1.
     */
    private int pageIndex = 1;
    /**
     * True while the initial request, or a retry from the reload view, is pending. Only then do
     * author responses change the reload view status and send the page event.
     */
    private boolean isFirstLoad = false;
    /**
     * Latest author response. onShareClick does nothing while it is null, and the related footer
     * and the watch-more click reuse it.
     */
    private AuthorRecPOJO authorRecData = null;
    /**
     * Progress footer, inflated once in initView. It is re-added to the adapter after an author
     * response with shares and after a failed shares page.
     */
    private View mFooterView = null;
    public static boolean sLoaded = false;

    private LinearLayout topTitleBar;
    private RelativeLayout leftLayout;
    private ImageView leftIcon;
    private RelativeLayout rightLayout;
    private ImageView rightIcon;
    private TextView searchText;
    private CoordinatorLayout coordinatorLayout;
    private GLSearchTitleBar searchTitleBar;
    private View titleBarSpace;
    private View filtrateBanner;
    private FrameLayout flSeriesRecommend;
    private ImageView ivSeriesReccomend;
    private RelativeLayout rlLableList;

    private ImageView backIcon;
    private ImageView shareIcon;
    private TextView alphaText;

    private LinearLayout topsBanner;

    private AppBarLayout appBarLayout;
    private Toolbar mToolbar;
    private CollapsingToolbarLayout collapsingToolbar;

    private GLNoScrollListView listView;
    private TextView authorNameText;
    private TextView authorDescText;
    private TextView goodsCountText;
    private TextView goodsContentText;
    private LabelViewBuilder mLableViewLogic = null;

    private ImageView authorAvatar;
    private RelativeLayout rlContainer;
    private int headerRes;
    private GLShareUtil shareUtil;
    /**
     * Target file for the captured share card. It is fixed once in init, so every share from one
     * activity instance writes to the same file.
     */
    private String imagePath;

    /**
     * Share card root. showShareContent fills it and its bound child views from the share-image
     * response, and saveShareImage draws it into a bitmap.
     */
    @BindView(R.id.share_layout)
    LinearLayout mShareLayout;

    @BindView(R.id.share_avatar)
    ImageView mAvatarImageView;

    @BindView(R.id.share_shop_name)
    TextView mShopNameTextView;

    @BindView(R.id.share_user_name)
    TextView mUserNameTextView;

    @BindView(R.id.share_qr_code)
    ImageView mQrCodeImageView;

    @BindView(R.id.share_header_img)
    ImageView mHeaderImageView;

    @BindView(R.id.share_layout_img_text)
    LinearLayout mImageTextLayout;

    @BindView(R.id.share_layout_goods)
    GridLayout mGoodsLayout;

    @BindView(R.id.share_goods_num)
    TextView mCountTextView;

    @BindView(R.id.shareWarningText)
    TextView mShareWarningTextView;

    private SVProgressHUD progressHud;

    /**
     * One entry is appended each time a goods view reports its image load finished. Only the list
     * size is compared, with the share count; the stored values are never read.
     */
    private List<Boolean> goodsLoadedFlags = new ArrayList<>();
    /**
     * One entry per finished or failed description image. Its size is compared with
     * imageDescCount.
     */
    private List<Boolean> imageLoadedFlags = new ArrayList<>();

    /**
     * Four readiness flags, reset at the start of showShareContent. checkAllLoaded starts the
     * capture only when all four are true.
     */
    private boolean headerImageLoaded = false;
    private boolean goodsLoaded = false;
    private boolean descLoaded = false;
    private boolean qrCodeLoaded = false;

    /**
     * Number of description entries with a non-null image. It is counted in full before any image
     * load starts, so callbacks compare against the final total.
     */
    private int imageDescCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_series_recommend;
    }

    @Override
    public void init() {
        initExtras();
        initView();

        // Path is the external storage root plus the current time in milliseconds plus ".jpg".
        imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        File imageFile = new File(imagePath);
        if (imageFile.exists() && imageFile.isFile()) {
            imageFile.delete();
            scanMediaFile();
        }
    }

    private void initExtras() {
        // With no extras, authorRecId stays 0, proportion stays 0.0 and the model stays null. The
        // three tracking strings are set only when the model exists.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            authorRecId = bundle.getLong("param-value", 0);
            proportion = bundle.getDouble("param-value1", 0.0);
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        if (mViewPageDataModel != null) {
            tabName = mViewPageDataModel.getTabName();
            moduleName = mViewPageDataModel.getModuleName();
            pushId = mViewPageDataModel.getPushId();
        }
    }

    private void initView() {

        progressHud = new SVProgressHUD(activity);

        mLableViewLogic = new LabelViewBuilder(activity);
        headerRes = UserPreferences.getDefaultAvatarRes();

        llReloadView = (GLReloadView) findViewById(R.id.llReloadView);
        // Status 1000 is set before the first request. The author callbacks later switch it to
        // 1001 on a first success or to 1002 on a first-load failure.
        llReloadView.setViewByStatus(1000);
        urvList = (UltimateRecyclerView) findViewById(R.id.urvList);
        llFloatView = (GLFloatView) findViewById(R.id.llFloatView);
        llFloatView.setStrPageRefer(pageRefer);

        topTitleBar = (LinearLayout) findViewById(R.id.my_title_bar_top);
        leftLayout = (RelativeLayout) findViewById(R.id.rlLeftLayout);
        leftIcon = (ImageView) findViewById(R.id.ivLeft);
        rightLayout = (RelativeLayout) findViewById(R.id.rlRightLayout);
        rightIcon = (ImageView) findViewById(R.id.ivRight);
        searchText = (TextView) findViewById(R.id.search_content);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coor_dinator);
        searchTitleBar = (GLSearchTitleBar) findViewById(R.id.title_bar_below);
        titleBarSpace = findViewById(R.id.title_bar_space);
        rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);

        // The spacer takes the status bar height. bindBannerSize hides it once author data
        // arrives.
        ViewGroup.LayoutParams params = titleBarSpace.getLayoutParams();
        params.height = DeviceUtil.getStatusBarHeight();
        titleBarSpace.setLayoutParams(params);

        filtrateBanner = findViewById(R.id.filtrate_banner);
        listView = (GLNoScrollListView) findViewById(R.id.list_view);
        authorAvatar = (ImageView) findViewById(R.id.img_authro);
        authorDescText = (TextView) findViewById(R.id.tv_authro_content);
        authorNameText = (TextView) findViewById(R.id.tv_authro_name);
        goodsCountText = (TextView) findViewById(R.id.tv_authro_goods_num);
        goodsContentText = (TextView) findViewById(R.id.tv_goods_content);
        rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
        rlLableList = (RelativeLayout) findViewById(R.id.rlLableList);
        flSeriesRecommend = (FrameLayout) findViewById(R.id.flSeriesRecommend);
        ivSeriesReccomend = (ImageView) findViewById(R.id.ivSeriesReccomend);

        topsBanner = (LinearLayout) findViewById(R.id.ll_tops_banner);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // Toolbar height is the status bar plus 40dp. For example, a 72px status bar at density 3
        // gives 72 + 120 = 192px.
        ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
        layoutParams.height = DeviceUtil.getStatusBarHeight() + DeviceUtil.dp2px(40);
        mToolbar.setLayoutParams(layoutParams);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        // A blank title keeps the collapsing toolbar from drawing text. After loading, the page
        // title is written to searchText instead.
        collapsingToolbar.setTitle(" ");
        setSupportActionBar(mToolbar);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        alphaText = (TextView) findViewById(R.id.tv_alph);

        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        backIcon = (ImageView) findViewById(R.id.back_icon);
        shareIcon = (ImageView) findViewById(R.id.icon_share);

        mHeaderLayout = (LinearLayout) findViewById(R.id.header_layout);

        // The header layout is pushed down by the status bar height.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mHeaderLayout.getLayoutParams();
        marginLayoutParams.topMargin = DeviceUtil.getStatusBarHeight();
        mHeaderLayout.setLayoutParams(marginLayoutParams);

        mToolbar.setNavigationIcon(null);

        // Negative top padding shifts the coordinator's content up by the status bar height. The
        // header layout's top margin set above offsets it back down.
        coordinatorLayout.setPadding(0, -DeviceUtil.getStatusBarHeight(), 0, 0);
        // The adapter receives the result of copy with page refer set to 2. The activity keeps
        // mViewPageDataModel for its own tracking and requests.
        GLViewPageDataModel viewPageDataModel = mViewPageDataModel.copy(pageRefer);
        viewPageDataModel.setPageRefer(2);
        recommendAdapter = new GLSeriesRecommendNewAdapter(activity, 1, viewPageDataModel, this);

        recommendAdapter.setReferId(authorRecId);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        urvList.setLayoutManager(layoutManager);
        urvList.setAdapter(recommendAdapter);
        // The listener drives paging. Its page counter picks the request in onLoadMore.
        // hideLoadingState clears its loading flag and disableLoadMore sets its no-more flag.
        loadMoreListener = new LoadMoreScrollListener(urvList);
        loadMoreListener.setPauseGlideOnScroll(false);
        // Both scroll callbacks are empty. Only load-more and visibility events are used.
        loadMoreListener.setScrollCallback(new GLBaseRecyclerViewScrollListener.ScrollCallback() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {}

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {

            }
        });

        urvList.addOnScrollListener(loadMoreListener);
        // The listener's show and hide events toggle the float view's back-to-top button.
        loadMoreListener.setVisibilityCallback(new GLBaseRecyclerViewScrollListener.VisibilityCallback() {
            @Override
            public void onShow() {
                setBackTopVisibility(View.VISIBLE);

            }

            @Override
            public void onHide() {
                setBackTopVisibility(View.GONE);
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero or negative. Once the app bar has scrolled past half the
                // banner image height, the compact title bar replaces the back icon, share icon
                // and overlay text. For example, with a 600px image the swap happens when the
                // offset drops below -300.
                if (verticalOffset < -ivSeriesReccomend.getHeight() / 2) { // 滑动了一半
                    topTitleBar.setVisibility(View.VISIBLE);
                    backIcon.setVisibility(View.GONE);
                    shareIcon.setVisibility(View.GONE);
                    alphaText.setVisibility(View.GONE);
                } else {
                    topTitleBar.setVisibility(View.GONE);
                    backIcon.setVisibility(View.VISIBLE);
                    shareIcon.setVisibility(View.VISIBLE);
                    alphaText.setVisibility(View.VISIBLE);
                }

            }
        });


        int spaceSameItem = DeviceUtil.dp2px(9);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationHome(spaceSameItem, spaceSameItem));
        // Inflated with urvList as parent for its layout params but not attached, so the adapter
        // can hold it as a footer.
        mFooterView = LayoutInflater.from(activity).inflate(R.layout.bottom_progressbar, urvList, false);
        recommendAdapter.addFooterView(mFooterView);
        // Every author callback calls hideLoadingState, which dismisses this progress dialog.
        ProgressDialogHelper.showProgress(activity);
        isFirstLoad = true;
        // pageIndex 1 means the author request covers the first page. The next shares request then
        // asks for page 2.
        pageIndex = 1;
        loadAuthorRecommend();
    }

    private void setListener() {
        // Back and share targets all route to onNoFastClick.
        ClickUtil.setOnNoFastClickListener(leftLayout, this);
        ClickUtil.setOnNoFastClickListener(rightLayout, this);
        ClickUtil.setOnNoFastClickListener(backIcon, this);
        ClickUtil.setOnNoFastClickListener(shareIcon, this);
        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {
            @Override
            public void onFloatViewClick(int id) {
                // Only id 1 is handled; it scrolls to the top. Other ids are ignored.
                switch (id) {
                    case 1:
                        scrollToTop();
                        break;

                    default:
                        break;
                }
            }
        });

        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {

            @Override
            public void onClickView() {
                // A retry resets the reload view and marks a first load again, so the next author
                // result updates the reload status and sends the page event.
                llReloadView.setViewByStatus(1000);
                ProgressDialogHelper.showProgress(activity);
                isFirstLoad = true;
                loadAuthorRecommend();
            }
        });
    }

    @Override
    public void onNoFastClick(View view) {
        int id = view.getId();
        // The three back ids close the page and the two share ids start the share flow. Any other
        // id is ignored.
        switch (id) {
            case R.id.rlLeftLayout:
            case R.id.ivLeft:
            case R.id.back_icon:
                onBackPressed();
                break;

            case R.id.rlRightLayout:
            case R.id.icon_share:
                onShareClick();
                break;

            default:
                break;
        }
    }

    private boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(activity);
    }

    /**
     * Sends a page event carrying the author id and title as extras. It is called only on the
     * first successful author load or on a successful retry.
     */
    private void trackAuthorClick(long authorRecId, String authorTitle) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("from_author_id", authorRecId);
        map.put("from_author_name", authorTitle);
        SensorsDataUtil.trackPageWithExtras(activity, pageRefer, mViewPageDataModel, map);
    }

    protected boolean shouldShowTitle() {
        return false;
    }

    private void onShareClick() {
        // Does nothing until an author response has arrived. The link image is the first share's
        // image only when there are at least two shares; otherwise an empty string is passed.
        if (authorRecData != null) {
            String imgUrl = "";
            List<HomeBaseBean> shares = authorRecData.getShares();
            if (!CollectionUtils.isCollectionEmpty(shares)) {
                if (shares.size() > 1) {
                    HomeBaseBean basePOJO = shares.get(0);
                    imgUrl = basePOJO.getItemImgUrl();
                    basePOJO.getShareId();
                }
            }

            // The link params are the author id and type 2, the same pair requestShareImage sends.
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("authorId", authorRecId);
            params.put("type", 2);

            // The share util is created once and reused. Its dismiss listener calls
            // requestShareImage, so the image card is built only after the link dialog closes.
            if (shareUtil == null) {
                shareUtil = new GLShareUtil(this, true);
                shareUtil.setDismissListener(new GLShareUtil.DismissListener() {
                    @Override
                    public void onDismiss() {
                        requestShareImage();
                    }
                });
            }
            shareUtil.withImageUrl(imgUrl);
            shareUtil.createLink(params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Once the share util exists, every activity result is passed on to it.
        if (shareUtil != null) {
            shareUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void requestShareImage() {
        // Shows progress, then fetches share-card data on an IO thread and handles it on the main
        // thread. On success the dialog stays up until checkAllLoaded dismisses it; each failure
        // path dismisses it directly.
        ProgressDialogHelper.showProgress(activity);
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        params.put("authorId", authorRecId);
        addSubscription(ApiClient.getInstance().getService()
                .createShareImage("dsb/link/create_image_text.html", ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ActiveSharePOJO>(activity) {
                    @Override
                    public void onSuccess(GsonResult<ActiveSharePOJO> result) {
                        super.onSuccess(result);
                        ActiveSharePOJO activeSharePOJO = result.getModel();
                        showShareContent(activeSharePOJO);
                    }

                    @Override
                    public void showLoginExpired() {
                        super.showLoginExpired();
                        ProgressDialogHelper.dismissProgress(activity);
                    }

                    @Override
                    public void onFailure(GsonResult<ActiveSharePOJO> result) {
                        super.onFailure(result);
                        ProgressDialogHelper.dismissProgress(activity);
                    }

                    @Override
                    public void showTimeoutError() {
                        super.showTimeoutError();
                        ProgressDialogHelper.dismissProgress(activity);
                    }

                    @Override
                    public void showConnectError() {
                        super.showConnectError();
                        ProgressDialogHelper.dismissProgress(activity);
                    }
                }));

    }

    private void showShareContent(ActiveSharePOJO activeSharePOJO) {

        // All flags, lists and the counter are reset first because one activity may build the
        // share card more than once.
        goodsLoadedFlags.clear();
        imageLoadedFlags.clear();
        headerImageLoaded = false;
        goodsLoaded = false;
        descLoaded = false;
        qrCodeLoaded = false;
        imageDescCount = 0;

        // 头像、昵称、店主ID
        Glide.with(activity).load(activeSharePOJO.getShopLogo())
                .dontAnimate()
                .into(mAvatarImageView);
        mShopNameTextView.setText(activeSharePOJO.getShopName());
        mUserNameTextView.setText("店主ID：" + activeSharePOJO.getUserName());

        mCountTextView.setText(activeSharePOJO.getActShareNum());

        String qrCodeUrl = activeSharePOJO.getQrCodeUrl();
        // The session token is appended unless the URL already has "&token=". For example, a URL
        // ending "?id=5" becomes "?id=5&token=" followed by the stored token.
        if (!qrCodeUrl.contains("&token=")) {
            qrCodeUrl = qrCodeUrl + "&token=" + UserPreferences.getToken(activity);
        }
        // 二维码
        Glide.with(activity)
                .load(qrCodeUrl)
                .dontAnimate()
                .into(new GlideDrawableImageViewTarget(mQrCodeImageView) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        // Success and failure both set the flag, so a broken QR image never blocks
                        // the capture.
                        qrCodeLoaded = true;
                        checkAllLoaded();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        qrCodeLoaded = true;
                        checkAllLoaded();
                    }
                });

        // 提示文案
        mShareWarningTextView.setText(activeSharePOJO.getShareWarningText());

        ViewGroup.LayoutParams layoutParams = mHeaderImageView.getLayoutParams();
        // Header image height is the screen width divided by 1.88. For example, 1080px gives (int)
        // 574.47 = 574px.
        layoutParams.height = (int) ((double) DeviceUtil.getScreenWidth() / 1.88);
        mHeaderImageView.setLayoutParams(layoutParams);

        // 头图
        Glide.with(activity).load(activeSharePOJO.getImage())
                .dontAnimate()
                .into(new GlideDrawableImageViewTarget(mHeaderImageView) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        headerImageLoaded = true;
                        checkAllLoaded();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        headerImageLoaded = true;
                        checkAllLoaded();
                    }
                });

        // 图片介绍
        mImageTextLayout.removeAllViews();
        List<DescPOJO> descPOJOs = activeSharePOJO.getDescApp();
        if (!CollectionUtils.isCollectionEmpty(descPOJOs)) {
            // The first pass only counts image entries. If counting and loading were interleaved,
            // a load served at once from cache could compare against a partial count and finish
            // early.
            for (int i = 0; i < descPOJOs.size(); i++) {
                DescPOJO descPOJO = descPOJOs.get(i);
                String imgUrl = descPOJO.getImage();
                if (imgUrl != null) {
                    imageDescCount++;
                }
            }

            // Only text entries means no image callback will ever fire, so the descriptions are
            // marked ready here.
            if (imageDescCount == 0) {
                descLoaded = true;
            }

            for (int i = 0; i < descPOJOs.size(); i++) {
                final DescPOJO descPOJO = descPOJOs.get(i);
                String imgUrl = descPOJO.getImage();
                if (imgUrl != null) {
                    ImageView imageView = new ImageView(activity);
                    // Image height keeps the server ratio at the screen width minus 20dp. For
                    // example, at 1080px and density 3 the width is 1020px, and a proportion of
                    // 1.5 gives 680px.
                    int screenWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20);
                    int imgHeight = (int) ((double) screenWidth / descPOJO.getProportion());
                    ViewGroup.MarginLayoutParams layoutParams1 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight);
                    layoutParams1.bottomMargin = DeviceUtil.dp2px(10);
                    imageView.setLayoutParams(layoutParams1);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(activity).load(imgUrl)
                            .dontAnimate()
                            .into(new GlideDrawableImageViewTarget(imageView) {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                    super.onResourceReady(resource, animation);

                                    // Every finished image appends one entry. When the count
                                    // reaches imageDescCount, the descriptions are done and the
                                    // overall check runs.
                                    imageLoadedFlags.add(new Boolean(true));
                                    if (imageLoadedFlags.size() == imageDescCount) {
                                        descLoaded = true;
                                        checkAllLoaded();
                                    }
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    imageLoadedFlags.add(new Boolean(true));
                                    // A failed image counts as finished, like a loaded one.
                                    if (imageLoadedFlags.size() == imageDescCount) {
                                        descLoaded = true;
                                        checkAllLoaded();
                                    }
                                }
                            });
                    mImageTextLayout.addView(imageView);
                } else {
                    // An entry without an image becomes a 14sp black text view with 10dp bottom
                    // padding and 4dp extra line spacing.
                    TextView textView = new TextView(activity);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setTextColor(getResources().getColor(R.color.colorTextBlack));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setPadding(0, 0, 0, DeviceUtil.dp2px(10));
                    textView.setLineSpacing(DeviceUtil.dp2px(4), 1);
                    textView.setText(descPOJO.getText());
                    mImageTextLayout.addView(textView);
                }
            }
        } else {
            descLoaded = true;
        }

        // 推荐商品
        mGoodsLayout.removeAllViews();
        final List<HomeBaseBean> shares = activeSharePOJO.getShares();
        if (!CollectionUtils.isCollectionEmpty(shares)) {
            for (int i = 0; i < shares.size(); i++) {
                GoodsView goodsView = new GoodsView(activity);
                // Each goods view reports when its image load finishes. goodsLoaded turns true
                // when the number of reports equals the share count.
                goodsView.setOnImgLoadFinishCallBack(new GoodsView.OnImgLoadFinishCallBack() {
                    @Override
                    public void onLoadFinish() {
                        goodsLoadedFlags.add(new Boolean(true));
                        if (goodsLoadedFlags.size() == shares.size()) {
                            goodsLoaded = true;
                            checkAllLoaded();
                        }
                    }
                });
                HomeBaseBean sharePOJO = shares.get(i);
                goodsView.setValue(sharePOJO);
                // Each cell is half the screen width. Even indexes get 9dp outer and half-9dp
                // inner padding, and odd indexes the mirror image. For example, at density 3 that
                // is 27px and 13px.
                int width = DeviceUtil.getScreenWidth() / 2;
                goodsView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                int spaceSameLine = DeviceUtil.dp2px(9);
                if (i % 2 == 0) {
                    goodsView.setPadding(spaceSameLine, 0, spaceSameLine / 2, 0);
                } else {
                    goodsView.setPadding(spaceSameLine / 2, 0, spaceSameLine, 0);
                }
                mGoodsLayout.addView(goodsView);
            }
        } else {
            // With no shares no goods callback will come, so the flag is set and the check is run
            // here.
            goodsLoaded = true;
            checkAllLoaded();
        }
    }

    private synchronized void checkAllLoaded() {

        if (headerImageLoaded && goodsLoaded && descLoaded && qrCodeLoaded) {
            ProgressDialogHelper.dismissProgress(activity);
            mShareLayout.post(new Runnable() {
                @Override
                public void run() {
                    saveShareImage();
                    // The file is shared only if saving actually left a file at imagePath.
                    File imageFile = new File(imagePath);
                    if (imageFile.exists() && imageFile.isFile()) {
                        // The link image URL set in onShareClick is cleared before the captured
                        // file is shared.
                        shareUtil.withImageUrl(null);
                        shareUtil.shareImage(imageFile);
                    }
                }
            });
        }
    }

    private void saveShareImage() {
        // Draws the share card into a bitmap, writes it to imagePath and broadcasts a media scan
        // of the new file.
        Bitmap bitmap = captureView(mShareLayout);
        if (bitmap != null) {
            FileUtil.saveBitmap(imagePath, bitmap);
            scanMediaFile();
        }
    }

    private void scanMediaFile() {
        // Broadcasts a scan of imagePath whether the file was just written or just deleted.
        Uri imageUri = Uri.fromFile(new File(imagePath));
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
        activity.sendBroadcast(scanIntent);
    }

    /**
     * Draws the view into an RGB_565 bitmap of its current size, without alpha, shifted by the
     * view's scroll offset so the visible area lands at the origin. A null view gives null. An
     * unmeasured view has zero width or height, which Bitmap.createBitmap rejects.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = null;
        if (view == null) {
            bitmap = null;
        } else {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
        }

        return bitmap;
    }



    private void loadAuthorRecommend() {
        // Fetches the page header data and the first share page. tabName, fromModuleName and
        // pushId are sent only when non-empty; op, apiv and authorRecId are always sent.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "author");
        params.put("apiv", 5);
        params.put("authorRecId", authorRecId);
        if (!TextUtils.isEmpty(tabName)) {
            params.put("tabName", tabName);
        }
        if (!TextUtils.isEmpty(moduleName)) {
            params.put("fromModuleName", moduleName);
        }
        if (!TextUtils.isEmpty(pushId)) {
            params.put("pushId", pushId);
        }
        addSubscription(ApiClient.getInstance().getService()
                .fetchAuthorRecommend("detail/haitao_recommend.html", ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<AuthorRecPOJO>(activity) {
                    @Override
                    public void onSuccess(GsonResult<AuthorRecPOJO> result) {
                        super.onSuccess(result);
                        authorRecData = result.getModel();
                        if (authorRecData != null) {
                            mTitle = authorRecData.getMainTitle();
                            searchText.setText(mTitle);
                            authorRecData.setViewPageDataModel(mViewPageDataModel
                                    .copy(pageRefer));

                            // A server proportion of zero or less falls back to the intent value.
                            // If both are zero, bindBannerSize uses 30% of the content height.
                            if (authorRecData.getProportion() <= 0.0) {
                                authorRecData.setProportion(proportion);
                            }
                            // The adapter is cleared and refilled, so a page-1 reload from the
                            // listener replaces the list rather than appending to it.
                            recommendAdapter.clear();
                            recommendAdapter.addSharesOnly(authorRecData);
                            // With no shares there is nothing to page, so load-more stops and the
                            // related and no-more footers show. Otherwise the progress footer is
                            // re-added for the next page.
                            if (CollectionUtils.isCollectionEmpty(authorRecData.getShares())) {
                                disableLoadMore();
                                recommendAdapter.addRelatedFooter(authorRecData);
                                recommendAdapter.showNoMoreFooter();
                            } else {
                                recommendAdapter.addFooterView(mFooterView);
                            }
                            recommendAdapter.notifyDataSetChanged();

                            if (authorRecData.getDescApp() != null) {
                                listView.setAdapter(new DescAdapter(activity, authorRecData.getDescApp()));
                            }

                            bindBannerSize(authorRecData);
                            bindAuthorInfo(authorRecData);
                        }
                        // Only a first load or a retry sends the page event and sets reload status
                        // 1001. Later reloads skip both.
                        if (isFirstLoad) {
                            trackAuthorClick(authorRecId, mTitle);
                            isFirstLoad = false;
                            llReloadView.setViewByStatus(1001);
                        }
                        hideLoadingState();
                    }


                    @Override
                    public void showLoginExpired() {
                        // On a first load each failure path sets reload status 1002 before
                        // clearing the loading state. pageIndex is above 1 only after a shares
                        // page has succeeded.
                        if (isFirstLoad) {
                            llReloadView.setViewByStatus(1002);
                        }
                        hideLoadingState();
                        if (pageIndex != 1 && recommendAdapter != null) {
                            recommendAdapter.notifyDataSetChanged();
                        }
                        super.showLoginExpired();
                    }

                    @Override
                    public void onFailure(GsonResult<AuthorRecPOJO> result) {
                        if (isFirstLoad) {
                            llReloadView.setViewByStatus(1002);
                        }
                        hideLoadingState();
                        if (pageIndex != 1 && recommendAdapter != null) {
                            recommendAdapter.notifyDataSetChanged();
                        }
                        super.onFailure(result);
                    }

                    @Override
                    public void showTimeoutError() {
                        if (isFirstLoad) {
                            llReloadView.setViewByStatus(1002);
                        }
                        hideLoadingState();
                        if (pageIndex != 1 && recommendAdapter != null) {
                            recommendAdapter.notifyDataSetChanged();
                        }
                        super.showTimeoutError();
                    }

                    @Override
                    public void showConnectError() {
                        if (isFirstLoad) {
                            llReloadView.setViewByStatus(1002);
                        }
                        hideLoadingState();
                        if (pageIndex != 1 && recommendAdapter != null) {
                            recommendAdapter.notifyDataSetChanged();
                        }
                        super.showConnectError();
                    }
                }));
    }

    private void bindAuthorInfo(AuthorRecPOJO data) {
        // The main title fills the description text. The share count fills two labels; for
        // example, 12 gives "12款商品" and "共12款商品". The default avatar resource serves as both
        // placeholder and error image.
        String title = data.getMainTitle();
        authorDescText.setText(title);

        authorNameText.setText(data.getAuthorName());
        goodsCountText.setText(data.getActShareNum() + "款商品");
        String url = data.getUserAvatar();
        Glide.with(activity).load(url).placeholder(headerRes).error(headerRes).into(authorAvatar);

        goodsContentText.setText("共" + data.getActShareNum() + "款商品");
    }

    private LinearLayout mHeaderLayout;

    private void bindBannerSize(AuthorRecPOJO authorRecPOJO) {

        titleBarSpace.setVisibility(View.GONE);
        //图片高
        double mProportion = authorRecPOJO.getProportion();
        int bannerWidth = DeviceUtil.getScreenWidth();
        int bannerHeight = 0;
        if (mProportion <= 0.0) {
            bannerHeight = (int) (DeviceUtil.getScreenContentHeight() * 1.0f * 0.3f);
        } else {
            bannerHeight = (int) (bannerWidth * 1f / mProportion);
        }

        //轮播尺寸

        ViewGroup.LayoutParams rlContainerParams = rlContainer.getLayoutParams();
        rlContainerParams.width = bannerWidth;
        rlContainerParams.height = bannerHeight;
        rlContainer.setLayoutParams(rlContainerParams);

        ViewGroup.LayoutParams frameLayParams = flSeriesRecommend.getLayoutParams();
        frameLayParams.width = bannerWidth;
        frameLayParams.height = bannerHeight;
        flSeriesRecommend.setLayoutParams(frameLayParams);

        FrameLayout.LayoutParams ivRecommendParams = (FrameLayout.LayoutParams) ivSeriesReccomend.getLayoutParams();
        ivRecommendParams.gravity = Gravity.CENTER;
        ivRecommendParams.width = bannerWidth;
        ivRecommendParams.height = bannerHeight;
        ivSeriesReccomend.setLayoutParams(ivRecommendParams);

        ImageUtil.setImageMaxSize(bannerWidth, bannerHeight, ivSeriesReccomend);
        //标签
        rlLableList.setVisibility(View.GONE);
        // Old labels are removed before the builder places the new list within the banner's width
        // and height.
        rlLableList.removeAllViews();
        List<LabelPOJO> labelPOJOList = authorRecPOJO.getLabelPOJOList();
        mLableViewLogic.showPositionedLabels(rlLableList, bannerWidth, bannerHeight, labelPOJOList);
        String image_new = authorRecPOJO.getImageNew();
        // The banner image is loaded only when its URL is non-empty; otherwise the image view
        // keeps its current content.
        if (!TextUtils.isEmpty(image_new)) {
            Glide.with(activity).load(image_new).into(ivSeriesReccomend);
        }

        switch (authorRecPOJO.getType()) {

            case 0:
                break;

            case 1:
                break;

        }

    }

    private void loadAuthorShares() {
        // Requests the shares page numbered pageIndex as is. insertPosition is the item count
        // before new shares are appended, or the count after the footers are added when the page
        // is empty; that single position is notified 500 ms later.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "authorShares");
        params.put("authorRecId", authorRecId);
        params.put("page", pageIndex);
        if (!TextUtils.isEmpty(tabName)) {
            params.put("tabName", tabName);
        }
        if (!TextUtils.isEmpty(moduleName)) {
            params.put("fromModuleName", moduleName);
        }
        if (!TextUtils.isEmpty(pushId)) {
            params.put("pushId", pushId);
        }
        addSubscription(ApiClient.getInstance().getService()
                .fetchAuthorShares("haitao_recommend.html", ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<HomeBaseBean>>(activity) {
                    @Override
                    public void onSuccess(GsonResult<List<HomeBaseBean>> result) {
                        super.onSuccess(result);
                        final List<HomeBaseBean> list = result.getModel();
                        final int insertPosition;
                        if (CollectionUtils.isCollectionEmpty(list)) {
                            disableLoadMore();
                            recommendAdapter.addEmptyRelatedFooter();
                            recommendAdapter.showNoMoreFooter();
                            insertPosition = recommendAdapter.getItemCount();
                        } else {
                            insertPosition = recommendAdapter.getItemCount();
                            recommendAdapter.addShares(list, true, false, R.color.standard_white);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recommendAdapter.notifyItemInserted(insertPosition);
                            }
                        }, 500);
                        hideLoadingState();
                    }


                    @Override
                    public void onFailure(GsonResult<List<HomeBaseBean>> result) {
                        recommendAdapter.addFooterView(mFooterView);
                        recommendAdapter.notifyDataSetChanged();
                        hideLoadingState();
                        super.onFailure(result);
                    }
                }));
    }

    private void loadAuthorSharesV5() {

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "authorShares");
        params.put("authorRecId", authorRecId);
        params.put("page", pageIndex + 1);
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
        addSubscription(ApiClient.getInstance().getService()
                .fetchAuthorSharesV5("detail/haitao_recommend_shares.html", ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<AuthroRecommendPOJO>(activity) {
                    @Override
                    public void onSuccess(GsonResult<AuthroRecommendPOJO> result) {
                        super.onSuccess(result);
                        pageIndex++;
                        AuthroRecommendPOJO authroRecommendPOJO = result.getModel();
                        List<HomeBaseBean> list = authroRecommendPOJO.getDataList();
                        if (CollectionUtils.isCollectionEmpty(list)) {
                            // An empty page ends paging. The related footer is built from the
                            // stored author response.
                            disableLoadMore();
                            recommendAdapter.addRelatedFooter(authorRecData);
                            recommendAdapter.showNoMoreFooter();
                        } else {
                            recommendAdapter.addShares(list, true, false, R.color.standard_white);
                        }
                        recommendAdapter.notifyDataSetChanged();
                        hideLoadingState();
                    }

                    @Override
                    public void onFailure(GsonResult<AuthroRecommendPOJO> result) {
                        // On failure the progress footer is re-added and the whole list is
                        // refreshed before the loading flag is cleared.
                        recommendAdapter.addFooterView(mFooterView);
                        recommendAdapter.notifyDataSetChanged();
                        hideLoadingState();
                        super.onFailure(result);
                    }

                    @Override
                    public void showTimeoutError() {
                        // Timeouts and connection errors only clear the loading state and leave
                        // the footers unchanged.
                        hideLoadingState();
                        super.showTimeoutError();
                    }

                    @Override
                    public void showConnectError() {
                        hideLoadingState();
                        super.showConnectError();
                    }
                }));
    }


    private void onRefresh() {
        // Ignored while a load is in flight. Otherwise it drops the related footer, puts the
        // listener back on page 1 and marks it loading, so onLoadMore reloads the full author
        // data.
        if (!loadMoreListener.isLoading()) {
            recommendAdapter.removeRelatedFooter();
            loadMoreListener.page = 1;
            loadMoreListener.setLoading(true);
            loadMoreListener.onLoadMore();
        }
    }


    private void hideLoadingState() {
        // Clears the listener's loading flag so another page can be requested, and dismisses the
        // shared progress dialog.
        if (loadMoreListener != null) {
            loadMoreListener.setLoading(false);
        }
        ProgressDialogHelper.dismissProgress(activity);
    }

    private void disableLoadMore() {
        // Sets the listener's no-more flag once a response shows there are no further shares.
        if (loadMoreListener != null) {
            loadMoreListener.setNoMore(true);
        }
    }

    private void scrollToTop() {
        // Jumps to the first item and resets the listener's running total of vertical scroll to
        // match.
        if (urvList != null) {
            urvList.scrollToPosition(0);
        }
        if (loadMoreListener != null) {
            loadMoreListener.resetTotalYScrolled();
        }
    }

    private void setBackTopVisibility(int visibility) {
        if (llFloatView != null) {
            llFloatView.setBackTopVisibility(visibility);
        }
    }

    /**
     * Maps the listener's page counter to requests. Page 1 reloads the author data from scratch
     * and page 2 fetches the next shares page; any other value starts nothing. Which shares page
     * is fetched depends on pageIndex, not on page.
     */
    private class LoadMoreScrollListener extends GLBaseRecyclerViewScrollListener {

        public LoadMoreScrollListener(ViewGroup rv) {
            super(rv);
        }

        @Override
        public void onLoadMore() {
            if (page == 1) {
                pageIndex = 1;
                loadAuthorRecommend();
            } else if (page == 2) {
                loadAuthorSharesV5();
            }

        }

    }

    @Override
    public void onFooterClick(View view) {
        int id = view.getId();
        if (id == R.id.tvWatchMore) {
            AdvertClickHandler.handleClick(activity, authorRecData);
        }
    }

    @Override
    protected void onDestroy() {
        if (recommendAdapter != null) {
            recommendAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }
}
