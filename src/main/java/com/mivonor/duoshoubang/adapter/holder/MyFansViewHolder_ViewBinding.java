/*
 * Binds and clears the four view fields of MyFansViewHolder in the form ButterKnife generates: the
 * constructor fills them from the source view, and unbind sets them back to null.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class MyFansViewHolder_ViewBinding implements Unbinder {
    private MyFansViewHolder target;

    @UiThread
    public MyFansViewHolder_ViewBinding(MyFansViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has another type, naming the field in the message.
        target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.avatar, "field \'mAvatarImageView\'", ImageView.class);
        target.mNickNameTextView = Utils.findRequiredViewAsType(source, R.id.nick_name, "field \'mNickNameTextView\'", TextView.class);
        target.mVipLevelTextView = Utils.findRequiredViewAsType(source, R.id.vip_level, "field \'mVipLevelTextView\'", TextView.class);
        target.mMoneyTextView = Utils.findRequiredViewAsType(source, R.id.profit_money, "field \'mMoneyTextView\'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind call throw rather than repeat.
        MyFansViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAvatarImageView = null;
        target.mNickNameTextView = null;
        target.mVipLevelTextView = null;
        target.mMoneyTextView = null;
    }
}
