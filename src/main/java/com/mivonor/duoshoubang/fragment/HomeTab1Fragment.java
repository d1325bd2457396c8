/*
 * Shows the first tab of the home screen as a two-column staggered list with pull-to-refresh and a
 * top search bar. Loading starts in lazyLoad, which requests the tab index. The reply binds only
 * the first tab, counts items and shares whose ids are missing from the list saved in preferences,
 * saves the new list, and refills the adapter. When the tab allows auto-recommendations, scrolling
 * to the end pages through a second request. Scroll offsets fade the top bar in from transparent.
 * A pull hides the bar and the notice strip, and the reset shows them again. A Handler hides the
 * new-activity notice three seconds after it appears.
 */
package com.mivonor.duoshoubang.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.GLNewHomeAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.base.GLBaseRecyclerViewHomeScrollListener;
import com.mivonor.duoshoubang.helper.CommonVariables;
import com.mivonor.duoshoubang.listener.OnDimensionListener;
import com.mivonor.duoshoubang.listener.OnPageSelectedListener;
import com.mivonor.duoshoubang.logic.CustomLinksLogic;
import com.mivonor.duoshoubang.pojo.AuthorAutoRecommendPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.IndexAuthorRecComplexPOJO;
import com.mivonor.duoshoubang.pojo.IndexTabInfoPOJO;
import com.mivonor.duoshoubang.pojo.IndexTabPOJO;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.pojo.SharePOJO;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.mivonor.duoshoubang.ptr.PtrRefreshHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DateUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.util.LogUtil;
import com.mivonor.duoshoubang.util.PrefsUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ScanLauncher;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.view.GLReloadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter is built with this fragment as both listeners, so page selections and size reports
 * from list items come back to onPageSelected and onSizeChanged.
 */
public class HomeTab1Fragment extends BaseFragment implements OnPageSelectedListener,OnDimensionListener{

    private static final String TAG = "GLNewHomeFragment";

    @BindView(R.id.llReloadView)
    GLReloadView llReloadView;                  //网络异常显示的类

    @BindView(R.id.pflRefresh)
    PtrClassicFrameLayout pflRefresh;       //下拉刷新控件

    @BindView(R.id.urvList)
    UltimateRecyclerView urvList;   //主内容区

    /**
     * Public; the list rebinds through it. Scroll handling reads its data size and share-section
     * end.
     */
    public GLNewHomeAdapter adapter = null;
    private ScrollLoadListener scrollListener = null;
    private View mFooterView = null;

    /**
     * Page number sent with auto-recommend requests. It is set to 1 when the tab index reloads and
     * goes up by one after each successful auto-recommend reply. It is separate from the scroll
     * listener's own page counter.
     */
    private int page = 1;
    /**
     * Starts true, so initRecyclerView attaches the loading footer before any data arrives;
     * bindTabInfo then sets the real value.
     */
    private boolean showAutoRecommend = true;

    @BindView(R.id.llHeaderSearch)
    LinearLayout llHeaderSearch;

    @BindView(R.id.tvHeaderKeyword)
    TextView tvHeaderKeyword;

    @BindView(R.id.llNotice)
    LinearLayout llNotice;

    @BindView(R.id.ivScan)
    ImageView ivScan;

    @BindView(R.id.searcher_layout)
    LinearLayout llTop;

    @BindView(R.id.tvNotice)
    TextView tvNotice;

    /**
     * Position reported by onPageSelected. While it is not -1, the next adapter refresh updates
     * and scrolls to that one item instead of redrawing the whole list.
     */
    private int pendingChangedPosition = -1;

    private IndexTabInfoPOJO tabInfo = null;
    /**
     * Key of the first entry in the tab map; auto-recommend requests send it as tabId.
     */
    private String tabId = ""; //首个tab的id

    /**
     * True until the first tab-index reply of any kind. While true, lazyLoad fetches, and a result
     * switches the reload view to its success or error state.
     */
    private boolean isFirstLoad = true;

