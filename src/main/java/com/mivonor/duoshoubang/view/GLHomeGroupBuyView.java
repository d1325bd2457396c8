/*
 * Shows a module's group-buy items as stacked full-width image cards in one container, with one
 * card visible at a time and a CountdownTimer rotating them. setGroupBuyData cancels earlier
 * timers, rebuilds one card per item through createItem, and registers a new timer keyed by the
 * position string, which is also set as the container tag and the bean tag. Each tick compares
 * those tags to ignore stale timers, then advances mCurrentItem and fades cards in and out. Attach
 * and detach rebuild or cancel the timer around the kept mTimerBean, and image taps reach the
 * module listener through onNoFastClick.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.logic.CountdownTimer;
import com.mivonor.duoshoubang.pojo.GroupBuyInfoListPOJO;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 自定义拼团View
 */
public class GLHomeGroupBuyView extends FrameLayout implements ClickUtil.OnNoFastClickListener {

	// context
	private Context mContext;
	// 布局填充器
	private final LayoutInflater mInflater;
	// 根节点容器
	private FrameLayout flContainer = null;
	// 监听器
	private ModuleEventListener mClickListener = null;
	/**
	 * Saved by setSupportData and passed unchanged to the module listener on every tap; the type
	 * stays -1 until data is first bound.
	 */
	private ModulePOJO mModulePOJO = null;
	private int mViewType = -1;
	// 集合
	private List<GroupBuyInfoListPOJO> mGroupBuyInfoListPOJOs = null;
	// 存放了每项布局的集合
	private List<View> mViews = null;
	// 当前下标
	private int mCurrentItem = 0;
	// 存放了每个布局中的计时器任务
	private final LinkedHashMap<String, CountdownTimer<HomeBaseBean>> mTimerTaskMap;
	/**
	 * Drawable shown as both placeholder and error image while Glide loads each card.
	 */
	private int resId = R.drawable.shape_round_white_bg;
	/**
	 * Card width shared by every card; the card height is derived from it and the module
	 * proportion in setGroupBuyData.
	 */
	private final int mWidth;
	// 当前绑定的计时数据
	private HomeBaseBean mTimerBean = null;

	public GLHomeGroupBuyView(Context context) {
		this(context, null);
	}

