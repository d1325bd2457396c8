/*
 * Displays a home-page module for a time-limited share activity. It shows a title image, a
 * countdown and two horizontal goods lists, one for the current round and one for the next, with a
 * menu button to switch between them. setActiveShareTitle runs the binding: it caches the module
 * data, resets the view to the current-round layout and sizes the title image and countdown. It
 * then fills each round's list, starts one timer per round through its own GroupBuyTimeTaskUtil,
 * and sets the visible layout from both timer statuses. Later timer callbacks and menu clicks
 * change the shared mActiveStatus and mActiveViewStatus fields, and item clicks go out through
 * ModuleEventListener.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.GLActiveShareTimeGoodsAdapter;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.listener.OnPageSelectedListener;
import com.mivonor.duoshoubang.logic.ActivityTimer;
import com.mivonor.duoshoubang.pojo.ActiveShareTimeLimitPOJO;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.pojo.SharePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DateUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.GroupBuyTimeTaskUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;

import java.util.List;

/**
 * Acts as the item click listener for both goods adapters and as the menu's click listener, so
 * every interaction comes back through onClickItem or onNoFastClick.
 */
public class GLActiveShareTimeLimitView extends FrameLayout implements OnItemClickListener, ClickUtil.OnNoFastClickListener
{

  /**
   * Gets goods item clicks through onModuleEvent; while it is null, item clicks do nothing and are
   * not tracked.
   */
  private ModuleEventListener mClickListener = null;
  /**
   * Called only from onNoFastClick, after a round has been marked over; while it is null, that
   * menu click does nothing.
   */
  private OnPageSelectedListener mReloadDataListener = null; // 刷新列表事件的监听器
  /**
   * Filled by setSupportData on each successful binding and handed back unchanged in
   * onModuleEvent.
   */
  private ModulePOJO mModulePOJO = null;
  /**
   * Stays -1 until the first binding that has both a module and a non-empty list.
   */
  private int mViewType = -1;
  private int mAdapterDataPosition = -1;  //数据在列表中的位置

  /**
   * The two countdown views are set up the same way except for the digit colour, and each is bound
   * to its own timer util in setCurrentTask or setNextTask.
   */
  private GLActiveTimeDownHomeView<ActiveShareTimeLimitPOJO> flCurrentTimeView = null;
  private GLActiveTimeDownHomeView<ActiveShareTimeLimitPOJO> flNextTimeView = null;
  private ImageView ivActiveImg = null;
  private UltimateRecyclerView urvCurrentList = null;
  private UltimateRecyclerView urvNextList = null;
  private GLActiveShareTimeGoodsAdapter mCurrentAdapter = null;
  private GLActiveShareTimeGoodsAdapter mNextAdapter = null;
  private LinearLayout llActiveMeun = null;
  private TextView tvActiveMeun = null;
  private ImageView ivNext = null;
  private ImageView ivBack = null;
  private View viewBottomSpace = null;

