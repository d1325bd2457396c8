/*
 * Binds ten views of ActiveDetailNewActivity's share layout to its fields through ButterKnife: the
 * container, avatar, shop and user names, header image, goods count, image-text block, goods grid,
 * QR code and warning text. Each lookup uses findRequiredViewAsType, which throws when the id is
 * absent from the source view or the view has another type, so the layout must contain all ten
 * ids. The one-argument constructor uses the activity's decor view as source, and both
 * constructors are meant for the UI thread. unbind nulls every field and refuses a second call.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class ActiveDetailNewActivity_ViewBinding implements Unbinder {
    private ActiveDetailNewActivity target;

    @UiThread
    public ActiveDetailNewActivity_ViewBinding(ActiveDetailNewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActiveDetailNewActivity_ViewBinding(ActiveDetailNewActivity target, View source) {
        this.target = target;

        // The description string names the field in the exception message when a lookup fails.
        target.mShareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mShareLayout'", LinearLayout.class);
        target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.share_avatar, "field 'mAvatarImageView'", ImageView.class);
        target.mShopNameTextView = Utils.findRequiredViewAsType(source, R.id.share_shop_name, "field 'mShopNameTextView'", TextView.class);
        target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.share_user_name, "field 'mUserNameTextView'", TextView.class);
        target.mHeaderImageView = Utils.findRequiredViewAsType(source, R.id.share_header_img, "field 'mHeaderImageView'", ImageView.class);
        target.mCountTextView = Utils.findRequiredViewAsType(source, R.id.share_goods_num, "field 'mCountTextView'", TextView.class);
        target.mImageTextLayout = Utils.findRequiredViewAsType(source, R.id.share_layout_img_text, "field 'mImageTextLayout'", LinearLayout.class);
        target.mGoodsLayout = Utils.findRequiredViewAsType(source, R.id.share_layout_goods, "field 'mGoodsLayout'", GridLayout.class);
        target.mQrCodeImageView = Utils.findRequiredViewAsType(source, R.id.share_qr_code, "field 'mQrCodeImageView'", ImageView.class);
        target.mShareWarningTextView = Utils.findRequiredViewAsType(source, R.id.shareWarningText, "field 'mShareWarningTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The local copy lets the fields be nulled after this.target is cleared, and the check
        // makes a repeated unbind throw.
        ActiveDetailNewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShareLayout = null;
        target.mAvatarImageView = null;
        target.mShopNameTextView = null;
        target.mUserNameTextView = null;
        target.mHeaderImageView = null;
        target.mCountTextView = null;
        target.mImageTextLayout = null;
        target.mGoodsLayout = null;
        target.mQrCodeImageView = null;
        target.mShareWarningTextView = null;
    }
}
