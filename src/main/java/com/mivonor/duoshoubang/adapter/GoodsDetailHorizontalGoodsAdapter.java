/*
 * Feeds a horizontal list of recommended goods, where each row shows an image, a title, a current
 * price and a struck-through original price. onCreateViewHolder inflates a fixed-width item and
 * wraps it in a ViewHolder that ButterKnife fills. onBindViewHolder reads the USAListPOJO at the
 * position and fills the views. It also installs a click listener that reports the view and
 * position to the listener set through setOnItemClickListener, if one is set.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnViewPositionListener;
import com.mivonor.duoshoubang.logic.LabelViewBuilder;
import com.mivonor.duoshoubang.pojo.USAListPOJO;
import com.mivonor.duoshoubang.util.DeviceUtil;

import java.util.List;

/**
 * 详情页 推荐列表
 */

public class GoodsDetailHorizontalGoodsAdapter extends RecyclerView.Adapter<GoodsDetailHorizontalGoodsAdapter.ViewHolder> {

    /**
     * The list is held by reference, not copied, and getItemCount and binding read it directly, so
     * any change to it must be followed by a notify call.
     */
    private List<USAListPOJO> goodsList;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnViewPositionListener mOnItemClickListener;

    private LabelViewBuilder goodsLogic;

    public GoodsDetailHorizontalGoodsAdapter(Context context, List<USAListPOJO> goodsList) {
        this.mContext = context;
        this.goodsList = goodsList;

        mInflater = LayoutInflater.from(mContext);

        goodsLogic = new LabelViewBuilder(mContext);
    }

    public void setOnItemClickListener(OnViewPositionListener l) {
        this.mOnItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated without a parent, so the root's layout attributes from XML are not
        // applied; the next lines set the layout params explicitly.
        View view = mInflater.inflate(R.layout.item_horizontal_goods, null);
        // Each item is 114 dp wide, which is 342 pixels at a density of 3, and as tall as its
        // content.
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(DeviceUtil.dp2px(114.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(param);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final USAListPOJO usaListPOJO = goodsList.get(position);

        Glide.with(mContext).load(usaListPOJO.getItemImgUrl()).into(holder.mGoodsImage);

        holder.mNameTextView.setText(usaListPOJO.getItemTitle());
        // Both prices are shown as a leading ¥ sign followed by the getter's value as string
        // concatenation renders it.
        holder.mNewPriceTextView.setText("¥" + usaListPOJO.getItemCurPrice());
        holder.mOldPriceTextView.setText("¥" + usaListPOJO.getItemOriPrice());
        // Strike-through is added to the paint's existing flags. It runs on every bind,
        // so recycled holders keep it.
        holder.mOldPriceTextView.getPaint().setFlags(holder.mOldPriceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A new listener is created on every bind and captures this bind's position. It checks for
        // a listener only at click time, so a listener set later still receives clicks.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onViewPositionClick(v, position);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps the item root so the adapter can attach the click listener to it.
         */
        private View rootView;
        @BindView(R.id.goods_img)
        ImageView mGoodsImage;
        @BindView(R.id.goods_name)
        TextView mNameTextView;
        @BindView(R.id.goods_new_price)
        TextView mNewPriceTextView;
        @BindView(R.id.goods_old_price)
        TextView mOldPriceTextView;
        @BindView(R.id.layout_label)
        RelativeLayout mLabelLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            // The @BindView fields stay null until this call fills them through the matching
            // ViewHolder_ViewBinding class.
            ButterKnife.bind(this, itemView);
        }

    }
}
