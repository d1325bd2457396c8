/*
 * Shows a vertical list of activity banners. addActiveItems turns each bean that has an image URL
 * into a row and registers a timer for it in the shared TimerManager. onBindViewHolder dispatches
 * rows by view type, and ViewHolder.bindData sizes the banner from the screen width and the bean's
 * proportion. bindData also loads the image, points the bean's timer model at the row's countdown
 * views and fills a horizontal nested list of shares. Clicks in that nested list open share or
 * activity detail screens, passing the page model set by setViewPageDataModel.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.logic.LabelViewBuilder;
import com.mivonor.duoshoubang.pojo.GLClosetScrollDataItem;
import com.mivonor.duoshoubang.pojo.GLMoreActiveDataItem;
import com.mivonor.duoshoubang.pojo.GLTimerViewModel;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.LabelPOJO;
import com.mivonor.duoshoubang.pojo.SharePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.Md5Util;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.TimerManager;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多活动列表的适配器
 */
public class GLMoreActiveAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLMoreActiveDataItem> {

	/**
	 * Bottom margin in pixels, given to rows whose bean has no shares so that consecutive banners
	 * stay apart.
	 */
	private final int mMargin;
	/**
	 * Banner width in pixels: screen width minus 20dp. If dp2px(20) gives 60 on a 1080-pixel
	 * screen, every banner is 1020 pixels wide.
	 */
	private final int mWidth;
	/**
	 * One TimerManager for all rows: addActiveItems registers timers, bindData configures it and
	 * refreshes timer views, and release frees it.
	 */
	private final TimerManager<HomeBaseBean> imageCache;
	/**
	 * One pool shared by every row's nested horizontal list, so share item views can be reused
	 * across rows.
	 */
	private RecyclerView.RecycledViewPool recycledPool;

	/** 页面的数据模型 */
	private GLViewPageDataModel mViewPageDataModel = null;

	/**
	 * Drawable used by Glide both as the placeholder while loading and when loading fails.
	 */
	private int resId;
	/**
	 * Fallback width-to-height ratio, used when a bean's own proportion is zero or negative.
	 */
	private final double defaultProportion;

	public GLMoreActiveAdapter(Context context, double defaultProportion,
	                           List<GLMoreActiveDataItem> data, OnItemClickListener listener) {
		super(context, data, listener);

		this.defaultProportion = defaultProportion;
		recycledPool = new RecyclerView.RecycledViewPool();

		resId = R.drawable.shape_round_white_bg;
		mWidth = DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(20.0F);
		mMargin = DeviceUtil.dp2px(10.0F);

		imageCache = new TimerManager<>();
	}

	/**
	 * 设置页面的数据模型
	 */
	public void setViewPageDataModel(GLViewPageDataModel viewPageDataModel) {
		// Stores a labelled copy that is passed to every detail screen opened from this list.
		// Before this is called, null is passed instead.
		mViewPageDataModel = viewPageDataModel.copy("海外同步活动列表页");
	}

	/**
	 * 添加活动
	 *
	 * @param shareItems 活动数据
	 */
	public void addActiveItems(List<HomeBaseBean> shareItems) {
		// Creates the list on first use so that items can be appended even if the adapter was
		// built without data.
		if (mData == null) {
			mData = new ArrayList<>();
		}

		if (!CollectionUtils.isCollectionEmpty(shareItems)) {
			int length = shareItems.size();
			for (int index = 0; index < length; index++) {
				HomeBaseBean activeListPOJO = shareItems.get(index);
				// A bean without an image URL gets neither a row nor a timer.
				if (TextUtils.isEmpty(activeListPOJO.getImgUrl())) {
					continue;
				}
				GLMoreActiveDataItem item = new GLMoreActiveDataItem(0);
				item.mActivityListPOJO = activeListPOJO;
				mData.add(item);

				String activityStartTime = activeListPOJO.getStartTime();
				String activityEndTime = activeListPOJO.getEndTime();
				// The key is an MD5 of start time, end time and image URL, so two beans with equal
				// values for all three produce the same key.
				String timerKey = Md5Util.md5String(activityStartTime + "_" + activityEndTime + "_" + activeListPOJO.getImgUrl());
				// Each call appends rows and registers timers again; passing the same beans twice
				// duplicates both.
				imageCache.startTimer(timerKey, activeListPOJO, activityStartTime, activityEndTime);
			}
		}
	}

	/**
	 * Builds a plain holder without a click listener. Activity rows come from onCreateViewHolder
	 * instead.
	 */
	public UltimateRecyclerviewViewHolder getViewHolder(View v, int viewType) {
		return new UltimateRecyclerviewViewHolder(v);
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
		// Every row uses the activity layout and gets the adapter's click listener.
		View itemView = mInflater.inflate(R.layout.item_fight_alone_view, parent, false);
		return new ViewHolder(itemView, itemClickListener);
	}

	@Override
	public int getAdapterItemCount() {
		// The row count is just the data size; no header or footer rows are added.
		return getDataSize();
	}