  /**
   * These values are used by mActiveStatus. mActiveViewStatus only ever takes
   * STATUS_CURRENT_ACTIVE or STATUS_NEXT_ACTIVE, because no code assigns it the two over values.
   */
  private static final int STATUS_CURRENT_ACTIVE = 0; //当前活动进行中
  private static final int STATUS_NEXT_ACTIVE = 1; //活动即将开始
  private static final int STATUS_CURRENT_OVER = 2; //当前活动结束
  private static final int STATUS_NEXT_OVER = 3; //活动全部结束
  /**
   * mActiveStatus decides what a menu click does. mActiveViewStatus records which list is on
   * screen and picks the adapter in onClickItem. The two are set together except when timer
   * callbacks mark a round as over or a binding shows the next list directly.
   */
  private int mActiveStatus = STATUS_CURRENT_ACTIVE; //活动状态
  /**
   * Stays null until setActiveMenuText or a status 1 or 5 callback of the next-round timer sets
   * it; showCurrentActive writes whatever it holds into the menu.
   */
  private String mTimeMenuText = null;
  private int mActiveViewStatus = STATUS_CURRENT_ACTIVE; //当前内容界面
  /**
   * Read once at construction; it drives both the title image size and the countdown's start
   * margin.
   */
  private final int mScreenWidth;
  private final Context mContext;
  private final LayoutInflater mInflater;
  /**
   * Each round has its own util, so the two countdowns and their status listeners are kept apart.
   */
  private final GroupBuyTimeTaskUtil<ActiveShareTimeLimitPOJO> mCurrentTimerTaskUtil; // 计时器task的工具类
  private final GroupBuyTimeTaskUtil<ActiveShareTimeLimitPOJO> mNextTimerTaskUtil; // 计时器task的工具类
  /**
   * Timers returned by startTimer. Each is null when its round is missing or has no goods, and
   * setShowActiveStatus and the next-round callback then treat its status as unavailable.
   */
  private ActivityTimer currentTimeTask = null;
  private ActivityTimer nextTimeTask = null;
  /**
   * Only setCurrentActiveData writes this flag, and no shown code reads it.
   */
  private boolean isNoCurrentActive = false; // 是否没有当前活动
  /**
   * Decides whether the menu is shown in showActiveMenuByHasNext and whether showNextActive does
   * anything at all.
   */
  private boolean isNoNextActive = false;   // 是否没有下一轮活动
  /**
   * Set only when the next round has goods, so a missing or empty next round keeps the value from
   * the last binding.
   */
  private boolean isNextAciteAsToday = true;  //下一轮是否在今日
  private boolean isShow = true;

  public GLActiveShareTimeLimitView(Context context)
  {
    this(context, null);
  }

