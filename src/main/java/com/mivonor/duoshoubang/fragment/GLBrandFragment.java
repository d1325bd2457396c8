/*
 * Shows a four-column grid of selected brands with grid dividers, plus an entry that opens the
 * full brand list in AllBrandActivity. setBrands stores the full grouped list and fills the grid,
 * telling the adapter whether more brands exist. Tapping llAllCategory copies that stored list
 * into the Intent under "param-value". If setBrands runs before initView, only the list is kept
 * and the grid stays empty.
 */
package com.mivonor.duoshoubang.fragment;

import android.content.Intent;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.AllBrandActivity;
import com.mivonor.duoshoubang.adapter.GLCategoryBrandAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.listener.OnChildClickListener;
import com.mivonor.duoshoubang.pojo.AggregationBrandsPOJO;
import com.mivonor.duoshoubang.pojo.BrandIndexListPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.GLDividerGridItemDecoration;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
* 商品分类品牌fragment界面
 *
 */
public class GLBrandFragment extends BaseFragment implements OnChildClickListener {
	//UI对象
	private UltimateRecyclerView urvList = null;
	//数据对象
	private StaggeredGridLayoutManager layoutManager = null;
	private GLCategoryBrandAdapter brandAdapter = null;
	//传递数据
	private List<BrandIndexListPOJO> brandIndexList = null;
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_caterogy_layout;
	}
	
	@Override
	public void initView(View view) {
		urvList = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(view, R.id.urvList);
		urvList.setHasFixedSize(true);
		urvList.setSaveEnabled(true);
		urvList.setClipToPadding(false);
		//创建品牌分类数据
		brandAdapter = new GLCategoryBrandAdapter(mActivity, null, this);
		// Four columns stacked vertically; GLDividerGridItemDecoration draws the lines between
		// entries.
		layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
		urvList.setLayoutManager(layoutManager);
		urvList.setAdapter(brandAdapter);
		//设置Item分隔线
		GLDividerGridItemDecoration decoration = new GLDividerGridItemDecoration(mActivity);
		urvList.addItemDecoration(decoration);
	}

	/**
	 * hasMore is true only when the full grouped list is non-empty, and the adapter receives it
	 * together with the brands to show. The list is stored even when the adapter does not exist
	 * yet.
	 */
	public void setBrands(List<AggregationBrandsPOJO> shownBrands,
			List<BrandIndexListPOJO> brandIndexList) {
		this.brandIndexList = brandIndexList;
		boolean hasMore = !CollectionUtils.isCollectionEmpty(this.brandIndexList);
		if (brandAdapter != null) {
			brandAdapter.clear();
			brandAdapter.addBrands(shownBrands, hasMore);
			brandAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Does nothing before initView has created the list.
	 */
	public void scrollToTop() {
		if (this.urvList != null) {
			this.urvList.scrollVerticallyToPosition(0);
		}
	}

	/**
	 * Only the llAllCategory view is handled; taps on other view ids are ignored.
	 */
	@Override
	public void onClickItem(int position, View view) {
		switch (view.getId()) {
			case R.id.llAllCategory:
				ArrayList<BrandIndexListPOJO> dataList = new ArrayList<BrandIndexListPOJO>();
				// Copies the stored list into an ArrayList so it can go into the Intent as a
				// Serializable extra.
				dataList.addAll(brandIndexList);
				Intent intent = new Intent(mActivity, AllBrandActivity.class);
				intent.putExtra("param-value", dataList);
				mActivity.startActivity(intent);
				break;
		}
	}

	@Override
	public void onChildClick(int groupPosition, int childPosition, View view) {
		view.getId();
	}

	/**
	 * Counts attached child views, so it reports empty before the first layout even when brands
	 * are set.
	 */
	public boolean isEmpty() {
		return this.urvList == null || this.urvList.getChildCount() == 0;
	}

}