    /**
     * Running sum of vertical scroll deltas from the scroll callback; scrollToTop resets it to 0.
     */
    private int scrollY = 0;
    /**
     * Height reported through onSizeChanged. It is the scroll distance over which the top bar goes
     * from clear to opaque; while it is 0, any positive scroll makes the bar opaque at once.
     */
    private int scrollRange = 0;
    /**
     * Bottom edge of the top bar, read once from the laid-out view the first time it is non-zero.
     */
    private int toolbarBottom = 0;

    /**
     * The fade code sets this before its animations run, so showTopBar can tell a pending fade-out
     * from a visible bar.
     */
    private boolean isTopBarVisible = true;
    /**
     * Set only in initView, so only the first adapter refresh after view creation may trigger the
     * notice directly; later notices wait for the pull-to-refresh reset.
     */
    private boolean awaitingFirstRender = false;

    /**
     * The no-argument Handler posts to the looper of the thread that creates the fragment; it runs
     * hideNoticeRunnable there.
     */
    private Handler handler = new Handler();
    private Runnable hideNoticeRunnable = new Runnable() {
        @Override
        public void run() {
            dismissNotice();
        }
    };

    /**
     * Comma-separated ids read from the "sea" preference at the start of each successful tab-index
     * reply; null when nothing has been saved yet.
     */
    private String savedSeaIds;
    /**
     * Set when tab data arrives. The notice is shown at most once per reply, either on the first
     * render or when the refresh header resets.
     */
    private boolean noticePending = false;
    /**
     * Number of item and share ids in the latest reply that were absent from the saved list;
     * loadIndexTabs resets it to 0 before each request.
     */
    int newActivityCount;
    private ArrayList<String> seaIdList;
    /**
     * Stops onLoadMore from starting a second auto-recommend request while one is in flight; every
     * reply path clears it.
     */
    private boolean isLoadingRecommend = false;
    private Long lastLoadTime;

