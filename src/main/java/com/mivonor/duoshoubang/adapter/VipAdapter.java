/*
 * Shows VIP plans in a RecyclerView, highlights the plan at mSelectedIndex and reports taps by
 * position to an OnViewPositionListener. A tap does not change mSelectedIndex. The owner moves it
 * with setSelectedIndex, and the highlight follows only when rows are bound again. Views are
 * looked up through ButterKnife in the ViewHolder constructor.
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

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnViewPositionListener;
import com.mivonor.duoshoubang.pojo.VipPlanPOJO;
import com.mivonor.duoshoubang.util.ClickThrottle;

import java.util.List;

/**
 * vip套餐列表的适配器
 */

public class VipAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<VipPlanPOJO> plans;
    private OnViewPositionListener mOnItemClickListener;
    /**
     * Starts at 0, so the first plan is highlighted before anything is chosen. No check against
     * the size of plans is made.
     */
    private int mSelectedIndex = 0;

    public VipAdapter(List<VipPlanPOJO> plans, Context mContext) {
        this.plans = plans;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The second argument receives the view type from onCreateViewHolder, not a position.
     */
    public ViewHolder createItemViewHolder(ViewGroup viewGroup, int position) {
        View layout = mInflater.inflate(R.layout.item_vip, null);
        // Inflated without a parent, so full-width, wrap-height layout params are set on the row
        // explicitly.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewHolder vh = new ViewHolder(layout);
        return vh;
    }

    public void bindViewHolder(final ViewHolder holder, final int position) {
        VipPlanPOJO vipPlanPOJO = plans.get(position);
        holder.mVipPriceTextView.setText(vipPlanPOJO.getPrice());
        holder.mVipNameTextView.setText(vipPlanPOJO.getTitle());

        // vipType 1 gets the orange title background and any other value the red one.
        if (vipPlanPOJO.getVipType() == 1) {
            holder.mVipNameTextView.setBackgroundResource(R.drawable.shape_orange_corner14);
        } else {
            holder.mVipNameTextView.setBackgroundResource(R.drawable.shape_red_corner14);
        }

        // The highlight is shown through the views' selected state on both the check image and the
        // price text.
        holder.mCheckedImageView.setSelected(position == mSelectedIndex);
        holder.mVipPriceTextView.setSelected(position == mSelectedIndex);

        // The click reports the position given at bind time. ClickThrottle filters rapid repeat
        // taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null && ClickThrottle.isClickAllowed(v)) {
                    mOnItemClickListener.onViewPositionClick(v, position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        bindViewHolder((VipAdapter.ViewHolder) viewholder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.default_vip_text)
        TextView mVipNameTextView;  //vip套餐的标题
        @BindView(R.id.default_vip_price)
        TextView mVipPriceTextView;  //vip价格
        @BindView(R.id.default_vip_checked)
        ImageView mCheckedImageView; //选中状态
        /**
         * Holds the same view as RecyclerView.ViewHolder's own itemView and hides that field by
         * name.
         */
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this,itemView);
        }
    }

    public void setOnItemClickListener(OnViewPositionListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the index and sends no change notice, so the caller must refresh the list for
     * the highlight to move.
     */
    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }
}
