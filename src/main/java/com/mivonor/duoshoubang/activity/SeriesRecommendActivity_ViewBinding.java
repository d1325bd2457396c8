/*
 * Binds the ten share-card views of SeriesRecommendActivity, including the avatar, shop and user
 * names, header image, goods count, goods grid, QR code and warning text, to their fields by id.
 * unbind nulls every one of them. The single-argument constructor looks the views up from the
 * window's decor view, so the content must already be set when it runs.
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

public class SeriesRecommendActivity_ViewBinding implements Unbinder {
  private SeriesRecommendActivity target;

  @UiThread
  public SeriesRecommendActivity_ViewBinding(SeriesRecommendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeriesRecommendActivity_ViewBinding(SeriesRecommendActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source with the given type, or binding stops with
    // an error that names the quoted field.
    target.mShareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mShareLayout'", LinearLayout.class);
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.share_avatar, "field 'mAvatarImageView'", ImageView.class);
    target.mShopNameTextView = Utils.findRequiredViewAsType(source, R.id.share_shop_name, "field 'mShopNameTextView'", TextView.class);
    target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.share_user_name, "field 'mUserNameTextView'", TextView.class);
    target.mHeaderImageView = Utils.findRequiredViewAsType(source, R.id.share_header_img, "field 'mHeaderImageView'", ImageView.class);
    target.mCountTextView = Utils.findRequiredViewAsType(source, R.id.share_goods_num, "field 'mCountTextView'", TextView.class);
    target.mImageTextLayout = Utils.findRequiredViewAsType(source, R.id.share_layout_img_text, "field 'mImageTextLayout'", LinearLayout.class);
    // The goods area is the platform android.widget.GridLayout, so the layout's view must be that
    // class for the cast to succeed.
    target.mGoodsLayout = Utils.findRequiredViewAsType(source, R.id.share_layout_goods, "field 'mGoodsLayout'", GridLayout.class);
    target.mQrCodeImageView = Utils.findRequiredViewAsType(source, R.id.share_qr_code, "field 'mQrCodeImageView'", ImageView.class);
    target.mShareWarningTextView = Utils.findRequiredViewAsType(source, R.id.shareWarningText, "field 'mShareWarningTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeriesRecommendActivity target = this.target;
    // Clearing target first makes any later unbind call throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field nulled here matches one assignment in the constructor, ten in all.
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
