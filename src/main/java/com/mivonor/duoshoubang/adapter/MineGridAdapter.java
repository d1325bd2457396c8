/*
 * Fills a grid of entries, each with an icon, a title and an optional count badge, and reports
 * taps on any entry to one OnViewPositionListener. Items are inflated at full width and 107 dp
 * height. Binding loads the icon with Glide, sets the title, and then shows or hides the badge
 * from the count. Item ids are the positions themselves.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnViewPositionListener;
import com.mivonor.duoshoubang.pojo.UserCenterPOJO;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.DeviceUtil;

import java.util.List;

public class MineGridAdapter extends RecyclerView.Adapter<MineGridAdapter.ViewHolder> {

    private List<UserCenterPOJO> gridItems;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnViewPositionListener mOnItemClickListener;

    public MineGridAdapter(List<UserCenterPOJO> gridItems, Context context) {
        this.gridItems = gridItems;
        this.mContext = context;

        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnViewPositionListener l) {
        this.mOnItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        return gridItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Because ids equal positions, an id does not follow its item when the list is reordered.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_mine_grid, null);
        // Full parent width and a fixed 107 dp height, which is 321 pixels at a density of 3.
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dp2px(107.0F));
        view.setLayoutParams(param);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        UserCenterPOJO pojo = gridItems.get(position);
        Glide.with(mContext).load(pojo.getIcon()).into(holder.mImageView);
        holder.mTextView.setText(pojo.getTitle());

        int count = pojo.getCount();
        // A count of zero or less hides the badge, and GONE also removes the space it takes.
        if (count <= 0) {
            holder.mCountTextView.setVisibility(View.GONE);
        } else {
            holder.mCountTextView.setVisibility(View.VISIBLE);
            // Counts from 1 to 99 show as digits, while 100 and above show the more_than_99 string
            // resource, so 150 shows that string.
            if (count > 99) {
                holder.mCountTextView.setText(R.string.more_than_99);
            } else {
                // count + "" turns the int into text; passing the int itself would pick the
                // setText(int) overload and treat the number as a resource id.
                holder.mCountTextView.setText(count + "");
            }
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickThrottle.isClickAllowed is consulted only when a listener exists, because
                // the null test comes first.
                if (mOnItemClickListener != null && ClickThrottle.isClickAllowed(v)) {
                    mOnItemClickListener.onViewPositionClick(v, position);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        @BindView(R.id.item_mine_grid_img)
        ImageView mImageView;
        @BindView(R.id.item_mine_grid_text)
        TextView mTextView;
        @BindView(R.id.item_mine_grid_count)
        TextView mCountTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

    }
}
