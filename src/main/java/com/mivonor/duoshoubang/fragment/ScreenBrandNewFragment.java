/*
 * Shows all brands as a full-screen panel inside HaiTaoFiltrateActivity: a list grouped by key
 * with sticky headers, a side letter bar, and back, reset and confirm controls. Unlike the version
 * with a "全部" row, every row is a real brand that toggles on its own. Each toggle updates the
 * shared ScreenValues and the local selectedBrandNames map, then asks the host activity to request
 * filter conditions again. Back and confirm both hide the host's allLayout, and reset clears every
 * selection. The letter index and list are rebuilt from brandGroups whenever updateBrands runs
 * after the view is ready.
 */
package com.mivonor.duoshoubang.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.HaiTaoFiltrateActivity;
import com.mivonor.duoshoubang.adapter.BrandRecommendSimpleNewAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.listener.StringCallback;
import com.mivonor.duoshoubang.pojo.ScreenBrandChildPOJO;
import com.mivonor.duoshoubang.pojo.ScreenBrandPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.EnLetterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScreenBrandNewFragment extends BaseFragment implements OnItemClickListener, ClickUtil.OnNoFastClickListener {

	private View view;
	private EnLetterView letterBar;
	private UltimateRecyclerView mRecyclerView;
	private BrandRecommendSimpleNewAdapter adapter;
	private List<ScreenBrandPOJO> brandGroups = new ArrayList<ScreenBrandPOJO>();
	private List<ScreenBrandChildPOJO> brandItems = new ArrayList<ScreenBrandChildPOJO>();
	/**
	 * Key to the first row of its group; its insertion order becomes the order of letters on the
	 * bar.
	 */
	public Map<String, Integer> letterIndex = new LinkedHashMap<String, Integer>();
	/**
	 * Becomes true only at the end of initView(View), once the adapter exists for updateBrands to
	 * use.
	 */
	private boolean dataReady = false;
	private ScreenValues screenValues;

	private LinearLayout topLayout;
	private HaiTaoFiltrateActivity activity;
	private ImageView backView;//返回
	private TextView titleView;//标题
	private TextView resetView;//重置
	private TextView sureView;//确定

	/**
	 * Brand id to brand name for brands toggled on in this panel; it is null until loadArguments
	 * runs.
	 */
	public HashMap<Long,String> selectedBrandNames;

	/**
	 * Called before the view is ready, this only stores the groups; afterwards it rebuilds rows
	 * and the letter index and hands the rows to the adapter.
	 */
	public void updateBrands(List<ScreenBrandPOJO> list) {
		brandGroups.clear();
		brandGroups.addAll(list);
		if (dataReady) {
			buildBrandList();
			buildLetterIndex();
			adapter.setData(brandItems);
		}
	}

	public void setScreenValues(ScreenValues values) {
		this.screenValues = values;
	}

	@Override
	public int getLayoutId() {
		return R.layout.screen_enletterview_new;
	}

	@Override
	public void initView(View layout) {
		this.view = layout;
		loadArguments();
		initView();
		// The host is cast after the views are built, so the click handler depends on
		// initView(View) having finished.
		activity = (HaiTaoFiltrateActivity) mActivity;
		dataReady = true;
	}

	private void loadArguments() {
		Bundle args = getArguments();
		ArrayList<ScreenBrandPOJO> list = args.getParcelableArrayList("list");
		// A missing "list" argument is skipped; otherwise the groups are appended to whatever
		// brandGroups already holds.
		if(list != null){
			brandGroups.addAll(list);
		}
		selectedBrandNames = new HashMap<>();
	}

	private void initView() {
		TextView overlay = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.character);
		letterBar = (EnLetterView) ResourceUtil.findViewByIdSafe(view, R.id.letter_bar);
		letterBar.setTextView(overlay);
		letterBar.setTextSize(10);

		backView = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.img_back);
		titleView = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tv_title);
		resetView = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tv_reset);
		sureView = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tv_sure);
		topLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.ll_top);
		titleView.setText("所有品牌");

		mRecyclerView = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(view, R.id.sticky_list);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setSaveEnabled(true);
		mRecyclerView.setClipToPadding(false);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		// 设置侧边字母栏的事件
		letterBar.setOnTouchingLetterChangedListener(new StringCallback() {

			@Override
			public void onStringResult(String letter) {
				Integer index = letterIndex.get(letter);
				if (index != null) {
					mRecyclerView.scrollVerticallyToPosition(index);
				}
			}

		});
		// Rows must be built before the letter index, which reads their keys, and both before the
		// adapter gets the rows.
		buildBrandList();
		buildLetterIndex();
		setupAdapter();

		// The top layout and title also get this listener, but onNoFastClick acts only on back,
		// reset and confirm.
		ClickUtil.setOnNoFastClickListener(backView, this);
		ClickUtil.setOnNoFastClickListener(resetView, this);
		ClickUtil.setOnNoFastClickListener(sureView, this);
		ClickUtil.setOnNoFastClickListener(topLayout, this);
		ClickUtil.setOnNoFastClickListener(titleView, this);
	}

	// 构建品牌列表
	private void buildBrandList() {
		// There is no "全部" row, so row indexes match brand positions directly.
		brandItems.clear();

		for (int i = 0; i < brandGroups.size(); i++) {
			ScreenBrandPOJO group = brandGroups.get(i);
			List<ScreenBrandChildPOJO> groupItems = group.getBrands();
			for (int j = 0; j < groupItems.size(); j++) {
				groupItems.get(j).setKey(group.getKey()); // 给子item添加key,之后用于判断是否分组
				groupItems.get(j).setKeyId(group.getKeyId());
			}
			brandItems.addAll(groupItems);
		}

		// Stored brand ids are applied only when screenValues and its id map both exist; otherwise
		// every row starts unselected.
		if (screenValues != null && screenValues.getBrandIds() != null && screenValues.getBrandIds().size() > 0) {
			selectBrands();
		}
	}

	// 选中已选的子item
	private void selectBrands() {
		// Only the first row whose brandId matches a stored id is marked.
		for (Map.Entry<String, Long> en : screenValues.getBrandIds().entrySet()) {
			long id = en.getValue();
			for (int j = 0; j < brandItems.size(); j++) {
				if (brandItems.get(j).getBrandId() == id) {
					brandItems.get(j).setSelect(true);
					break;
				}
			}
		}

	}

	// 构建字母索引
	private void buildLetterIndex() {
		letterIndex.clear();
		String preKey = "";
		// Example: keys "A","B","B" at rows 0..2 give {A:0, B:1}; a key equal to the previous
		// row's key adds nothing.
		for (int i = 0; i < brandItems.size(); i++) {
			ScreenBrandChildPOJO item = brandItems.get(i);
			if (!item.getKey().equals(preKey)) {
				letterIndex.put(item.getKey(), i);
			}
			preKey = item.getKey();
		}
		letterBar.setLetters(letterIndex.keySet()
				.toArray(new String[] {}));
	}

	// 给列表设置适配器
	private void setupAdapter() {
		adapter = new BrandRecommendSimpleNewAdapter(mActivity,
				new ArrayList<>(), this);
		adapter.setData(brandItems);
		// 设置顶部key
		StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(
				adapter);
		mRecyclerView.addItemDecoration(headersDecor);
		mRecyclerView.setAdapter(adapter);
	}

	@Override
	public void onClickItem(int position, View view) {
			// Every position is a brand here; the row's select flag is flipped before the name and
			// id are read.
			ScreenBrandChildPOJO itemPojo = brandItems.get(position);
			itemPojo.setSelect(!itemPojo.isSelect());
			String brandName = itemPojo.getBrandName();
			if(itemPojo.isSelect()){
				// screenValues is keyed by brand name, while selectedBrandNames is keyed by brand
				// id.
				screenValues.setBrand(brandName, itemPojo.getBrandId());
				selectedBrandNames.put(itemPojo.getBrandId(),brandName);
			}else{
				screenValues.removeBrand(brandName);
				selectedBrandNames.remove(itemPojo.getBrandId());
			}
			// Refresh the list before asking the host to request filter conditions again.
			adapter.notifyDataSetChanged();
			((HaiTaoFiltrateActivity) mActivity).requestFiltrateCondition();
			EventConstants.onEventWithParam(mActivity, "Screen", "Brand", brandName);
	}

	/**
	 * Resets every row together with both selection stores, then asks the host to request
	 * conditions again.
	 */
	private void clearSelection(){
		for(int i=0;i<brandItems.size();i++){
			brandItems.get(i).setSelect(false);
		}
		adapter.notifyDataSetChanged();
		screenValues.clearBrand();
		selectedBrandNames.clear();
		((HaiTaoFiltrateActivity) mActivity).requestFiltrateCondition();
		EventConstants.onEventWithParam(mActivity, "Screen", "Brand", "全部");
	}

	@Override
	public void onNoFastClick(View v) {
		// Back and confirm do the same thing: hide the host's allLayout, keeping the current
		// selection.
		switch (v.getId()) {
			case R.id.img_back:
				activity.allLayout.setVisibility(View.GONE);
				break;
			case R.id.tv_reset:
				clearSelection();
				break;
			case R.id.tv_sure:
				activity.allLayout.setVisibility(View.GONE);
				break;
		}
	}
}
