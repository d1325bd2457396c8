/*
 * Backs a sticky-header grid of sizes for HaiTaoFiltrateActivity, grouping ScreenSizePOJO items by
 * key name and mapping each key to the US or EU list in ScreenValues. Header and cell views are
 * recycled through tag holders. Each bound cell gets a click listener that toggles its item,
 * updates ScreenValues, calls requestFiltrateCondition on the activity and refreshes the grid.
 * setScreenValues must run before a recognised size is clicked, and the Context has to be a
 * HaiTaoFiltrateActivity, which the click casts to.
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
import com.mivonor.duoshoubang.activity.HaiTaoFiltrateActivity;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.pojo.ScreenSizePOJO;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class HaiTaoSizeAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
	private Context mContext;
	private List<ScreenSizePOJO> items;
	private ScreenValues screenValues;
	private final int indexPaddingLeft = DeviceUtil.dp2px(13.0f);
	private final int gridMargin = DeviceUtil.dp2px(5.0f);
	private final int mWidth = DeviceUtil.dp2px(40.0f);
	private final int mHeight = DeviceUtil.dp2px(30.0f);
	private LayoutInflater mInflater;

	public HaiTaoSizeAdapter(Context context, List<ScreenSizePOJO> items) {
		this.mContext = context;
		this.items = items;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setScreenValues(ScreenValues screenValues) {
		this.screenValues = screenValues;
	}

	/**
	 * A null argument is ignored, and so is any call made while the current list is null.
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
		// Needs a non-null list and an in-range position; the header shows the key name of the
		// item at position.
		bindHeader(holder, items.get(position));
		return convertView;
	}

	private void bindHeader(HeaderHolder holder, ScreenSizePOJO pojo) {
		// Hides the label for a null or empty key name instead of drawing an empty row.
		if (TextUtils.isEmpty(pojo.getKeyName())) {
			holder.indexView.setVisibility(View.GONE);
		} else {
			holder.indexView.setVisibility(View.VISIBLE);
			holder.indexView.setText(pojo.getKeyName());
			// Left padding here is indexPaddingLeft, a dp value.
			holder.indexView.setPadding(indexPaddingLeft, 0, 0, 0);
		}
	}

	@Override
	public long getHeaderId(int position) {
		// A null key name is caught here because a switch on a null String throws; it joins group
		// 0 like any unrecognised key.
		if (items == null || items.get(position).getKeyName() == null) {
			return 0;
		} else {
			// one header group per size system
			switch (items.get(position).getKeyName()) {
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
			// Each cell is a bare TextView. All four sides use gridMargin.
			convertView = new TextView(mContext);
			holder = new SizeHolder();
			holder.sizeView = (TextView) convertView;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWidth, mHeight);
			params.setMargins(gridMargin, gridMargin, gridMargin, gridMargin);
			holder.sizeView.setLayoutParams(params);
			holder.sizeView.setTextSize(14.0f);
			holder.sizeView.setGravity(Gravity.CENTER);
			holder.sizeView.setBackgroundResource(R.drawable.price_border_grey);
			convertView.setTag(holder);
		} else {
			// Styling was fixed when the cell was created, so reuse only needs the holder back
			// from the tag.
			holder = (SizeHolder) convertView.getTag();
		}
		bindSize(holder, items.get(position));
		return convertView;
	}

	private void bindSize(SizeHolder holder, final ScreenSizePOJO sizePojo) {
		holder.sizeView.setText(String.valueOf(sizePojo.getSizeNum()));
		// Colour follows isSelect: red when selected, grey otherwise, and it is repainted by the
		// refresh at the end of each click.
		if (sizePojo.isSelect()) {
			holder.sizeView.setTextColor(ResourceUtil.getColor(R.color.standard_red));
		} else {
			holder.sizeView.setTextColor(ResourceUtil.getColor(R.color.grey5));
		}
		// Set anew on each bind, so a recycled cell toggles the item it currently shows.
		holder.sizeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipping first lets the branch act on the new state: a newly selected size is
				// added and a cleared one is removed.
				sizePojo.setSelect(!sizePojo.isSelect());
				if (sizePojo.isSelect()) {
					int type = -1;
					// 0 selects the US list and 1 the EU list; an unknown key stays at -1 and
					// leaves ScreenValues unchanged, though the request and refresh still run.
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
				((HaiTaoFiltrateActivity) mContext).requestFiltrateCondition();
				HaiTaoSizeAdapter.this.notifyDataSetChanged();
			}
		});
	}

	public int getColumnWidth() {
		// Cell width plus both side margins; 80 and 10 from dp2px give 80 + 2 * 10 = 100.
		return mWidth + 2 * gridMargin;
	}

	static class HeaderHolder {
		TextView indexView;
	}

	static class SizeHolder {
		TextView sizeView;
	}
}
