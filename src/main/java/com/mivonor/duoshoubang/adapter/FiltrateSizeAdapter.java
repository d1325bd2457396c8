/*
 * Drives a sticky-header grid of size cells on FiltrateScreenActivity, with each ScreenSizePOJO's
 * key name choosing its header group and whether it edits the US or EU size list in ScreenValues.
 * Views are reused through holders stored in tags, and each bind sets a click listener that
 * toggles selection. That listener updates ScreenValues, turns the title view black, calls
 * fetchConditions on the activity and refreshes the grid. setScreenValues must be called before a
 * recognised size is clicked, and the Context must be a FiltrateScreenActivity because the click
 * casts it.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.FiltrateScreenActivity;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.pojo.ScreenSizePOJO;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class FiltrateSizeAdapter extends BaseAdapter implements
		StickyGridHeadersSimpleAdapter {
	private Context mContext;
	private List<ScreenSizePOJO> items;
	private ScreenValues screenValues;
	private TextView titleView;
	private final int indexPaddingLeft = DeviceUtil.dp2px(13.0f);
	private final int gridMargin = DeviceUtil.dp2px(5.0f);
	private final int mWidth = DeviceUtil.dp2px(40.0f);
	private final int mHeight = DeviceUtil.dp2px(30.0f);
	private LayoutInflater mInflater;

	/**
	 * The title view is held only so that any size click can recolour it.
	 */
	public FiltrateSizeAdapter(Context context, List<ScreenSizePOJO> items,
			TextView title) {
		this.mContext = context;
		this.items = items;
		this.titleView = title;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setScreenValues(ScreenValues screenValues) {
		this.screenValues = screenValues;
	}

	/**
	 * Ignores a null argument, and also any call while the current list is null, so an adapter
	 * built with null items keeps showing nothing.
	 */
	public void updateItems(List<ScreenSizePOJO> items) {
		if (items == null || this.items == null) {
			return;
		}
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.brand_recommend_index_header,
					parent, false);
			holder = new HeaderHolder();
			holder.indexView = (TextView) convertView
					.findViewById(R.id.item_index);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}
		// Assumes a non-null list and a valid position; the header text is taken from the item at
		// position.
		bindHeader(holder, items.get(position));
		return convertView;
	}

	private void bindHeader(HeaderHolder holder, ScreenSizePOJO pojo) {
		// A null or empty key name hides the label rather than showing an empty padded row.
		if (TextUtils.isEmpty(pojo.getKeyName())) {
			holder.indexView.setVisibility(View.GONE);
		} else {
			holder.indexView.setVisibility(View.VISIBLE);
			holder.indexView.setText(pojo.getKeyName());
			holder.indexView.setPadding(indexPaddingLeft, 0, 0, 0);
		}
	}

	@Override
	public long getHeaderId(int position) {
		if (items == null) {
			return 0;
		} else {
			// one header group per size system
			switch (String.valueOf(items.get(position).getKeyName())) {
			case "欧码（中国码)":
				return 1;
			case "美码":
				return 2;
			default:
				return 0;
			}
		}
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SizeHolder holder;
		if (convertView == null) {
			// New cells are plain TextViews sized from mWidth and mHeight with gridMargin on all
			// sides; the 13sp text here is smaller than in the other size adapters.
			convertView = new TextView(mContext);
			holder = new SizeHolder();
			holder.sizeView = (TextView) convertView;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWidth, mHeight);
			params.setMargins(gridMargin, gridMargin, gridMargin, gridMargin);
			holder.sizeView.setLayoutParams(params);
			holder.sizeView.setTextSize(13.0f);
			holder.sizeView.setGravity(Gravity.CENTER);
			holder.sizeView.setBackgroundResource(R.drawable.price_border_grey);
			convertView.setTag(holder);
		} else {
			// A recycled cell already carries its holder and styling, so only the per-item values
			// are bound below.
			holder = (SizeHolder) convertView.getTag();
		}
		bindSize(holder, items.get(position));
		return convertView;
	}

	private void bindSize(SizeHolder holder, final ScreenSizePOJO sizePojo) {
		holder.sizeView.setText(String.valueOf(sizePojo.getSizeNum()));
		// Red for selected and grey otherwise; the refresh after a click is what updates this
		// colour.
		if (sizePojo.isSelect()) {
			holder.sizeView.setTextColor(ResourceUtil.getColor(R.color.standard_red));
		} else {
			holder.sizeView.setTextColor(ResourceUtil.getColor(R.color.grey5));
		}
		// The listener is replaced on every bind, so recycled cells always act on their current
		// item.
		holder.sizeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag flips before the branch, so the branch sees the new state and adds on
				// select or removes on deselect.
				sizePojo.setSelect(!sizePojo.isSelect());
				if (sizePojo.isSelect()) {
					int type = -1;
					// 0 means the US list and 1 the EU list; an unknown key keeps -1, so
					// ScreenValues is not changed, but the title colour, fetch and refresh still
					// happen.
					switch (String.valueOf(sizePojo.getKeyName())) {
					case "美码":
						type = 0;
						break;
					case "欧码（中国码)":
						type = 1;
						break;
					}
					switch (type) {
					case 0:
						screenValues.addUsSize(sizePojo.getSizeNum());
						break;
					case 1:
						screenValues.addEuSize(sizePojo.getSizeNum());
						break;
					}
				} else {
					int type = -1;
					switch (String.valueOf(sizePojo.getKeyName())) {
					case "美码":
						type = 0;
						break;
					case "欧码（中国码)":
						type = 1;
						break;
					}
					switch (type) {
					case 0:
						screenValues.removeUsSize(sizePojo.getSizeNum());
						break;
					case 1:
						screenValues.removeEuSize(sizePojo.getSizeNum());
						break;
					}
				}
				// Any size click marks the title black, whether it selected or cleared a size.
				titleView.setTextColor(ResourceUtil
						.getColor(R.color.standard_text_black));
				((FiltrateScreenActivity) mContext).fetchConditions();
				FiltrateSizeAdapter.this.notifyDataSetChanged();
			}
		});
	}

	public int getColumnWidth() {
		// Returns the cell width plus margins on both sides, for example 80 + 2 * 10 = 100 when
		// dp2px yields 80 and 10.
		return mWidth + 2 * gridMargin;
	}

	static class HeaderHolder {
		TextView indexView;
	}

	static class SizeHolder {
		TextView sizeView;
	}
}
