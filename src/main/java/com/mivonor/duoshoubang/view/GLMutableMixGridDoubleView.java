/*
 * Fills a wrapping horizontal layout with images half the screen width wide, each as high as its
 * bean's proportion allows, and sends taps to a ModuleEventListener. The list overload clears the
 * layout and calls the single-item overload per bean; that overload adds one image with Glide
 * loading and a click handler, and called alone it appends without clearing.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;

import org.apmem.tools.layouts.FlowLayout;

import java.util.List;

/**
 * 自定义可变换混合型 自定义双个ImageView
 */
public class GLMutableMixGridDoubleView extends FlowLayout {

	// global Context
	private final Context mContext;
	// 定义常量
	private static final int COLNUM = 2;
	// 内容宽度
	private final int mWidth;

	public GLMutableMixGridDoubleView(Context context) {
		this(context, null);
	}

	public GLMutableMixGridDoubleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLMutableMixGridDoubleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		// 水平方向
		setOrientation(0);
		setGravity(Gravity.CENTER_VERTICAL);

		// 屏幕宽度，用于测量图片宽度
		int screenWidth = DeviceUtil.getScreenWidth();
		// Integer division runs before the float conversion, so an odd width loses its remainder:
		// 1081 px gives 540.
		mWidth = (int) (1.0f * (screenWidth / COLNUM));
	}

	/**
	 * 设置数据源
	 * @param mPosition 类型
	 * @param modulePOJO 模型
	 * @param data  集合
	 * @param eventListener 监听
	 */
	public void setMutableMixGridData(int mPosition, ModulePOJO modulePOJO, List<HomeBaseBean> data, ModuleEventListener eventListener) {
			
		removeAllViews();
		
		// A null or empty list leaves the layout empty after removeAllViews.
		if (!CollectionUtils.isCollectionEmpty(data)) {
			for (HomeBaseBean baseBean : data) {
				setMutableMixGridData(mPosition, modulePOJO, baseBean, eventListener);
			}
		}
	}
	
	/**
	 * 设置数据源
	 * @param mPosition 类型
	 * @param modulePOJO 模型
	 * @param mutableMinGridPOJO 数据项
	 * @param eventListener 监听
	 */
	public void setMutableMixGridData(int mPosition, final ModulePOJO modulePOJO, final HomeBaseBean mutableMinGridPOJO, final ModuleEventListener eventListener) {
		
		// Null items are skipped and add no image.
		if (mutableMinGridPOJO != null) {
			// Example: mWidth 540 and proportion 0.75 give a 720 px high image, which FIT_XY
			// stretches the picture to fill.
			int height = (int) (1.0f * mWidth / mutableMinGridPOJO.getProportion());
			LayoutParams params = new LayoutParams(mWidth, height);
			params.setGravity(Gravity.CENTER_VERTICAL);
			ImageView ivImgIcon = new ImageView(mContext);
			ivImgIcon.setLayoutParams(params);
			ivImgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			// 加载图片
			Glide.with(mContext).load(mutableMinGridPOJO.getImageUrl()).into(ivImgIcon);
			ClickUtil.setOnNoFastClickListener(ivImgIcon, new ClickUtil.OnNoFastClickListener() {

				@Override
				public void onNoFastClick(View v) {
					if (eventListener != null) {
						// The tap sends the position, module and this item's bean; click tracking
						// by module name runs only when a listener was given.
						eventListener.onModuleEvent(mPosition, modulePOJO, mutableMinGridPOJO);
						SensorsDataUtil.trackClickNum(mContext, modulePOJO.getModuleName());
					}
				}
			});
			addView(ivImgIcon);
		}
	}
	
}
