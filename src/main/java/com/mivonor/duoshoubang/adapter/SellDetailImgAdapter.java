/*
 * Shows the products of one order as a horizontal strip of square images inside
 * SellDetailAdapter's multi-product rows. Each ImageView is built in code and sized from the
 * screen width so that four fit across. Glide loads each product's main image into its view. Taps
 * are forwarded with the image's index to the listener set through setOnItemClickListener, if one
 * is set.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnViewPositionListener;
import com.mivonor.duoshoubang.pojo.ItemOrderPOJO;
import com.mivonor.duoshoubang.util.DeviceUtil;

import java.util.List;

/**
 * Desc ${卖货历史}
 */
public class SellDetailImgAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The order's product list, used as given; getItemCount reads its size, so it must not be
     * null.
     */
    private List<ItemOrderPOJO> items;

    private OnViewPositionListener mOnItemClickListener;

    public SellDetailImgAdapter(Context mContext, List<ItemOrderPOJO> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindImageViewHolder((ImageViewHolder)viewHolder, position);
    }

    @Override public int getItemCount() {
        return items.size();
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        int padding = DeviceUtil.dp2px(10.0F);
        // Worked example: a 1080px screen and 30px padding give (1080 - 30) / 4 - 30 = 232px. With
        // the left margin each image takes 262px, and four take 1048px, which fits within 1050px.
        int width = (DeviceUtil.getScreenWidth() - padding) /4 - padding;
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(width, width);
        // Only a left margin is set, so the gaps fall between images and before the first one.
        layoutParams.leftMargin = padding;
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.drawable.shape_white_border_gray_corner2);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ImageViewHolder(imageView);
    }

    public void bindImageViewHolder(ImageViewHolder viewHolder, final int position) {
        // The image at this index is loaded fresh on each bind, replacing whatever the recycled
        // view showed.
        Glide.with(mContext).load(items.get(position).getMainImage()).into(viewHolder.imageView);
        // The listener is replaced on every bind so the captured position follows the recycled
        // holder.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
               // The listener field is read at tap time, so a listener set after binding still
               // takes effect.
               if(mOnItemClickListener != null){
                   mOnItemClickListener.onViewPositionClick(view, position);
               }
            }
        });
    }

    public void setOnItemClickListener(OnViewPositionListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The holder's item view is the ImageView itself, so the cast always matches what
            // createImageViewHolder builds.
            imageView = (ImageView) itemView;
        }
    }
}