	public GLHomeGroupBuyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLHomeGroupBuyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// 屏幕宽度减去左右边距
		this.mWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20f);
		mInflater = LayoutInflater.from(context);
		mTimerTaskMap = new LinkedHashMap<>();
		// Inflated with attachToRoot false so initView can look up flContainer before adding the
		// layout as this view's child.
		View view = mInflater.inflate(R.layout.view_home_group_buy_layout, this, false);
		initView(view);
	}

	private void initView(View view) {
		flContainer = (FrameLayout) ResourceUtil.findViewByIdSafe(view, R.id.flContainer);
		addView(view);
	}

	private void setSupportData(int viewType, ModulePOJO modulePOJO, List<GroupBuyInfoListPOJO> data) {
		this.mViewType = viewType;
		this.mModulePOJO = modulePOJO;
		this.mGroupBuyInfoListPOJOs = data;
	}

	/**
	 * 设置listView中的数据
	 * 
	 * @param context
	 *            context
	 * @param pos
	 *            当前项索引
	 * @param modulePOJO
	 *            模块
	 * @param viewType
	 *            类型
	 * @param baseBean
	 *            item项
	 * @param eventListener
	 *            监听器
	 */
	public void setGroupBuyData(Context context, int pos, ModulePOJO modulePOJO, int viewType, HomeBaseBean baseBean, ModuleEventListener eventListener) {

		this.mContext = context;
		this.mClickListener = eventListener;
		// 清除所有view
		flContainer.removeAllViews();
		// 标记当前项索引
		flContainer.setTag(String.valueOf(pos));
		// Cancels every running timer and drops mTimerBean before rebuilding, so a reused view
		// does not keep rotating the previous position's cards.
		cancelTimers();

		if (mViews == null) {
			mViews = new ArrayList<>();
		}
		// 清空所有数据
		mViews.clear();
		// 重置下标
		mCurrentItem = 0;
		// 判断数据是否为空
		if (baseBean == null || CollectionUtils.isCollectionEmpty(baseBean.getLayoutGroupBuyPOJOList())) {
			// No items: the view is hidden and returns early; earlier timers were cancelled above.
			setVisibility(GONE);
			return;
		}
		// 标记当前项
		baseBean.setTag(String.valueOf(pos));
		setSupportData(viewType, modulePOJO, baseBean.getLayoutGroupBuyPOJOList());
		setVisibility(VISIBLE);

		// Height keeps the module's width-to-height proportion, truncated to int: if mWidth is
		// 1020 and the proportion is 2.0, each card is 510 px high.
		int height = (int) (1f * mWidth / modulePOJO.getProportion());

		createItem(mWidth, height);

		CountdownTimer<HomeBaseBean> preTimer = mTimerTaskMap.get(String.valueOf(pos));
		if (preTimer != null) {
			preTimer.cancel();
		}
		// The bean's interval is multiplied by 1000 before use as millisInFuture, so an interval
		// of 3 becomes 3000 ms.
		CountdownTimer<HomeBaseBean> timer = setTimerTask(baseBean.getInterval() * 1000, baseBean);
		mTimerTaskMap.put(String.valueOf(pos), timer);
		// Kept so onAttachedToWindow can build a fresh timer after a detach has emptied the map.
		mTimerBean = baseBean;
	}

	/**
	 * Cancels each registered timer, empties the map and nulls mTimerBean; onDetachedFromWindow
	 * restores the bean afterwards.
	 */
	private void cancelTimers() {
		for (CountdownTimer<HomeBaseBean> timer : mTimerTaskMap.values()) {
			timer.cancel();
		}
		mTimerTaskMap.clear();
		mTimerBean = null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A timer is rebuilt only when data was bound and no timer is registered, as after a
		// detach; the container tag set in setGroupBuyData serves as the key again.
		if (mTimerBean != null && mTimerTaskMap.isEmpty()) {
			mTimerTaskMap.put((String) flContainer.getTag(), setTimerTask(mTimerBean.getInterval() * 1000, mTimerBean));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Saved around cancelTimers, which nulls it, so a later attach can restart rotation for
		// the same bean.
		HomeBaseBean bean = mTimerBean;
		cancelTimers();
		mTimerBean = bean;
		super.onDetachedFromWindow();
	}

	/**
	 * 创建轮播状态的itemView
	 * 
	 * @param width
	 *            itemView的宽度
	 * @param height
	 *            itemView的高度
	 */
	private void createItem(int width, int height) {
		// Each card's tag is its order in the list; onTick checks it against the card's slot in
		// mViews.
		int index = 0;
		// 遍历集合创建view
		for (final GroupBuyInfoListPOJO pojo : mGroupBuyInfoListPOJOs) {
			View view = mInflater.inflate(R.layout.item_group_buy_image_layout, flContainer, false);
			ImageView ivGroupBuyImg = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivGroupBuyImg);
			TextView tvJoinPeople = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvJoinPeople);
			// 将index作为tag存储进去
			view.setTag(index);
			// 设置监听器
			setClickListener(pojo, ivGroupBuyImg);
			// 设置布局参数
			setViewLayoutParams(width, height, view, ivGroupBuyImg);
			// 设置相关值
			setContent(pojo, ivGroupBuyImg, tvJoinPeople);

			// 隐藏除第一项外的所有项
			if (index == 0) {
				view.setVisibility(VISIBLE);
			} else {
				// Only the first card starts visible, matching mCurrentItem reset to 0 in
				// setGroupBuyData.
				view.setVisibility(GONE);
			}
			// 添加到根节点容器中
			flContainer.addView(view);
			mViews.add(view);
			index++;
		}
	}

	/**
	 * 设置content值
	 *
	 * @param pojo 数据模型
	 * @param ivGroupBuyImg ImageView控件
	 * @param tvJoinPeople TextView控件
	 */
	private void setContent(GroupBuyInfoListPOJO pojo, ImageView ivGroupBuyImg, TextView tvJoinPeople) {
		String url = pojo.getImgUrl();
		// The plain tag holds the URL last loaded into this ImageView, so the load and the join
		// count are skipped when the URL is unchanged; getImgUrl must not be null, since equals is
		// called on it.
		if (!url.equals(ivGroupBuyImg.getTag())) {
			ivGroupBuyImg.setTag(null);
			Glide.with(mContext).load(pojo.getImgUrl())
				.placeholder(resId)
				.error(resId)
				.transform(new GlideRoundTransform(mContext, 2))
				.into(ivGroupBuyImg);
			ivGroupBuyImg.setTag(url);
			// 设置join人数
			setJoinPeople(tvJoinPeople, pojo.getJoinPeople());
		}
	}

	/**
	 * 设置监听器
	 *
	 * @param pojo 数据模型
	 * @param ivGroupBuyImg ImageView控件
	 */
	private void setClickListener(GroupBuyInfoListPOJO pojo, ImageView ivGroupBuyImg) {
		// The item is stored under the keyed tag tag_second, separate from the plain tag that
		// holds the URL, so onNoFastClick can read back the tapped item.
		ivGroupBuyImg.setTag(R.id.tag_second, pojo);
		ClickUtil.setOnNoFastClickListener(ivGroupBuyImg, this);
	}

	/**
	 * 设置布局参数
	 *
	 * @param width 宽度
	 * @param height 高度
	 * @param view 根view
	 * @param ivGroupBuyImg ImageView控件
	 */
	private void setViewLayoutParams(int width, int height, View view, ImageView ivGroupBuyImg) {
		// 根据比例设置容器宽高
		FrameLayout.LayoutParams viewParams = (LayoutParams) view.getLayoutParams();
		// The cast above holds because createItem inflates the card with flContainer as parent,
		// which gives it FrameLayout params; card and image both take the full card size.
		viewParams.width = width;
		viewParams.height = height;
		view.setLayoutParams(viewParams);

		LayoutParams ivGroupBuyLayoutParams = (LayoutParams) ivGroupBuyImg.getLayoutParams();
		ivGroupBuyLayoutParams.width = width;
		ivGroupBuyLayoutParams.height = height;
		ivGroupBuyImg.setLayoutParams(ivGroupBuyLayoutParams);
		ImageUtil.setImageMaxSize(width, height, ivGroupBuyImg);
		ivGroupBuyImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * 设置join人数的值
	 * @param tvJoinPeople TextView控件
	 * @param count 人数
	 */
	private void setJoinPeople(TextView tvJoinPeople, int count) {
		// Negative counts are shown as 0, so -5 displays as 0 while 12 stays 12.
		int joinPeciple = count > 0 ? count : 0;
		// The count is formatted into the string resource and then parsed as HTML, so the resource
		// may carry markup.
		tvJoinPeople.setText(Html.fromHtml(String.format(ResourceUtil.getString(R.string.join_group_people_text), joinPeciple)));
	}

	/**
	 * 设置定时器任务
	 *
	 * @param millisInFuture 间隔时长(毫秒)
	 * @param baseBean 数据模型
	 */
	private CountdownTimer<HomeBaseBean> setTimerTask(long millisInFuture, HomeBaseBean baseBean) {
		final CountdownTimer<HomeBaseBean> timer = new CountdownTimer<>(baseBean, millisInFuture, new CountdownTimer.TickListener<HomeBaseBean>() {

			@Override
			public void onTick(HomeBaseBean obj) {
				// 判断是否为当前项
				if (!((String) flContainer.getTag()).equals(obj.getTag())) {
					return;
				}
				List<GroupBuyInfoListPOJO> data = obj.getLayoutGroupBuyPOJOList();
				if (data == null) {
					return;
				}
				int size = data.size();
				int viewSize = mViews.size();
				// Ticks are skipped while the item count and built cards differ, keeping the
				// modulo below a valid index into mViews.
				if (size <= 0 || size != viewSize) {
					return;
				}

				// 计算下一个下标
				final int num = (mCurrentItem + 1) % size;
				// 更新下标
				mCurrentItem = num;

				// 遍历每项view
				for (int i = 0; i < viewSize; i++) {
					View view = mViews.get(i);
					// 获取view本身存储的下标
					int index = (int) view.getTag();
					// 如果当前要显示的下标和此view的下标一样，则显示
					if ((i == num) && (i == index)) {
						if (view.getVisibility() != VISIBLE) {
							show(view);
						}
					}
					// 否则，隐藏
					else {
						if (view.getVisibility() == VISIBLE) {
							hide(view);
						}
					}
				}

			}
		});
		return timer;
	}

	/**
	 * 显示
	 *
	 * @param view View控件
	 */
	private void show(final View view) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(800);
		// Fill-after keeps alpha at 1 once the 800 ms fade ends; visibility is set before starting
		// so the fade is drawn.
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(VISIBLE);
			}
		});
		view.setVisibility(VISIBLE);
		view.startAnimation(alphaAnimation);
	}

	/**
	 * 隐藏
	 *
	 * @param view View控件
	 */
	private void hide(final View view) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(300);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(GONE);
				view.clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		// INVISIBLE right away means the next tick sees the card as not visible and will not hide
		// it twice; the end listener sets GONE and clears the filled-after alpha so a later show
		// starts fresh.
		view.setVisibility(INVISIBLE);
		view.startAnimation(alphaAnimation);
	}


	/**
	 * listener
	 */
	@Override
	public void onNoFastClick(View view) {
		switch (view.getId()) {
			case R.id.ivGroupBuyImg:
				// Reads the item stored on this image by setClickListener.
				GroupBuyInfoListPOJO pojo = (GroupBuyInfoListPOJO) view.getTag(R.id.tag_second);
				// Both the event and the click tracking by module name happen only when a listener
				// was passed to setGroupBuyData.
				if (mClickListener != null) {
					mClickListener.onModuleEvent(mViewType, mModulePOJO, pojo);
					SensorsDataUtil.trackClickNum(mContext, mModulePOJO.getModuleName());
				}
				break;
			default:
				break;
		}
	}

}