  public GLActiveShareTimeLimitView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  /**
   * Both timer utils get time format 2 and the same status string before initView runs. initView
   * runs last because it needs mInflater and the utils are already in place.
   */
  public GLActiveShareTimeLimitView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
    this.mInflater = LayoutInflater.from(mContext);
    this.mScreenWidth = DeviceUtil.getScreenWidth();
    mCurrentTimerTaskUtil = new GroupBuyTimeTaskUtil<>();
    mCurrentTimerTaskUtil.setTimeFormat(2);
    mCurrentTimerTaskUtil.setStatusText(ResourceUtil.getString(R.string.detail_active_start_distance));
    mNextTimerTaskUtil = new GroupBuyTimeTaskUtil<>();
    mNextTimerTaskUtil.setTimeFormat(2);
    mNextTimerTaskUtil.setStatusText(ResourceUtil.getString(R.string.detail_active_start_distance));
    initView();
  }

  /**
   * 点击事件和 刷新事件分开
   *
   * @param clickListener      判断点击事件的监听器
   * @param reloadDataListener 刷新列表事件的监听器
   */
  public void setListener(ModuleEventListener clickListener, OnPageSelectedListener reloadDataListener)
  {
    this.mClickListener = clickListener;
    this.mReloadDataListener = reloadDataListener;
  }

  private void initView()
  {

    // The layout is inflated without attaching it, and addView at the end of this method adds it
    // as this frame's only child.
    View mainView = mInflater.inflate(R.layout.item_active_share_title_layout, this, false);

    flCurrentTimeView = (GLActiveTimeDownHomeView) ResourceUtil.findViewByIdSafe(mainView, R.id.flCurrentTimeView);
    flNextTimeView = (GLActiveTimeDownHomeView) ResourceUtil.findViewByIdSafe(mainView, R.id.flNextTimeView);
    ivActiveImg = (ImageView) ResourceUtil.findViewByIdSafe(mainView, R.id.ivActiveImg);
    llActiveMeun = (LinearLayout) ResourceUtil.findViewByIdSafe(mainView, R.id.llActiveMeun);
    tvActiveMeun = (TextView) ResourceUtil.findViewByIdSafe(mainView, R.id.tvActiveMeun);
    ivNext = (ImageView) ResourceUtil.findViewByIdSafe(mainView, R.id.ivNext);
    ivBack = (ImageView) ResourceUtil.findViewByIdSafe(mainView, R.id.ivBack);
    urvCurrentList = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(mainView, R.id.urvCurrentList);
    urvNextList = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(mainView, R.id.urvNextList);
    viewBottomSpace = ResourceUtil.findViewByIdSafe(mainView, R.id.viewBottomSpace);

    // Menu clicks are sent to onNoFastClick through ClickUtil, not through a plain
    // OnClickListener.
    ClickUtil.setOnNoFastClickListener(llActiveMeun, this);
    // The current round's countdown uses red16 for both status and digits. The next round uses
    // red16 for status and zfl_black for digits.
    flCurrentTimeView.setViewIncludeFontPadding(false);
    flCurrentTimeView.setTimeDownGravity(Gravity.CENTER);
    flCurrentTimeView.setTimeFormat(2);
    flCurrentTimeView.setActiveStatusFormatFontColor(ResourceUtil.getColor(R.color.red16));
    flCurrentTimeView.setTimeFormatFontColor(ResourceUtil.getColor(R.color.red16));

    flNextTimeView.setViewIncludeFontPadding(false);
    flNextTimeView.setTimeDownGravity(Gravity.CENTER);
    flNextTimeView.setTimeFormat(2);
    flNextTimeView.setActiveStatusFormatFontColor(ResourceUtil.getColor(R.color.red16));
    flNextTimeView.setTimeFormatFontColor(ResourceUtil.getColor(R.color.zfl_black));

    // Each list gets its own adapter, and both adapters report to this view. onClickItem therefore
    // needs mActiveViewStatus to know which adapter the position belongs to.
    initCurentList();
    initNextList();

    addView(mainView);
  }

  private void initCurentList()
  {

    urvCurrentList.setHasFixedSize(false);
    urvCurrentList.setSaveEnabled(true);
    urvCurrentList.setClipToPadding(false);

    // The layout manager is linear and horizontal, so goods scroll sideways in one row.
    LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext);
    gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    urvCurrentList.setLayoutManager(gridLayoutManager);
    mCurrentAdapter = new GLActiveShareTimeGoodsAdapter(mContext, this);
    urvCurrentList.setAdapter(mCurrentAdapter);
  }

  private void initNextList()
  {
    urvNextList.setHasFixedSize(false);
    urvNextList.setSaveEnabled(true);
    urvNextList.setClipToPadding(false);
    LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext);
    gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    urvNextList.setLayoutManager(gridLayoutManager);
    mNextAdapter = new GLActiveShareTimeGoodsAdapter(mContext, this);
    urvNextList.setAdapter(mNextAdapter);
  }


  /**
   * Caches the values that click callbacks need later: type and module for onModuleEvent, and
   * position for the reload listener.
   */
  private void setSupportData(int viewType, ModulePOJO modulePOJO, int adapterDataPosition)
  {
    mViewType = viewType;
    mModulePOJO = modulePOJO;
    mAdapterDataPosition = adapterDataPosition;
  }

  /**
   * 设置活动标题图片、倒计时及商品数据
   *
   * @param viewType
   * @param modulePOJO
   */
  public void setActiveShareTitle(int viewType, ModulePOJO modulePOJO, int adapterDataPosition, List<HomeBaseBean> list)
  {
    // When the module is null or the list is empty, the view is hidden and the method returns
    // before any cached field or timer is touched.
    if (modulePOJO == null || CollectionUtils.isCollectionEmpty(list))
    {
      setVisibility(View.GONE);
      return;
    }
    setSupportData(viewType, modulePOJO, adapterDataPosition);
    // Puts both status fields and all views back into the current-round state before the new
    // rounds are applied on top.
    resetTextStatus();
    // Height is the screen width divided by the image's proportion. For example, 1080 / 2.4 gives
    // a height of 450. A proportion of 0 gives float infinity, and the int cast turns that into
    // Integer.MAX_VALUE.
    int titleImageHeight = (int) (mScreenWidth * 1f / modulePOJO.getTitleImageProportion());
    FrameLayout.LayoutParams titleImageParams = (FrameLayout.LayoutParams) ivActiveImg.getLayoutParams();
    titleImageParams.width = mScreenWidth;
    titleImageParams.height = titleImageHeight;
    ivActiveImg.setLayoutParams(titleImageParams);
    Glide.with(mContext).load(modulePOJO.getImage()).into(ivActiveImg);
    // The countdown is pushed right by a share of the screen width. For example, 1080 * 0.3 gives
    // a margin of 324.
    int timeMarginStart = (int) (mScreenWidth * 1f * modulePOJO.getTitleImageRatio());
    FrameLayout.LayoutParams currentTimeParams = (FrameLayout.LayoutParams) flCurrentTimeView.getLayoutParams();
    currentTimeParams.setMarginStart(timeMarginStart);
    flCurrentTimeView.setLayoutParams(currentTimeParams);
    // Both countdown views get the same LayoutParams object, so they share the same margin.
    flNextTimeView.setLayoutParams(currentTimeParams);
    if (list.size() > 0)
    {
      // Only the first element is read, and it carries both the current and next round.
      HomeBaseBean homeBaseBean = list.get(0);
      ActiveShareTimeLimitPOJO currentActiveShareTimeData = homeBaseBean.getCurrentActivity();
      ActiveShareTimeLimitPOJO nextActiveShareTimeData = homeBaseBean.getNextActivity();
      // The order matters here. setNextActiveData checks the current list's visibility, which
      // setCurrentActiveData has just set, and setShowActiveStatus reads both timers created by
      // the two calls.
      setCurrentActiveData(currentActiveShareTimeData, modulePOJO);
      setNextActiveData(nextActiveShareTimeData, modulePOJO);
      setShowActiveStatus();
    }
  }

  private void resetTextStatus()
  {
    flCurrentTimeView.reset();
    flNextTimeView.reset();
    flCurrentTimeView.setVisibility(GONE);
    flNextTimeView.setVisibility(GONE);
    tvActiveMeun.setText(ResourceUtil.getString(R.string.view_next_field));
    ivNext.setVisibility(View.VISIBLE);
    ivBack.setVisibility(View.GONE);
    showCurrentActive();
  }

  /**
   * //当前活动数据
   */
  private void setCurrentActiveData(ActiveShareTimeLimitPOJO currentActiveShareTimeData, ModulePOJO modulePOJO)
  {
    // A null round hides the menu and the list. An empty goods list sets the flag, hides the list
    // and clears its items.
    if (currentActiveShareTimeData == null)
    {
      isNoCurrentActive = true;
      // Clearing the timer makes setShowActiveStatus see status -1 for the current round. The
      // adapter keeps its old items, but its list is hidden.
      currentTimeTask = null;
      llActiveMeun.setVisibility(GONE);
      tvActiveMeun.setVisibility(GONE);
      urvCurrentList.setVisibility(GONE);
      // The bottom spacer takes the place of the hidden menu. Every branch that hides or shows the
      // menu switches the spacer the opposite way.
      viewBottomSpace.setVisibility(VISIBLE);
    }
    else if (CollectionUtils.isCollectionEmpty(currentActiveShareTimeData.getActivityShareList()))
    {
      isNoCurrentActive = true;
      currentTimeTask = null;
      urvCurrentList.setVisibility(GONE);
      mCurrentAdapter.clear();
      mCurrentAdapter.notifyDataSetChanged();
    }
    else
    {
      // setCurrentTask runs between these lines and both starts the timer and binds
      // flCurrentTimeView to it.
      isNoCurrentActive = false;
      urvCurrentList.setVisibility(VISIBLE);
      // 设置定时器
      currentTimeTask = setCurrentTask(currentActiveShareTimeData);
      // 设置当前商品数据
      if (mCurrentAdapter == null)
      {
        // mCurrentAdapter is already created in initCurentList, so this only matters if that setup
        // did not run.
        mCurrentAdapter = new GLActiveShareTimeGoodsAdapter(mContext, this);
      }
      mCurrentAdapter.clear();
      mCurrentAdapter.addItems(currentActiveShareTimeData.getActivityShareList());
      // The adapter is set on the list again after being refilled, then notified so the new items
      // are drawn.
      urvCurrentList.setAdapter(mCurrentAdapter);
      mCurrentAdapter.notifyDataSetChanged();
    }
  }


  /**
   * //下一轮活动数据
   */
  private void setNextActiveData(ActiveShareTimeLimitPOJO nextActiveShareTimeData, ModulePOJO modulePOJO)
  {
    if (nextActiveShareTimeData == null)
    {
      isNoNextActive = true;
      nextTimeTask = null;
      llActiveMeun.setVisibility(GONE);
      tvActiveMeun.setVisibility(GONE);
      urvNextList.setVisibility(GONE);
      viewBottomSpace.setVisibility(VISIBLE);
    }
    else if (CollectionUtils.isCollectionEmpty(nextActiveShareTimeData.getActivityShareList()))
    {
      // An empty next round only records the flag and drops the timer. The next list keeps its
      // earlier visibility and items, which are GONE after resetTextStatus.
      isNoNextActive = true;
      nextTimeTask = null;
    }
    else
    {
      isNoNextActive = false;
      // Only this branch updates the flag, based on whether the next round's start time falls on
      // today.
      isNextAciteAsToday = DateUtil.isToday(nextActiveShareTimeData.getActivityStartTime());
      // The current round has just been bound. If its list is visible, the next list stays hidden.
      // If not, the next list is shown and mActiveViewStatus moves to next, so item clicks read
      // mNextAdapter while mActiveStatus stays unchanged.
      if (urvCurrentList.getVisibility() == VISIBLE)
      {    // 当前有活动
        urvNextList.setVisibility(GONE);
      }
      else
      {
        urvNextList.setVisibility(VISIBLE);
        mActiveViewStatus = STATUS_NEXT_ACTIVE;
      }
      //设置定时器
      nextTimeTask = setNextTask(nextActiveShareTimeData);
      //设置数据
      if (mNextAdapter == null)
      {
        mNextAdapter = new GLActiveShareTimeGoodsAdapter(mContext, this);
      }
      mNextAdapter.clear();
      mNextAdapter.addItems(nextActiveShareTimeData.getActivityShareList());
      // As with the current list, the adapter is set again after refilling and then notified.
      urvNextList.setAdapter(mNextAdapter);
      mNextAdapter.notifyDataSetChanged();

    }
  }

  /**
   * A status stays -1 when its timer is null, and -1 matches none of the branches below. The menu
   * text and the menu's visibility based on whether a next round exists are set first, then the
   * status checks override them.
   */
  private void setShowActiveStatus()
  {
    int currentActiveStatus = -1;
    int nextActiveStatus = -1;
    if (currentTimeTask != null)
    {
      currentActiveStatus = currentTimeTask.getStatus();
    }
    if (nextTimeTask != null)
    {
      nextActiveStatus = nextTimeTask.getStatus();
    }
    setActiveMenuText();
    showActiveMenuByHasNext();
    // Current status 3 or 4 hides the menu even when a next round exists, overriding
    // showActiveMenuByHasNext.
    if (currentActiveStatus == 3 || currentActiveStatus == 4)
    {
      llActiveMeun.setVisibility(GONE);
      tvActiveMeun.setVisibility(GONE);
      viewBottomSpace.setVisibility(VISIBLE);
    }
    // For example, current status 2 with next status 4 switches to the next list and countdown
    // with the menu hidden. Only mActiveViewStatus changes, so item clicks read mNextAdapter.
    if (currentActiveStatus == 2 && nextActiveStatus == 4)
    {
      mActiveViewStatus = STATUS_NEXT_ACTIVE;
      flNextTimeView.showCurentTime();
      flCurrentTimeView.setVisibility(GONE);
      flNextTimeView.setVisibility(VISIBLE);
      urvCurrentList.setVisibility(GONE);
      llActiveMeun.setVisibility(GONE);
      tvActiveMeun.setVisibility(GONE);
      urvNextList.setVisibility(VISIBLE);
      viewBottomSpace.setVisibility(VISIBLE);
    }
    else if (currentActiveStatus == 1 || currentActiveStatus == 5)
    {
      flCurrentTimeView.showCurentTime();
      flCurrentTimeView.setVisibility(VISIBLE);
      flNextTimeView.setVisibility(GONE);
      urvCurrentList.setVisibility(VISIBLE);
      urvNextList.setVisibility(GONE);
    }
  }

  /**
   * 根据是否有下一轮活动显示菜单按钮
   */
  private void showActiveMenuByHasNext()
  {
    // The menu appears only when a next round with goods was bound in the latest binding.
    if (isNoNextActive == false)
    {// 有下一轮
      llActiveMeun.setVisibility(VISIBLE);
      tvActiveMeun.setVisibility(VISIBLE);
      viewBottomSpace.setVisibility(GONE);
    }
    else
    {
      llActiveMeun.setVisibility(GONE);
      tvActiveMeun.setVisibility(GONE);
      viewBottomSpace.setVisibility(VISIBLE);
    }
  }

  /**
   * 设置活动的菜单文字
   */
  private void setActiveMenuText()
  {
    // Both branches set the same text and arrow state, so the result does not depend on the flag.
    if (isNextAciteAsToday)
    {
      mTimeMenuText = ResourceUtil.getString(R.string.view_next_field);
      tvActiveMeun.setText(mTimeMenuText);
      ivNext.setVisibility(View.VISIBLE);
      ivBack.setVisibility(View.GONE);
    }
    else
    {
      mTimeMenuText = ResourceUtil.getString(R.string.view_next_field);
      tvActiveMeun.setText(mTimeMenuText);
      ivNext.setVisibility(View.VISIBLE);
      ivBack.setVisibility(View.GONE);
    }
  }

  /**
   * 当前活动
   */
  private void showCurrentActive()
  {
    // Moves both status fields back to current, so the next menu click opens the next round again.
    // The menu shows mTimeMenuText with the forward arrow.
    mActiveStatus = STATUS_CURRENT_ACTIVE;
    mActiveViewStatus = STATUS_CURRENT_ACTIVE;
    flCurrentTimeView.showCurentTime();
    flCurrentTimeView.setVisibility(VISIBLE);
    flNextTimeView.setVisibility(GONE);
    urvCurrentList.setVisibility(VISIBLE);
    llActiveMeun.setVisibility(VISIBLE);
    viewBottomSpace.setVisibility(GONE);
    tvActiveMeun.setVisibility(VISIBLE);
    tvActiveMeun.setText(mTimeMenuText);
    ivNext.setVisibility(View.VISIBLE);
    ivBack.setVisibility(View.GONE);
    urvNextList.setVisibility(GONE);
  }

  /**
   * 点击下一轮，展开更多
   */
  private void showNextActive(boolean showMoreAndBack)
  {
    // Without a next round, nothing changes, including both status fields. With showMoreAndBack
    // true (a menu click), the menu shows the return text and back arrow. With false (the
    // current-round timer), the menu is hidden.
    if (isNoNextActive == false)
    {
      mActiveStatus = STATUS_NEXT_ACTIVE;
      mActiveViewStatus = STATUS_NEXT_ACTIVE;
      flCurrentTimeView.setVisibility(GONE);
      flNextTimeView.setVisibility(VISIBLE);
      flNextTimeView.showCurentTime();
      urvCurrentList.setVisibility(GONE);
      if (showMoreAndBack)
      {
        llActiveMeun.setVisibility(VISIBLE);
        viewBottomSpace.setVisibility(GONE);
        tvActiveMeun.setVisibility(VISIBLE);
        tvActiveMeun.setText(ResourceUtil.getString(R.string.return_to_last));
        ivNext.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
      }
      else
      {
        llActiveMeun.setVisibility(GONE);
        tvActiveMeun.setVisibility(GONE);
        viewBottomSpace.setVisibility(VISIBLE);
      }

      urvNextList.setVisibility(VISIBLE);
    }
  }

  /**
   * 设置计时器task
   */
  private ActivityTimer setCurrentTask(final ActiveShareTimeLimitPOJO modulePOJO)
  {
    // The key joins start and end, so start 1000 and end 5000 give "1000_5000". The same key is
    // passed to flCurrentTimeView.setTimerTask, which links the view to this timer.
    long startTime = modulePOJO.getActivityStartTime();
    long endTime = modulePOJO.getActivityEndTime();
    String key = startTime + "_" + endTime;
    final ActivityTimer activityTimer = mCurrentTimerTaskUtil.startTimer(key, modulePOJO, startTime, endTime);
    // Status callbacks for the current round change the menu and may switch the view to the next
    // round.
    mCurrentTimerTaskUtil.setListener(new GroupBuyTimeTaskUtil.TimeStatusListener<ActiveShareTimeLimitPOJO>()
    {

      @Override
      public void onTimeStatus(int status, ActiveShareTimeLimitPOJO bean)
      {
        switch (status)
        {
          // Status 1 or 5 only refreshes the menu's visibility from isNoNextActive.
          case 1:
          case 5:
            showActiveMenuByHasNext();
            break;
          // showNextActive(false) sets mActiveStatus to next when a next round exists, so the
          // assignment must come after it. Marking the current round over makes the next menu
          // click ask for a reload instead of toggling.
          case 2:
            setActiveMenuText();
            showNextActive(false);
            mActiveStatus = STATUS_CURRENT_OVER;
            break;
          // Status 3 or 4 hides the menu and shows the spacer.
          case 3:
          case 4:
            llActiveMeun.setVisibility(GONE);
            tvActiveMeun.setVisibility(GONE);
            viewBottomSpace.setVisibility(VISIBLE);
            break;
          default:
            break;
        }
      }
    });
    // The countdown view is reset before it is bound to the new timer key and util.
    flCurrentTimeView.reset();
    flCurrentTimeView.setTimerTask(0, startTime, endTime, key, modulePOJO, mCurrentTimerTaskUtil);
    return activityTimer;
  }

  /**
   * 设置计时器task
   */
  private ActivityTimer setNextTask(final ActiveShareTimeLimitPOJO modulePOJO)
  {
    // Same key scheme as setCurrentTask, but registered with the next-round util and
    // flNextTimeView.
    long startTime = modulePOJO.getActivityStartTime();
    long endTime = modulePOJO.getActivityEndTime();
    String key = startTime + "_" + endTime;
    final ActivityTimer activityTimer = mNextTimerTaskUtil.startTimer(key, modulePOJO, startTime, endTime);
    mNextTimerTaskUtil.setListener(new GroupBuyTimeTaskUtil.TimeStatusListener<ActiveShareTimeLimitPOJO>()
    {

      @Override
      public void onTimeStatus(int status, ActiveShareTimeLimitPOJO bean)
      {
        switch (status)
        {
          // Status 1 or 5 puts the menu back in its forward form, with the "next" text, forward
          // arrow and spacer hidden.
          case 1:
          case 5:
            mTimeMenuText = ResourceUtil.getString(R.string.view_next_field);
            tvActiveMeun.setText(mTimeMenuText);
            llActiveMeun.setVisibility(VISIBLE);
            viewBottomSpace.setVisibility(GONE);
            tvActiveMeun.setVisibility(VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
            break;
          case 2:
            // Only the status field changes, so the next menu click goes to the reload listener.
            mActiveStatus = STATUS_NEXT_OVER;
            break;
          case 3:
          case 4:
            // When the next round reports 3 or 4, the menu stays visible only while the current
            // timer reports 1 or 5. Otherwise, or with no current timer, it is hidden.
            if (currentTimeTask != null)
            {
              int currentActiveStatus = currentTimeTask.getStatus();
              switch (currentActiveStatus)
              {
                case 1:
                case 5:
                  llActiveMeun.setVisibility(VISIBLE);
                  tvActiveMeun.setVisibility(VISIBLE);
                  viewBottomSpace.setVisibility(GONE);
                  break;
                default:
                  llActiveMeun.setVisibility(GONE);
                  tvActiveMeun.setVisibility(GONE);
                  viewBottomSpace.setVisibility(VISIBLE);
                  break;
              }
            }
            else
            {
              llActiveMeun.setVisibility(GONE);
              tvActiveMeun.setVisibility(GONE);
              viewBottomSpace.setVisibility(VISIBLE);
            }
            break;
          default:
            break;
        }
      }
    });

    // The countdown view is reset before it is bound to the new timer key and util.
    flNextTimeView.reset();
    flNextTimeView.setTimerTask(0, startTime, endTime, key, modulePOJO, mNextTimerTaskUtil);

    return activityTimer;
  }


  @Override
  public void onNoFastClick(View v)
  {
    // Only the menu id is handled, and other ids fall through without effect.
    switch (v.getId())
    {
      case R.id.llActiveMeun: //切换活动
        // Current moves to next (with back arrow), and next moves back to current. Either over
        // state asks the reload listener to refresh the item at mAdapterDataPosition, without
        // changing the view here.
        if (mActiveStatus == STATUS_CURRENT_ACTIVE)
        { //当前活动状态下，弹出下轮活动
          showNextActive(true);
        }
        else if (mActiveStatus == STATUS_NEXT_ACTIVE)
        { //下轮活动状态下，返回当前活动
          showCurrentActive();
        }
        else if (mActiveStatus == STATUS_CURRENT_OVER || mActiveStatus == STATUS_NEXT_OVER)
        {
          //当前活动和下轮活动结束后，切换活动数据
          if (mReloadDataListener != null)
          {
            mReloadDataListener.onPageSelected(mAdapterDataPosition);
          }
        }
        break;
    }
  }

  @Override
  public void onClickItem(int position, View view)
  {
    // Only taps on llScrollGoodsView are handled. The position is read from the adapter for the
    // list on screen, and the item is cast to SharePOJO.
    switch (view.getId())
    {
      case R.id.llScrollGoodsView:
        SharePOJO lastRecommend = null;
        if (mActiveViewStatus == STATUS_CURRENT_ACTIVE)
        {
          lastRecommend = (SharePOJO) mCurrentAdapter.getItem(position);
        }
        else if (mActiveViewStatus == STATUS_NEXT_ACTIVE)
        {
          lastRecommend = (SharePOJO) mNextAdapter.getItem(position);
        }
        // If the item or the listener is missing, both the event and the tracking call are
        // skipped.
        if (lastRecommend != null && mClickListener != null)
        {
          mClickListener.onModuleEvent(mViewType, mModulePOJO, lastRecommend);
          // The click is tracked after the event is sent, using the cached module's name.
          SensorsDataUtil.trackClickNum(mContext, mModulePOJO.getModuleName());
        }

        break;
      default:
        break;
    }
  }
}
