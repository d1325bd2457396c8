/*
 * Shows share items in a payment popup as a single-choice list, where each row has an image, a
 * title, an earned-fee text and a check icon. Binding reads the item's check flag to pick the
 * icon. A tap on an unchecked row clears the flag on every item, sets it on the tapped item, and
 * refreshes the whole list so only one row shows as checked.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.pojo.SharePayPOJO;
import com.mivonor.duoshoubang.util.NumberUtil;

import java.util.List;

public class PayPopupWindowAdapter extends RecyclerView.Adapter<PayPopupWindowAdapter.ShareItemViewHolder> {

    private final LayoutInflater mInflater;

    /**
     * The list is held by reference, so check-flag changes made here are visible to whoever passed
     * the list in.
     */
    private List<SharePayPOJO.ShareItemPOJO> shareItems;

    public PayPopupWindowAdapter(List<SharePayPOJO.ShareItemPOJO> shareItemArray,Context context){
        shareItems = shareItemArray;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return shareItems.size();
    }

    @Override
    public ShareItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.coustom_pay_popup_item, parent, false);

        return new ShareItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShareItemViewHolder holder, final int position) {

        final SharePayPOJO.ShareItemPOJO item = shareItems.get(position);
        // Glide is bound to the application context, so image loads are not tied to any one
        // screen's lifecycle.
        Glide.with(MyApplication.getInstance()).load(item.getImgUrl()).into(holder.shareImage);
        holder.titleText.setText(item.getItemTitle());
        // The share fee passes through NumberUtil's rounding and then its string conversion before
        // being framed by the two literal characters.
        String priceStr = "赚" + NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(item.getShareFee())) + "元";
        holder.feeText.setText(priceStr);

        if (item.isCheck()) {
            holder.checkBox.setImageResource(R.drawable.icon_checked);
        } else {
            holder.checkBox.setImageResource(R.drawable.icon_unchecked);
        }

        holder.payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row that is already checked does nothing, so tapping cannot clear the
                // selection.
                if (!item.isCheck()) {
                    int count = shareItems.size();
                    for (int i = 0; i < count; i++) {
                        shareItems.get(i).setCheck(false);
                    }
                    // The icon is set directly here, and notifyDataSetChanged then rebinds every
                    // row, which redraws the previously checked row as unchecked.
                    holder.checkBox.setImageResource(R.drawable.icon_checked);
                    item.setCheck(true);
                    notifyDataSetChanged();
                }
            }
        });

    }

    class ShareItemViewHolder extends RecyclerView.ViewHolder{
        LinearLayout payLayout;
        ImageView checkBox;
        ImageView shareImage;
        TextView titleText;
        TextView feeText;
        public ShareItemViewHolder(View itemView) {
            super(itemView);
            payLayout = (LinearLayout) itemView.findViewById(R.id.share_pay_layout);
            checkBox = (ImageView) itemView.findViewById(R.id.share_pay_checkbox);
            shareImage = (ImageView) itemView.findViewById(R.id.share_pay_img);
            titleText = (TextView) itemView.findViewById(R.id.share_pay_title);
            feeText = (TextView) itemView.findViewById(R.id.share_pay_free);
        }

    }

}