    /**
     * Static maps from share id to the owning item's id and data type. initView replaces them with
     * new instances, and applyTabInfo fills them without clearing, so entries pile up across
     * reloads within one view.
     */
    public static HashMap<Long,String> shareIdToItemId;
    public static HashMap<Long,String> shareIdToDataType;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_tab1;
    }

    @Override
    public void initView(View view) {
        // Replacing the static maps here drops entries left by an earlier view of this fragment.
        shareIdToItemId = new HashMap<Long, String>();
        shareIdToDataType = new HashMap<Long, String>();
        // Puts the reload view into its 1000 state, as the retry click does, before the first
        // request.
        llReloadView.setViewByStatus(1000);
        initRecyclerView();
        initRefresh();
        lastLoadTime = getCurrentTimeSeconds();
        isFirstLoad = true;
        isTopBarVisible = true;
        // Together with noticePending, this lets the first adapter refresh schedule the notice
        // without waiting for a pull-to-refresh reset.
        awaitingFirstRender = true;
        ProgressDialogHelper.showProgress(mActivity);
        setListener();
    }

    @Override
    public void lazyLoad() {
        if (isFirstLoad){
            loadIndexTabs();
        }
    }

    /**
     * 绑定tab信息
     * @param tabInfoPOJO tab信息
     */
    private void bindTabInfo(IndexTabInfoPOJO tabInfoPOJO) {
        // showAutoRecommend stays false when the argument is null. A non-null autoRecommend object
        // overrides the tab's flag, so an empty recommendation list turns the footer off even when
        // the tab asks for it.
        this.tabInfo = tabInfoPOJO;
        // 该tab是否展示自动推荐列表
        this.showAutoRecommend = false;
        if (tabInfo != null) {
            showAutoRecommend = tabInfo.isShowAutoRecommend();
            AuthorAutoRecommendPOJO autoRecommend = tabInfo.getAutoRecommend();
            if (autoRecommend != null) {
                showAutoRecommend = CollectionUtils.isCollectionEmpty(autoRecommend.getAutoRecommends()) ? false : true;    // 若存在自动推荐数据，则不论接口是否指定，均需展示自动推荐
            }
        }
    }

    /*
     * 页面埋点
     * */
    public void openPage(Context context, String pageTitle) {
        // Reports a page view to the analytics helper under the home page with the given title.
        SensorsDataUtil.trackPage(context, "首页", pageTitle);
    }

    /*
     * 设置顶部栏背景的透明度
     * */
    private void setTopBarAlpha(int alpha) {
        if (llTop != null) {
            // Alpha runs 0 to 255 over a white background: 0 leaves the bar fully clear, 255 makes
            // it solid white.
            llTop.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        }
    }

    private void setSearchBarAlpha(int alpha) {
        if(llHeaderSearch != null) {
            // The search box background must be a GradientDrawable; any other drawable type makes
            // this cast throw.
            GradientDrawable background = (GradientDrawable) llHeaderSearch.getBackground();
            if (background != null) {
                background.setColor(Color.argb(alpha, 239, 239, 239));
                llHeaderSearch.setBackground(background);
            }
        }
    }

    private void showTopBar() {
        // Runs when the flag says hidden or the view is not actually visible, so a repeated reset
        // on an already shown bar starts no new animation.
        if(!isTopBarVisible || llTop.getVisibility() != View.VISIBLE){
            isTopBarVisible = true;
            AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(300L);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llTop.setVisibility(View.VISIBLE);
                    // The notice is shown only after the bar has fully faded in, so it never
                    // appears under a bar that is still hidden.
                    if (noticePending) {
                        noticePending = false;
                        scheduleNoticeHide();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The view must be VISIBLE for the 0-to-1 fade to be drawn; fillAfter keeps the final
            // alpha once the animation ends.
            llTop.setVisibility(View.VISIBLE);
            llTop.startAnimation(animation);
        }
    }

    private void hideTopBar(){
        // Called when a pull begins. It clears the flag at once so a later reset can bring the bar
        // back through showTopBar.
        isTopBarVisible = false;
        AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llTop.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        llTop.setVisibility(View.GONE);
        llTop.startAnimation(animation);
    }

    // 有更新时显示提示条，3秒后隐藏
    private void scheduleNoticeHide() {
        // The strip fades in only when at least one new id was counted. The timer below is
        // restarted either way, so the strip is hidden 3000 ms after the latest call.
        if (newActivityCount > 0) {
            fadeInNotice();
        }
        // Removing the pending runnable first means repeated calls do not stack hide callbacks.
        handler.removeCallbacks(hideNoticeRunnable);
        handler.postDelayed(hideNoticeRunnable, 3000L);
    }

    private void dismissNotice() {
        handler.removeCallbacks(hideNoticeRunnable);
        fadeOutNotice();
    }

    private void fadeInNotice() {
        // Only fades in when the strip is not already visible, so an open notice is not restarted.
        if(llNotice != null && llNotice.getVisibility() != View.VISIBLE){
            AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(500L);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llNotice.setVisibility(View.VISIBLE);
                    // The count text is set after the fade, using newActivityCount as it stands at
                    // that moment; for 2 new ids the text begins with "2".
                    tvNotice.setText(newActivityCount + "场海外同步活动已更新，点击查看>>");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            llNotice.setVisibility(View.VISIBLE);
            llNotice.startAnimation(animation);
        }
    }

    private void fadeOutNotice() {
        // Only a visible strip is faded out, so calling this with no notice shown does nothing.
        if (llNotice != null && llNotice.getVisibility() == View.VISIBLE){
            AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
            animation.setDuration(500L);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llNotice.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            llNotice.setVisibility(View.GONE);
            llNotice.startAnimation(animation);
        }
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        // Views bound by ButterKnife must already exist here; initView calls this before
        // initRefresh and setListener.
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        adapter = new GLNewHomeAdapter(mActivity, this, this);
        StaggeredGridLayoutManager staggeredGridLayoutManager2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        urvList.setLayoutManager(staggeredGridLayoutManager2);
        urvList.setAdapter(adapter);
        // The scroll listener wraps the refresh layout. Load-more stays off until a tab reply
        // shows whether auto-recommendations exist.
        scrollListener = new ScrollLoadListener(pflRefresh);
        scrollListener.setLoadMoreEnabled(false);
        urvList.addOnScrollListener(scrollListener);
        // Every scroll delta goes to handleScrollOffset for the bar fade. Reaching the idle state
        // tells the list view that scrolling has stopped.
        scrollListener.setScrollCallback(new GLBaseRecyclerViewHomeScrollListener.ScrollCallback() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                handleScrollOffset(dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    urvList.onScrollIdle();
                }
            }
        }); // 滚动事件回调
        // 8 dp gap, converted to pixels, applied both between columns and between rows.
        int spacing = DeviceUtil.dp2px(8.0F);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationHome(spacing, spacing));
        mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.bottom_progressbar, urvList, false);
        // showAutoRecommend is still true here, so the footer is present from the start;
        // updateFooter and applyIndexTab remove it if the tab has no recommendations.
        if (showAutoRecommend) {
            adapter.addFooterView(mFooterView);
        }
    }

    /**
     * 处理滑动偏移量
     * @param scrollYChange
     */
    private void handleScrollOffset(int scrollYChange) {
        // Sums deltas into scrollY and maps the result to alpha. Example with scrollRange 600 and
        // toolbarBottom 100: at scrollY 200 the ratio is 300/600 = 0.5, so bar alpha is 127 and
        // the search box keeps 234, because 200 ≤ 300. At scrollY 400 the ratio is 500/600, so
        // both alphas are 212. At scrollY 550, 650 > 600 and both become 255.
        scrollY += scrollYChange;
        // getBottom is 0 before layout, so the value is read again on each scroll until it is
        // non-zero.
        if(toolbarBottom == 0 && llTop != null) {
            toolbarBottom = llTop.getBottom();
        }
        // At or above the top, the bar goes fully clear and the search box returns to its resting
        // alpha of 234.
        if (scrollY <= 0) {
            resetTopBarTransparent();
        } else if (scrollY + toolbarBottom <= scrollRange) {
            float ratio = (scrollY + toolbarBottom) * 1.0F / scrollRange;
            float scaledAlpha = 255 * ratio;

            setTopBarAlpha((int) scaledAlpha);

            // In the first half of the range the search box keeps its resting alpha; past it, it
            // follows the bar's alpha toward opaque.
            if (scrollY <= scrollRange / 2) {
                setSearchBarAlpha(234);
            } else {
                setSearchBarAlpha((int) scaledAlpha);
            }
        } else {
            setTopBarOpaque();
        }
    }

    private void resetTopBarTransparent(){
        setTopBarAlpha(0);
        setSearchBarAlpha(234);
    }

    private void setTopBarOpaque() {
        setTopBarAlpha(255);
        setSearchBarAlpha(255);
    }

    /**
     * 设置下拉刷新参数
     */
    private void initRefresh() {
        // Horizontal drags do not start a pull, so sideways swipes inside the list are not taken
        // as refreshes.
        pflRefresh.disableWhenHorizontalMove(true);
        pflRefresh.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // Fires when the refresh header has gone back to rest; showing the bar here also
                // shows a pending notice once the fade-in ends.
                showTopBar();
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                // The bar and notice are hidden as soon as a pull starts, so they do not sit over
                // the refresh header.
                hideTopBar();
                fadeOutNotice();
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            }
        });
        pflRefresh.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A load already in progress makes this pull do nothing, so two tab requests do
                // not overlap.
                if (scrollListener.isLoading()) {
                    return;
                }
                // Setting the listener's page to 1 makes onLoadMore take the reload branch instead
                // of the auto-recommend branch.
                scrollListener.page = 1;
                //更新page并执行loadMore操作
                scrollListener.setLoading(true);
                scrollListener.onLoadMore();
            }
        });
    }

    /*
     * 加载首页的tab信息
     * */
    private void loadIndexTabs() {

        // Cleared before each request so the count holds only the new ids of the coming reply.
        newActivityCount = 0;

        // 参数
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("apiv", 12);
        addSubscription(ApiClient.getInstance().getApiService()
                .requestIndexTab("index/index_tab.html", ApiClient.buildParams(mActivity, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<IndexTabPOJO>(mActivity) {

            @Override
            public void onSuccess(GsonResult<IndexTabPOJO> item) {
                // 数据成功返回, 隐藏加载视图
                stopRefreshing();

                // Read before applyIndexTab, because applyTabInfo compares against this value and
                // then overwrites the preference.
                savedSeaIds = PrefsUtil.getString(mActivity, "sea", null);

                IndexTabPOJO indexTabInfoPOJO = item.getModel();

                applyIndexTab(indexTabInfoPOJO);

                // The status change happens only on the first load. isFirstLoad is then cleared on
                // every path, so later refreshes leave the reload view as it is.
                if (isFirstLoad) {
                    llReloadView.setViewByStatus(1001);
                }
                isFirstLoad = false;
            }

            @Override
            public void onFailure(GsonResult<IndexTabPOJO> item) {
                // Each error path mirrors the success path: status 1002 on the first load, then
                // loading, progress and refresh state are cleared before the base handler runs.
                if (isFirstLoad) {
                    llReloadView.setViewByStatus(1002);
                }
                stopRefreshing();
                super.onFailure(item);
                isFirstLoad = false;
            }

            @Override
            public void showTimeoutError() {
                if (isFirstLoad) {
                    llReloadView.setViewByStatus(1002);
                }
                stopRefreshing();
                super.showTimeoutError();
                isFirstLoad = false;
            }

            @Override
            public void showConnectError() {
                if (isFirstLoad) {
                    llReloadView.setViewByStatus(1002);
                }
                stopRefreshing();
                super.showConnectError();
                isFirstLoad = false;
            }

            @Override
            public void showLoginExpired() {
                if (isFirstLoad) {
                    llReloadView.setViewByStatus(1002);
                }
                stopRefreshing();
                super.showLoginExpired();
                isFirstLoad = false;
            }
        }));
    }

    private void applyTabInfo(IndexTabInfoPOJO tabInfo) {

        // Splits the saved comma list into seaIdList. With nothing saved the list stays empty,
        // which turns off new-id counting below, so a first run never shows a notice.
        seaIdList = new ArrayList<String>();
        if(savedSeaIds != null) {
            seaIdList.clear();
            if(seaIdList.size() > 0) {
                seaIdList.clear();
            }
            // String.split drops trailing empty strings, so the trailing comma written below adds
            // no empty id; "5,7,9," gives the three ids 5, 7 and 9.
            String[] seaIds = savedSeaIds.split(",");
            for(int i = 0; i < seaIds.length; i++) {
                seaIdList.add(seaIds[i]);
            }
        }

        // This local builder hides the savedSeaIds field; it collects this reply's ids to be
        // saved.
        StringBuilder savedSeaIds = new StringBuilder();

        // With no tab info, the refresh header is closed, the saved ids are kept and the list is
        // not touched.
        if (tabInfo == null) {
            pflRefresh.refreshComplete();
        } else {
            //如果存在模块的数据
            if (tabInfo.getModules() != null) {
                List<ModulePOJO> list = tabInfo.getModules();
                for (int i = 0; i < list.size(); i++) {
                    List itemList = list.get(i).getList();
                    if (itemList == null || CollectionUtils.isCollectionEmpty(itemList)) {
                        continue;
                    }
                    for (int j = 0; j < itemList.size(); j++) {
                        // 不在上次保存的id中的，计为新活动
                        if(seaIdList.size() > 0) {
                            if (!seaIdList.contains(""+((HomeBaseBean)itemList.get(j)).getId())) {
                                newActivityCount++;
                            }
                        }
                        // Item ids and share ids go into one saved list, so a share id equal to
                        // some item id would count as already seen.
                        savedSeaIds.append(((HomeBaseBean) itemList.get(j)).getId() + ",");
                        if (((HomeBaseBean) itemList.get(j)).getShares() != null) {
                            List list2 = ((HomeBaseBean) itemList.get(j)).getShares();
                            for (int k = 0; k < list2.size(); k++) {
                                if(seaIdList.size() > 0) {
                                    if (!seaIdList.contains("" + ((SharePOJO) list2.get(k)).getShareId())) {
                                        newActivityCount++;
                                    }
                                }
                                // Each share id is mapped to its parent item's id and data type as
                                // strings; a repeated share id keeps the last item that listed it.
                                shareIdToItemId.put(((SharePOJO) list2.get(k)).getShareId(), ""+((HomeBaseBean) itemList.get(j)).getId());
                                shareIdToDataType.put(((SharePOJO) list2.get(k)).getShareId(), ""+((HomeBaseBean) itemList.get(j)).getDataType());
                                savedSeaIds.append(((SharePOJO) list2.get(k)).getShareId() + ",");
                            }
                        }
                    }
                }
            }
            // 保存首页的sea id
            PrefsUtil.putString(mActivity, "sea", savedSeaIds.toString());

            // The new id list has just been written under "sea", so the next reply is compared
            // with this one. The footer is then synced before the adapter is refilled.
            updateFooter();
            refreshAdapter(tabInfo);

            pflRefresh.refreshComplete();
        }
    }

    /**
     * 更新footer视图：根据是否有自动推荐数据，更新footer视图以及是否允许上拉加载
     */
    private void updateFooter() {
        // The footer and load-more switch follow showAutoRecommend. Nothing changes if the scroll
        // listener has not been created yet.
        if (scrollListener != null) {
            scrollListener.setLoadMoreEnabled(showAutoRecommend);
            if (adapter != null) {
                if (showAutoRecommend) {
                    adapter.addFooterView(mFooterView);
                } else {
                    adapter.removeFooterView();
                }
            }
        }
    }

    /**
     * 刷新适配器
     * @param tabInfo
     */
    private void refreshAdapter(IndexTabInfoPOJO tabInfo) {
        if (adapter != null) {
            // The list is cleared and rebuilt from the tab info on every reload, so old modules
            // and appended recommendations are dropped.
            adapter.clear();   //先清空之前列表中的数据
            adapter.addIndexTabInfo(tabInfo); //重新添数据
            // Without a pending position the whole list is redrawn. Otherwise only that item is
            // updated and brought into view, and the marker is reset so the next reload redraws
            // everything.
            if (pendingChangedPosition == -1) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(pendingChangedPosition);
                if (urvList != null) {
                    urvList.scrollVerticallyToPosition(pendingChangedPosition);
                }
                pendingChangedPosition = -1;
            }
            // Only the first render after initView triggers the notice here. Clearing
            // awaitingFirstRender sends later reloads through the refresh reset in showTopBar.
            if (awaitingFirstRender && noticePending) {
                awaitingFirstRender = false;
                scheduleNoticeHide();
            }
        }
    }

    /**
     * 加载用户自动推荐数据
     */
    private void loadAutoRecommend() {

        // Set before the request so onLoadMore will not start another one until this reply
        // arrives.
        isLoadingRecommend = true;

        // 参数
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // Sends the key of the first tab and the fragment's current page.
        params.put("tabId", tabId);
        params.put("page", page);

        addSubscription(ApiClient.getInstance().getApiService()
                .requestAutoRecommendList("index/auto_recommend_list.html", ApiClient.buildParams(mActivity, params))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<List<IndexAuthorRecComplexPOJO>>(mActivity) {

            @Override
            public void onSuccess(GsonResult<List<IndexAuthorRecComplexPOJO>> item) {
                super.onSuccess(item);
                List<IndexAuthorRecComplexPOJO> list = item.getModel();
                // An empty reply ends paging: the listener is marked as having no more data and
                // the loading footer is removed.
                boolean noData = CollectionUtils.isCollectionEmpty(list);
                if (noData) {
                    showNoMoreFooter();
                    adapter.removeFooterView();
                }
                // The insert range starts at the old data size. Example: 20 items before and 10
                // returned notifies 10 inserts from position 20. An empty reply redraws the whole
                // list instead.
                int positionStart = adapter.getDataSize();
                if (noData) {
                    positionStart -= 1;
                }
                adapter.addAuthorRecommends(list, true);
                if (!noData) {
                    adapter.notifyItemRangeInserted(positionStart, adapter.getDataSize() - positionStart);
                } else {
                    adapter.notifyDataSetChanged();
                }
                stopRefreshing();
                // Moves to the next page after any successful reply, including an empty one.
                page++;

                isLoadingRecommend = false;
            }

            @Override
            public void onFailure(GsonResult<List<IndexAuthorRecComplexPOJO>> item) {
                // Every error path redraws the list, clears the in-flight flag and stops
                // refreshing, so the next scroll to the end can try again.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                isLoadingRecommend = false;
                stopRefreshing();
                super.onFailure(item);
            }

            @Override
            public void showTimeoutError() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                isLoadingRecommend = false;
                stopRefreshing();
                super.showTimeoutError();
            }

            @Override
            public void showConnectError() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                isLoadingRecommend = false;
                stopRefreshing();
                super.showConnectError();
            }

            @Override
            public void showLoginExpired() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                isLoadingRecommend = false;
                stopRefreshing();
                super.showLoginExpired();
            }
        }));
    }

    /**
     * 设置搜索框提示语
     * @param searchInput
     */
    private void setSearchHint(String searchInput) {
        // The last default stored in CommonVariables is used when the reply has no search text;
        // when both are empty the view keeps its current text.
        String data = (String) CommonVariables.getInstance().getObjectOrDefault("searchInput", "");
        if (TextUtils.isEmpty(searchInput)) {
            searchInput = data;
        }
        if (!TextUtils.isEmpty(searchInput)) {
            LogUtil.debug(TAG, "设置搜索框提示语：" + searchInput);
            tvHeaderKeyword.setHint(searchInput);
            tvHeaderKeyword.setText(searchInput);
            // The cache is written only when the value changed, so it always holds the latest
            // non-empty search text.
            if (TextUtils.isEmpty(data) || !searchInput.equals(data)) {
                //保存最新的默认搜索词
                CommonVariables.getInstance().putObject("searchInput", searchInput);
            }
        }
    }

    private void applyIndexTab(IndexTabPOJO indexTabPOJO) {

        if (indexTabPOJO != null) {
            // Saves the server's current time through DateUtil before anything else in the reply
            // is used.
            DateUtil.saveServerTimeDiff(indexTabPOJO.getNowTime());

            // 设置搜索提示语
            setSearchHint(indexTabPOJO.getSearchInput());

            // 只取第一个tab
            Map<String, IndexTabInfoPOJO> tabInfos = indexTabPOJO.getTabInfos();
            if (tabInfos != null && !tabInfos.isEmpty()) {
                // 绑定tab列表，设置自动推荐的数据，并设置是否允许上拉加载
                int i=0;
                // Only the first entry in the map's iteration order is bound, and its key becomes
                // tabId; the loop stops once one entry has been handled.
                for(Map.Entry<String, IndexTabInfoPOJO> entry: tabInfos.entrySet()) {
                    if(i>0) {
                        break;
                    }
                    tabId = entry.getKey();
                    bindTabInfo(entry.getValue()); //设置bean
                    i++;
                }

                // Marks the notice as due for this reply; refreshAdapter or the refresh reset
                // decides when it is shown.
                noticePending = true;

                // The footer and load-more are set from the flag bindTabInfo just computed.
                if (showAutoRecommend) {
                    adapter.addFooterView(mFooterView);
                } else {
                    adapter.removeFooterView();
                }
                scrollListener.setLoadMoreEnabled(showAutoRecommend);
            } else {
                showNoMoreFooter();
            }

            // Runs even when the map was empty, using the tabInfo field as the last bind left it,
            // or null if no bind has happened.
            applyTabInfo(tabInfo);
        } else {
            showNoMoreFooter();
        }
    }

    /**
     * 滚动至顶部
     */
    public void scrollToTop() {
        // Jumps to the first item and zeroes both the listener's scroll total and scrollY;
        // handleScrollOffset(0) then takes the scrollY ≤ 0 branch and makes the bar clear.
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            scrollListener.resetTotalYScrolled();
        }
        scrollY = 0;
        handleScrollOffset(0);
        EventConstants.onEventWithParam(mActivity, "Home", "More", "返回顶部");
    }

    /**
     * The name page in this class refers to the field inherited from the base listener, not the
     * fragment's field. Page 1 reloads the tab index with a progress dialog. Page 2 fetches
     * auto-recommendations unless a request is already running.
     */
    private class ScrollLoadListener extends GLBaseRecyclerViewHomeScrollListener {

        @Override
        public void onLoadMore() {
            if (page == 1){
                // Resets the fragment's request page so auto-recommend paging restarts from 1
                // after the reload.
                HomeTab1Fragment.this.page = 1;
                ProgressDialogHelper.showProgress(mActivity);
                loadIndexTabs();
            } else if (page == 2 && !isLoadingRecommend) {
                loadAutoRecommend();
            }
        }

        public ScrollLoadListener(ViewGroup viewGroup) {
            super(viewGroup);
        }
    }

    /**
     * Used by every reply path: clears the listener's loading flag so more loads may start,
     * dismisses the progress dialog, and closes the refresh header.
     */
    private void stopRefreshing()	{
        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }
        ProgressDialogHelper.dismissProgress(mActivity);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * Marks the scroll listener as having no more data; it does nothing if the listener has not
     * been created yet.
     */
    private void showNoMoreFooter() {
        if (scrollListener != null) {
            scrollListener.setNoMore(true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Remembered so the coming reload updates and scrolls to this item only; page is reset and
        // the tab index fetched again.
        pendingChangedPosition = position;
        ProgressDialogHelper.showProgress(mActivity);
        page=1;
        loadIndexTabs();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // The reported height becomes the fade range used by handleScrollOffset.
        this.scrollRange = height;
    }

    /*
     * 设置点击监听
     * */
    public void setListener() {
        // The scan icon, search box, keyword text and notice strip all go to onNoFastClick through
        // ClickUtil's fast-click filter.
        ClickUtil.setOnNoFastClickListener(ivScan, this);
        ClickUtil.setOnNoFastClickListener(llHeaderSearch, this);
        ClickUtil.setOnNoFastClickListener(tvHeaderKeyword, this);
        ClickUtil.setOnNoFastClickListener(llNotice,this);
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // A retry sets isFirstLoad again, so the reply can move the reload view out of its
                // error state.
                llReloadView.setViewByStatus(1000);
                ProgressDialogHelper.showProgress(mActivity);
                isFirstLoad = true;
                loadIndexTabs();
            }
        });
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.llNotice:
                if (adapter != null) {
                    // The target position comes from the adapter's share-section end. The bar is
                    // made opaque before scrolling so content does not show through it.
                    int position = adapter.getShareSectionEnd();
                    if(urvList != null) {
                        setTopBarOpaque();
                        urvList.smoothScrollToPosition(position);
                        dismissNotice();
                    }
                }
                break;
            case R.id.llHeaderSearch:
            case R.id.tvHeaderKeyword:
                // The search page is opened with a page model whose title is "首页", and a click
                // event is logged.
                GLViewPageDataModel dataModel = new GLViewPageDataModel("首页");
                ActivityNavigator.openSearch(mActivity, dataModel); //进入搜索页面
                EventConstants.onEventWithParam(mActivity, "Home", "More", "搜索");
                break;
            case R.id.ivScan:
                ScanLauncher.launchScannerAndHandle(mActivity);
                EventConstants.onEventWithParam(mActivity, "Home", "More", "扫一扫");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Removing the pending hide runnable stops it from running on views of a destroyed
        // fragment.
        handler.removeCallbacks(hideNoticeRunnable);
        CustomLinksLogic.clearLinkCache();
        super.onDestroy();
    }

    /*
     * 获取当前时间戳（秒）
     * */
    public Long getCurrentTimeSeconds(){
        // Whole seconds since the epoch; integer division drops the milliseconds, so 12,345 ms
        // gives 12.
        return System.currentTimeMillis() / 1000L;
    }

}