	@Override
	public long generateHeaderId(int position) {
		return 0;
	}

	@Override
	public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
		GLMoreActiveDataItem dataItem = (GLMoreActiveDataItem) this.getItem(position);
		int viewType = getItemViewType(position);
		// 0：活动条目，1：额外条目，2、3：只占满整行
		switch (viewType) {
			case 0:
				ViewHolder activeHolder = (ViewHolder) holder;
				// The item's mType is passed on as bindData's second argument, which is forwarded
				// only to the nested share adapter.
				activeHolder.bindData(position, dataItem.mType, dataItem.mActivityListPOJO);
				break;
			case 1:
				// Type 1 rows span the full width and call onBindHeaderViewHolder, which has an
				// empty body here.
				setFullSpan(holder.itemView);
				onBindHeaderViewHolder(holder, position);
				break;
			case 2:
			case 3:
				setFullSpan(holder.itemView);
				break;
		}
	}

	@Override
	public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

	}

	/**
	 * 释放资源
	 */
	public void release() {
		if (imageCache != null) {
			imageCache.release();
		}

		// Requests garbage collection right after the timer manager is released.
		System.gc();
	}

	/**
	 * Holds one banner row. It owns its nested share adapter and label builder, and acts as the
	 * click listener for both that adapter and the banner views.
	 */
	public class ViewHolder extends UltimateRecyclerviewViewHolder implements OnItemClickListener {

		private final RelativeLayout rlContainer;
		private final RelativeLayout rlLableList;

		private final FrameLayout flView;
		private final ImageView ivActivePic;

		final LinearLayout llActiveTime;
		final TextView tvActiveOnly;
		final TextView tvActiveTime;
		final TextView tvActiveHour;
		final TextView tvActiveTips;

		private final UltimateRecyclerView urvList;
		private final GLClosetGoodsScrollAdapter goodsAdapter;

		/** 标签帮助类 */
		private final LabelViewBuilder mLableViewLogic;

		public ViewHolder(View itemView, OnItemClickListener itemClickListener) {
			super(itemView, itemClickListener);
			rlContainer = ResourceUtil.findViewByIdSafe(itemView, R.id.rlContainer);
			rlLableList = ResourceUtil.findViewByIdSafe(itemView, R.id.rlLableList);

			flView = ResourceUtil.findViewByIdSafe(itemView, R.id.flView);
			ivActivePic = ResourceUtil.findViewByIdSafe(itemView, R.id.ivOvserseaActivePic);

			llActiveTime = ResourceUtil.findViewByIdSafe(itemView, R.id.llActiveTime);
			tvActiveOnly = ResourceUtil.findViewByIdSafe(itemView, R.id.tvActiveOnly);
			tvActiveTime = ResourceUtil.findViewByIdSafe(itemView, R.id.tvActiveTime);
			tvActiveHour = ResourceUtil.findViewByIdSafe(itemView, R.id.tvActiveHour);
			tvActiveTips = ResourceUtil.findViewByIdSafe(itemView, R.id.tvActiveTips);

			urvList = ResourceUtil.findViewByIdSafe(itemView, R.id.urvList);
			// The nested list is horizontal and shares the outer adapter's view pool.
			urvList.setHasFixedSize(true);
			urvList.setSaveEnabled(true);
			urvList.setClipToPadding(false);
			urvList.setRecycledPool(recycledPool);

			LinearLayoutManager shareLayoutManager = new LinearLayoutManager(mContext);
			shareLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			urvList.setLayoutManager(shareLayoutManager);

			//设置adapter
			goodsAdapter = new GLClosetGoodsScrollAdapter(mContext, null, this);
			urvList.setAdapter(goodsAdapter);
			mLableViewLogic = new LabelViewBuilder(mContext);

			// Taps on the banner frame and picture go through the no-fast-click filter to
			// onClickItem.
			ClickUtil.setOnNoFastClickListener(flView, this);
			ClickUtil.setOnNoFastClickListener(ivActivePic, this);
		}

		public void bindData(int position, int i, HomeBaseBean activeInfo) {
			// Stores the row position so that click callbacks can report it.
			mPosition = position;

			double proporition = activeInfo.getProportion();
			proporition = proporition <= 0 ? defaultProportion : proporition;
			// Height is width divided by proportion: with a width of 1020 and a proportion of 1.7
			// this gives 600; with a proportion of 0, defaultProportion is used instead.
			int mHeight = (int) (mWidth * 1f / proporition);
			// The timer manager is given this row's size on every bind, so the last bound row's
			// size is the one it holds.
			imageCache.configure(mWidth, mHeight);

			//图片区域
			ViewGroup.LayoutParams p = flView.getLayoutParams();
			// Layout params are reassigned only when the size differs, avoiding a layout request
			// on each bind of an unchanged row.
			if (p.width != mWidth || p.height != mHeight) {
				p.width = mWidth;
				p.height = mHeight;
				flView.setLayoutParams(p);
			}

			//图片区域
			FrameLayout.LayoutParams picLayoutParams = (FrameLayout.LayoutParams) ivActivePic.getLayoutParams();
			if (picLayoutParams.width != mWidth || picLayoutParams.height != mHeight) {
				picLayoutParams.width = mWidth;
				picLayoutParams.height = mHeight;
				ivActivePic.setLayoutParams(picLayoutParams);
			}

			ImageUtil.setImageMaxSize(mWidth, mHeight, ivActivePic);

			// Labels are cleared before being rebuilt, so a recycled row does not show the
			// previous bean's labels.
			rlLableList.setVisibility(View.GONE);
			rlLableList.removeAllViews();
			List<LabelPOJO> labelPOJOList = activeInfo.getLabelPOJOList();
			mLableViewLogic.showPositionedLabels(rlLableList, mWidth, mHeight, labelPOJOList);

			//活动时间
			String startTime = activeInfo.getStartTime();
			String endTime = activeInfo.getEndTime();

			//图片
			String imgUrl = activeInfo.getImgUrl();
			Glide.with((Context) mContext).load(imgUrl).
					placeholder(resId).
					error(resId).
					into(ivActivePic);

			// The time area is hidden only when both start and end are empty; one non-empty value
			// is enough to show the countdown.
			if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
				//隐藏时间
				llActiveTime.setVisibility(View.GONE);
			} else {
				//时间
				String activeRecId = String.valueOf(activeInfo.getAuthorRecId());
				// The same author id string is set as a tag on the minute view, the bean and the
				// timer model, linking the three together.
				tvActiveTime.setTag(activeRecId);
				activeInfo.setTag(activeRecId);
				activeInfo.setPosition(position);

				GLTimerViewModel timeModel = activeInfo.getTimerViewModel();
				// An existing timer model is reused on rebind; its view references below are
				// replaced with this row's views.
				if (timeModel == null) {
					timeModel = new GLTimerViewModel();
				}

				timeModel.setTag(activeRecId);

				timeModel.setLlActiveTime(llActiveTime);
				timeModel.setTvTimeHour(tvActiveHour);
				timeModel.setTvActiveOnly(tvActiveOnly);
				timeModel.setTvTimeMinute(tvActiveTime);
				timeModel.setTvTimeStatus(tvActiveTips);

				activeInfo.setTimerViewModel(timeModel);

				// The bean's ratio is pushed with type 2 before the timer views are refreshed from
				// the bean.
				imageCache.updateProgressByType(2, activeInfo.getRatio(), activeInfo);
				imageCache.refreshTimerView(timeModel, activeInfo);
			}

			//底部区域
			List<SharePOJO> shareList = activeInfo.getShares();

			//转发
			RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
			// Without shares, the nested list is hidden and the row takes the bottom margin; with
			// shares, the margin is zero.
			if (CollectionUtils.isCollectionEmpty(shareList)) {
				urvList.setVisibility(View.GONE);
				itemParams.bottomMargin = mMargin;
				itemView.setLayoutParams(itemParams);
			} else {
				itemParams.bottomMargin = 0;
				itemView.setLayoutParams(itemParams);
				//显示分享信息
				urvList.setVisibility(View.VISIBLE);
				// The nested adapter is cleared, re-attached and refilled, so a recycled row never
				// mixes shares from two beans.
				goodsAdapter.clear();
				urvList.setAdapter(goodsAdapter);

				goodsAdapter.addShareItemsForOversea(i, activeInfo, shareList);
				goodsAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onClickItem(int position, View view) {
			// The position is looked up in the nested share adapter, not in this outer list.
			GLClosetScrollDataItem closetScrollDataItem = (GLClosetScrollDataItem) goodsAdapter.getItem(position);
			switch (view.getId()) {
				case R.id.llScrollGoodsView:
					if (closetScrollDataItem != null) {
						SharePOJO shareItem = closetScrollDataItem.mItemPOJO;
						// Only shares with a positive id open the detail screen.
						if (shareItem.getShareId() > 0) {
							//打开条目详情
							ActivityNavigator.openShareDetail(mContext, shareItem.getShareId(), mViewPageDataModel);
						}
					}
					break;
				case R.id.llClosetMore:
					if (closetScrollDataItem != null) {
						HomeBaseBean mOverseaModel = closetScrollDataItem.mOverseaModel;
						if (mOverseaModel != null) {
							double proportion = mOverseaModel.getProportion();
							long activeId = mOverseaModel.getActId();
							String activeAction = mOverseaModel.getRequestUrl();
							// Without a request URL, the click is ignored.
							if (TextUtils.isEmpty(activeAction)) {
								return;
							}
							openActivity(activeId, proportion, activeAction);
						}
					}
					break;
			}
		}

		/**
		 * The parameter named imgUrl receives the bean's request URL and is passed to
		 * openActiveDetail unchanged.
		 */
		private void openActivity(long activeId, double proportion, String imgUrl) {
			ActivityNavigator.openActiveDetail(mContext, activeId, proportion, imgUrl, mViewPageDataModel);
		}
	}
}
