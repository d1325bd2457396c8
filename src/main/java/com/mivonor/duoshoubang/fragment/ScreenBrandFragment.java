/*
 * Shows a brand filter as a flat list grouped by key, with sticky section headers and a side
 * letter bar that jumps to each group, and a synthetic "全部" (all) row at the top. Brand groups
 * come from the "list" argument or from updateBrands; buildBrandList flattens them into
 * brandItems, and buildLetterIndex maps each key to the first row of its group. Selections are
 * mirrored into the shared ScreenValues, and the host FiltrateScreenActivity is asked to fetch
 * conditions again. screenValues must be set before the view is initialised, because building the
 * list reads it.
 */
package com.mivonor.duoshoubang.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.FiltrateScreenActivity;
import com.mivonor.duoshoubang.adapter.BrandRecommendSimpleAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.listener.StringCallback;
import com.mivonor.duoshoubang.pojo.ScreenBrandChildPOJO;
import com.mivonor.duoshoubang.pojo.ScreenBrandPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.EnLetterView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScreenBrandFragment extends BaseFragment implements
		OnItemClickListener {

	private View view;
	private EnLetterView letterBar;
	private UltimateRecyclerView mRecyclerView;
	private BrandRecommendSimpleAdapter adapter;
	/**
	 * Source groups as received; each one holds its own child brands.
	 */
	private List<ScreenBrandPOJO> brandGroups = new ArrayList<ScreenBrandPOJO>();
	/**
	 * Flattened rows shown by the adapter; row 0 is always the "全部" item and the brands follow
	 * group by group.
	 */
	private List<ScreenBrandChildPOJO> brandItems = new ArrayList<ScreenBrandChildPOJO>();
	/**
	 * Key to the first row index of that key's group; insertion order gives the letter order shown
	 * on the bar.
	 */
	public Map<String, Integer> letterIndex = new LinkedHashMap<String, Integer>();
	/**
	 * Set only once the views and adapter exist; until then updateBrands just stores the groups.
	 */
	private boolean dataReady = false;
	private ScreenValues screenValues;

	/**
	 * Before the view is ready this only replaces brandGroups, and loadArguments will then skip
	 * the argument list because the groups are no longer empty.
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
		return R.layout.screen_enletterview;
	}

	@Override
	public void initView(View layout) {
		this.view = layout;
		// Arguments must be loaded before initView, since initView builds the list from
		// brandGroups.
		loadArguments();
		initView();
		dataReady = true;
	}

	private void loadArguments() {
		Bundle args = getArguments();
		ArrayList<ScreenBrandPOJO> list = args.getParcelableArrayList("list");
		// Groups already passed in through updateBrands take precedence over the argument list.
		if (brandGroups.isEmpty()) {
			brandGroups.addAll(list);
		}
	}

	private void initView() {
		TextView overlay = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.character);
		letterBar = (EnLetterView) ResourceUtil.findViewByIdSafe(view, R.id.letter_bar);
		letterBar.setTextView(overlay);
		letterBar.setTextSize(10);
		mRecyclerView = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(view, R.id.sticky_list);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setSaveEnabled(true);
		mRecyclerView.setClipToPadding(false);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		// 设置侧边字母栏的事件
		letterBar.setOnTouchingLetterChangedListener(new StringCallback() {

			@Override
			public void onStringResult(String letter) {
				// A letter with no group in this list maps to null, so the list does not scroll.
				Integer index = letterIndex.get(letter);
				if (index != null) {
					mRecyclerView.scrollVerticallyToPosition(index);
				}
			}

		});
		buildBrandList();
		buildLetterIndex();
		setupAdapter();
	}

	// 构建品牌列表，首项为“全部”
	private void buildBrandList() {
		brandItems.clear();
		ScreenBrandChildPOJO allItem = new ScreenBrandChildPOJO("", "全部", "",
				-1, -1, false);
		brandItems.add(allItem);

		// Each child is stamped with its group's key and keyId so the flat list still knows where
		// each section starts.
		for (int i = 0; i < brandGroups.size(); i++) {
			ScreenBrandPOJO group = brandGroups.get(i);
			List<ScreenBrandChildPOJO> groupItems = group.getBrands();
			for (int j = 0; j < groupItems.size(); j++) {
				groupItems.get(j).setKey(group.getKey()); // 给子item添加key,之后用于判断是否分组
				groupItems.get(j).setKeyId(group.getKeyId());
			}
			brandItems.addAll(groupItems);
		}

		// With no stored brand ids, the "全部" row is marked instead.
		if (screenValues.getBrandIds().size() > 0) {
			selectBrands();
		} else { // 默认选中全部
			brandItems.get(0).setSelect(true);
		}
	}

	// 选中已选的子item
	private void selectBrands() {
		// For each stored id, only the first row with that brandId is marked, because of the
		// break.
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
		// Example: keys "A","A","B" at rows 1..3 give {A:1, B:3}; a row whose key equals the
		// previous row's key (or the empty starting value) adds no entry.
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
		// The adapter is created empty and then given brandItems; the sticky header decoration
		// reads its headers from this adapter.
		adapter = new BrandRecommendSimpleAdapter(mActivity,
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
		// Any row after 0 is a brand and toggles on its own; row 0 is the "全部" row.
		if (position > 0) {
			ScreenBrandChildPOJO itemPojo = brandItems.get(position);
			itemPojo.setSelect(!itemPojo.isSelect());
			String brandName = itemPojo.getBrandName();
			if(itemPojo.isSelect()){
				screenValues.setBrand(brandName, itemPojo.getBrandId());
			}else{
				screenValues.removeBrand(brandName);
			}
			// Picking a brand always clears the "全部" mark.
			brandItems.get(0).setSelect(false);
			adapter.notifyDataSetChanged();
			((FiltrateScreenActivity) mActivity).fetchConditions();
			EventConstants.onEventWithParam(mActivity, "Screen", "Brand", brandName);
		}else{ //全部
			clearSelection();
		}
	}

	private void clearSelection(){
		for(int i=0;i<brandItems.size();i++){
			brandItems.get(i).setSelect(false);
		}
		// After every row is cleared, only "全部" is shown selected, matching the emptied brand set
		// in screenValues.
		brandItems.get(0).setSelect(true);
		adapter.notifyDataSetChanged();
		screenValues.clearBrand();
		((FiltrateScreenActivity) mActivity).fetchConditions();
		EventConstants.onEventWithParam(mActivity, "Screen", "Brand", "全部");
	}
}
