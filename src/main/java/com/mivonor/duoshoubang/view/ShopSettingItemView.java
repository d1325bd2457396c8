/*
 * A settings row showing a label, an optional data text and an optional round image, which can be
 * set in XML or in code. The constructor inflates the row into itself, binds the three child views
 * and then feeds the XML values through the same setters used from code. A null data string hides
 * the data text, and a zero resource id hides the image.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;

public class ShopSettingItemView extends LinearLayout {


    @BindView(R.id.label)
    TextView mLabelTextView;
    @BindView(R.id.data)
    TextView mDataTextView;
    @BindView(R.id.avatar)
    CircleImageView mAvatarImageView;

    public ShopSettingItemView(Context context) {
        this(context, null);
    }

    public ShopSettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopSettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the layout's children to this LinearLayout and returns
        // this, so binding runs against the row itself.
        View view = inflater.inflate(R.layout.layout_shop_setting_item, this);
        ButterKnife.bind(this, view);

        // The attributes are read by position in the styleable (0 label, 1 data, 2 image); a
        // missing attribute yields null or 0, which the setters turn into an empty label or a
        // hidden view.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShopSettingItemView);
        String label = ta.getString(0);
        String data = ta.getString(1);
        int imageRes = ta.getResourceId(2, 0);
        // Recycled before the setters run, since only the copied values are used afterwards.
        ta.recycle();

        this.setLabel(label);
        this.setData(data);
        this.setImgRes(imageRes);
    }

    public void setLabel(String label) {
        mLabelTextView.setText(label == null ? "" : label);
    }

    public void setData(String data) {
        if (data == null) {
            mDataTextView.setVisibility(GONE);
        } else {
            mDataTextView.setVisibility(VISIBLE);
            mDataTextView.setText(data == null ? "" : data);
        }
    }

    public void setImgRes(@DrawableRes int resId) {
        if (resId == 0) {
            mAvatarImageView.setVisibility(GONE);
        } else {
            mAvatarImageView.setVisibility(VISIBLE);
            // A zero id hides the image instead of setting it.
            mAvatarImageView.setImageResource(resId);
        }
    }

    public void setImageUrl(String url) {
        // Visibility is left unchanged, so after setImgRes(0) the loaded image stays hidden.
        Glide.with(getContext()).load(url).into(mAvatarImageView);
    }

}
