/*
 * Shows one fan row with avatar, name, VIP level and rebate amount, and sizes the money column so
 * that rows line up. In the constructor, ButterKnife fills the four view fields through
 * MyFansViewHolder_ViewBinding, and this must happen before the money TextView's paint is read.
 * bindData then fills one row per call.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.MyFansPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class MyFansViewHolder extends UltimateRecyclerviewViewHolder {

    @BindView(R.id.avatar)
    ImageView mAvatarImageView;

    @BindView(R.id.nick_name)
    TextView mNickNameTextView;

    @BindView(R.id.vip_level)
    TextView mVipLevelTextView;

    @BindView(R.id.profit_money)
    TextView mMoneyTextView;

    private Context mContext;
    private View itemView;
    private TextPaint mTextPaint;

    public MyFansViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);
        this.itemView = itemView;
        // Read after ButterKnife.bind, since mMoneyTextView is null until then.
        mTextPaint = mMoneyTextView.getPaint();

    }

    public void bindData(final int position, final OnItemClickListener listener,
            MyFansPOJO data, int moneyInit) {
        Glide.with(mContext).load(data.getUserAvatar()).into(mAvatarImageView);
        mNickNameTextView.setText(data.getUserName());
        mVipLevelTextView.setText(data.getVipLevel());
        // The width is fixed to that of the widest number with moneyInit + 1 digits: moneyInit 3
        // gives "1000", whose measured width plus one pixel becomes the column width. For
        // moneyInit 10 or more, the int cast saturates at Integer.MAX_VALUE.
        String temp = "" + (int) Math.pow(10, moneyInit);
        int textSize = (int) mTextPaint.measureText(temp) + 1;
        ViewGroup.LayoutParams params = mMoneyTextView.getLayoutParams();
        params.width = textSize;
        mMoneyTextView.setLayoutParams(params);
        mMoneyTextView.setText("¥" + data.getRebateAmount());
        // position is captured at bind time, and a null listener makes the click do nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItem(position, v);
                }
            }
        });
    }
}
