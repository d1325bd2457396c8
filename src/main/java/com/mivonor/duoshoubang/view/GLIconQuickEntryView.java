/*
 * Lays out a wrapping row of icon images, one per LayoutBaseGridPOJO, each a fixed share of the
 * screen width with height from its own proportion, and forwards taps through OnItemClickListener.
 * setCellData stores the listener, rebuilds the icons and loads each image with Glide; click
 * handlers read mListener at tap time, so a later call's listener applies to all icons.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.pojo.LayoutBaseGridPOJO;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;

import org.apmem.tools.layouts.FlowLayout;

import java.util.List;

public class GLIconQuickEntryView extends FlowLayout {

	protected static final String TAG = "GLIconQuickEntryView";

	// 全局context
	private final Context mContext;
	// 默认每行列数
	private static final int DEFAULT_COLUMN = 4;
	// 回调监听
	private OnItemClickListener mListener = null;

	public GLIconQuickEntryView(Context context) {
		this(context, null, 0);
	}

	public GLIconQuickEntryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLIconQuickEntryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		// 水平方向
		setOrientation(0);
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(params);
	}

	/**
	 * 设置数据源
	 * @param mColumnNum 列数
	 * @param data 集合
	 * @param mListener  监听
	 */
	public void setCellData(int mColumnNum, List<LayoutBaseGridPOJO> data, OnItemClickListener mListener) {
		this.mListener = mListener;
		// Zero or negative column counts fall back to 4.
		if (mColumnNum <= 0) {
			mColumnNum = DEFAULT_COLUMN;
		}

		// With null or empty data the icons already shown stay in place, since removeAllViews runs
		// only inside this branch.
		if (!CollectionUtils.isCollectionEmpty(data)) {

			int screenWidth = DeviceUtil.getScreenWidth();
			// Example: a 1080 px screen with 4 columns gives 270 px per icon; a proportion of 1.5
			// then gives a height of 180 px.
			int width = (int) (1.0f * screenWidth / mColumnNum);
			removeAllViews();
			for (final LayoutBaseGridPOJO baseGrid : data) {
				int height = (int) (1.0f * width / baseGrid.getProportion());
				ImageView ivItemIcon = new ImageView(mContext);
				LayoutParams params = new LayoutParams(width, height);
				params.setGravity(Gravity.CENTER);
				ivItemIcon.setLayoutParams(params);
				ivItemIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
				setTransitionInfo(ivItemIcon, baseGrid);
				String imgUrl = baseGrid.getImageUrl();
				// 加载图片
				Glide.with(mContext).load(imgUrl).into(ivItemIcon);
				addView(ivItemIcon);
			}
		}
	}

	private void setTransitionInfo(ImageView ivItemIcon, final LayoutBaseGridPOJO baseGrid) {
		ClickUtil.setOnNoFastClickListener(ivItemIcon, new ClickUtil.OnNoFastClickListener() {
			
			@Override
			public void onNoFastClick(View v) {
				if (mListener != null) {
					mListener.onCellItemClick(baseGrid);
				}
			}
		});
	}
	
	public interface OnItemClickListener {
		void onCellItemClick(LayoutBaseGridPOJO cellPOJO);
	}
}
