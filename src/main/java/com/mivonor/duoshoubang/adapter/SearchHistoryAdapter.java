/*
 * Lists recent search entries as rows that show a type label and the entry text. It also holds
 * paging state (page, loading, noMore, error) and a footer view for a caller driving incremental
 * loading. setItems replaces the list and restarts paging at page 1, while appendItems adds to the
 * list already held.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.SearchItemPOJO;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
	private final Context mContext;
	private List<SearchItemPOJO> items;
	private LayoutInflater layoutInflater;
	/**
	 * Pages count from 1; nextPage and resetPage are the only other changes besides setItems.
	 */
	private int page = 1;
	private boolean loading;
	private boolean noMore;
	private boolean error;
	private View footerView;

	public SearchHistoryAdapter(Context context, List<SearchItemPOJO> items) {
		mContext = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The inflater is created on the first row that needs inflating and then reused.
			if (layoutInflater == null) {
				layoutInflater = LayoutInflater.from(mContext);
			}
			convertView = layoutInflater.inflate(R.layout.search_nearl_item,
					parent, false);
			holder = new ViewHolder();
			holder.content = (TextView) convertView
					.findViewById(R.id.search_nearly_content);
			holder.type = (TextView) convertView
					.findViewById(R.id.search_nearly_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(holder, items.get(position));
		return convertView;
	}

	private void bindView(ViewHolder holder, SearchItemPOJO pojo) {
		String type;
		// Type code 1 and type code 4 each get their own label; every other code shows the
		// fallback label.
		switch (pojo.getType()) {
		case 1:
			type = "品牌";
			break;
		case 4:
			type = "官网";
			break;
		default:
			type = "未知";
			break;
		}
		holder.type.setText(type);
		holder.content.setText(pojo.getText());
	}

	static class ViewHolder {
		TextView type;
		TextView content;
	}

	/**
	 * Adds into the list object already held, which is the same object the caller passed in, and
	 * is skipped when either list is null.
	 */
	public void appendItems(List<SearchItemPOJO> list) {
		if(list==null||items==null){
			return;
		}
		items.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Resets page to 1 and clears noMore, but leaves loading and error as they were; a null list
	 * is ignored.
	 */
	public void setItems(List<SearchItemPOJO> items) {
		if(items==null){
			return;
		}
		page = 1;
		noMore = false;
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		if (items == null || position < 0 || position >= items.size()) {
			return null;
		} else {
			return items.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getPage() {
		return page;
	}

	public void nextPage() {
		page += 1;
	}

	public void resetPage() {
		page = 1;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public boolean isNoMore() {
		return noMore;
	}

	public void setNoMore(boolean noMore) {
		this.noMore = noMore;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public View getFooterView() {
		return footerView;
	}

	public void setFooterView(View footerView) {
		this.footerView = footerView;
	}

}
