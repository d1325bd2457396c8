/*
 * Shows a full-width poster carousel: a CycleViewPager filled by GLImageScrollAdapter with a dot
 * indicator, sized from the module's proportion. setPosterValue pushes size and data to the
 * adapter and, with more than one poster, starts auto-scroll once per view. Auto-scroll runs on a
 * WeakHandler: each STATE_START message moves the pager and queues the next one 3000 ms later,
 * detach removes pending messages, and attach queues one again if scrolling had been started.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.GLImageScrollAdapter;
import com.mivonor.duoshoubang.base.WeakHandler;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.listener.OnDimensionListener;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

/**
 * 自定义头部海报图栏
 */
public class GLNewHomePosterView extends FrameLayout implements WeakHandler.MessageListener {

	// context
	private final Context mContext;
	// 布局填充器
	private final LayoutInflater mInflater;
	// 广告FrameLayout
	private FrameLayout flPosterContainer = null;
	// View轮播图
	private CycleViewPager vpPosterPager = null;
	// 圆点导航栏
	private GLCycleCirclePageIndicator indicatorPoster = null;
	// 广告适配器
	private GLImageScrollAdapter mPosterAdapter = null;
	// 状态-暂停
	private static final int STATE_STOP = 1;
	// 状态-开始
	private static final int STATE_START = 0;
	// 初始化状态
	private int mState = STATE_STOP;
	// 判断是否开启自动轮播的标识
	private boolean isStartTimerTask = false;
	/**
	 * Screen width, used as the width of the container, the pager and every adapter page.
	 */
	private final int mWidth;
    // 是否是第一次启动
    private boolean isFristStart = false;
    /**
     * This view is both the owner and the MessageListener whose handleMessage runs each
     * auto-scroll step.
     */
    private final WeakHandler<GLNewHomePosterView> mHandler;

	public GLNewHomePosterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		// 屏幕宽度
		mWidth = DeviceUtil.getScreenWidth();

        mHandler = new WeakHandler<>(this, this);
        // 初始化广告
		initAdsView();
	}

	
	public GLNewHomePosterView(Context context) {
		this(context, null, 0);
	}

	public GLNewHomePosterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	//===================================广告栏======start===============================
	
	/**
	 * 初始化广告栏
	 */
	private void initAdsView() {
		View view = mInflater.inflate(R.layout.item_poster_layout, this, false);
		// 初始化View
		flPosterContainer = (FrameLayout) ResourceUtil.findViewByIdSafe(view, R.id.flPosterContainer);
		vpPosterPager = (CycleViewPager) ResourceUtil.findViewByIdSafe(view, R.id.vpPosterPager);
		indicatorPoster = (GLCycleCirclePageIndicator) ResourceUtil.findViewByIdSafe(view, R.id.indicatorPoster);
		// 实例化适配器对象
		mPosterAdapter = new GLImageScrollAdapter(mContext, null);
		indicatorPoster.setSnap(true);
		// 设置适配器
		vpPosterPager.setAdapter(mPosterAdapter);
		indicatorPoster.setViewPager(vpPosterPager);
		indicatorPoster.setPadding(30f);
		addView(view);
	}

	/**
	 * 给广告ViewPager赋值
	 */
	public void setPosterValue(int position, ModulePOJO modulePOJO, List<HomeBaseBean> data, ModuleEventListener eventListener, OnDimensionListener listener) {

		// 判断 集合
		if (!CollectionUtils.isCollectionEmpty(data)) {
			// 获取比例
			double proportion = modulePOJO.getProportion();
			// Example: a 1080 px width with proportion 2.5 gives 432 px; the dimension listener
			// hears the size before the layout params change.
			int height = (int) (1.0f * mWidth / proportion);
			// 动态赋值
			if (listener != null) {
				listener.onSizeChanged(mWidth, height);
			}
			LayoutParams flParmas = (LayoutParams) flPosterContainer.getLayoutParams();
			flParmas.width = mWidth;
			flParmas.height = height;
			flPosterContainer.setLayoutParams(flParmas);

			LayoutParams vpParams = (LayoutParams) vpPosterPager.getLayoutParams();
			vpParams.width = mWidth;
			vpParams.height = height;
			vpPosterPager.setLayoutParams(vpParams);
			mPosterAdapter.setWidth(mWidth);
			mPosterAdapter.setHeight(height);

			// 将数据传递给适配器
			mPosterAdapter.setModuleConfig(position, modulePOJO, eventListener);
			// Clearing before addAll replaces the posters instead of appending; the pager then
			// jumps to the first page without animation.
			mPosterAdapter.clear();
			mPosterAdapter.addAll(data);
			vpPosterPager.setCurrentItem(0, false);

			// 判断广告数量 设置滚动
			if (mPosterAdapter.getCount() > 1) {
				indicatorPoster.setVisibility(VISIBLE);
				vpPosterPager.setCanScroll(true);
				// isStartTimerTask is not reset anywhere here, so the message loop is started only
				// by the first call with more than one poster.
				if (!isStartTimerTask) {
					isStartTimerTask = true;
					setTimerTask();
				}
			} else {

				indicatorPoster.setVisibility(GONE);
				vpPosterPager.setCanScroll(false);
			}
		}

	}

	/**
	 * 开启轮播
	 */
	private void setTimerTask() {
		// Removing pending messages first keeps a single loop running; the message sent next is
		// immediate, so the first step runs without delay.
		stopAutoMove();
		// 初始化状态
		mState = STATE_START;
		startAutoMove();

	}

	/**
	 * 开始或暂停自动移动
	 */
	private void startAuto() {
		if (mState == STATE_STOP) {
			mState = STATE_START;
			startAutoMove();
		} else {
			mState = STATE_STOP;
			stopAutoMove();
		}
	}

	/**
	 * 开始自动移动
	 */
	private void startAutoMove() {
		// STATE_START doubles as the message code, so sending and removing both use that code.
		mHandler.sendEmptyMessage(STATE_START);
	}

	/**
	 * 暂停自动移动
	 */
	private void stopAutoMove() {
		mHandler.removeMessages(STATE_START);
	}

    /**
     * 开始移动
     */
    private void startMove() {
        // The first message only selects page 0, so the immediate first step keeps the first
        // poster; later steps advance with setNextItem.
        if (!isFristStart) {
            isFristStart = true;
            vpPosterPager.setCurrentItem(0);
        } else {
            vpPosterPager.setNextItem();
        }
    }

	//==================================广告栏=======end======================================
	

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The hasMessages check avoids starting a second loop; after attaching, the first step
		// waits 3000 ms.
		if (isStartTimerTask && !mHandler.hasMessages(STATE_START)) {
			mHandler.sendEmptyMessageDelayed(STATE_START, 3000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoMove();
		super.onDetachedFromWindow();
	}

	// 发送消息，实现轮播
	@Override
	public void handleMessage(Message msg) {

		// Each handled message queues the next, so the loop ends only when stopAutoMove removes
		// the pending message.
		startMove();
		// 轮询
		mHandler.sendEmptyMessageDelayed(STATE_START, 3000);

	}

}
