/*
 * Binds fourteen ImageTextShareActivity fields to views in its layout and routes clicks on the
 * back button and both footer buttons to target.doClick. The constructor looks up each field by id
 * and keeps the three clickable views so unbind can detach their listeners. unbind nulls every
 * field and listener, and throws if it is called a second time.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.view.CircleImageView;

public class ImageTextShareActivity_ViewBinding implements Unbinder {
  private ImageTextShareActivity target;

  /**
   * Kept only so unbind can remove the listener set on it; the same holds for the two footer
   * views.
   */
  private View backView;

  private View footerLeftButtonView;

  private View footerRightButtonView;

  @UiThread
  public ImageTextShareActivity_ViewBinding(ImageTextShareActivity target) {
    // Without an explicit root, views are searched in the activity's decor view, which covers the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageTextShareActivity_ViewBinding(final ImageTextShareActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is not found or the view has
    // another type, so a layout missing one of these ids fails at bind time.
    target.mGoodsImageView = Utils.findRequiredViewAsType(source, R.id.goods_image, "field 'mGoodsImageView'", ImageView.class);
    target.mLabelImageView = Utils.findRequiredViewAsType(source, R.id.label_image, "field 'mLabelImageView'", ImageView.class);
    // The avatar is typed as CircleImageView, so the layout must use that class for R.id.avatar.
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarImageView'", CircleImageView.class);
    target.mShopNameTextView = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'mShopNameTextView'", TextView.class);
    target.mGoodsNameTextView = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'mGoodsNameTextView'", TextView.class);
    target.mNewPriceTextView = Utils.findRequiredViewAsType(source, R.id.new_price, "field 'mNewPriceTextView'", TextView.class);
    target.mOldPriceTextView = Utils.findRequiredViewAsType(source, R.id.old_price, "field 'mOldPriceTextView'", TextView.class);
    target.mCodeImageView = Utils.findRequiredViewAsType(source, R.id.code_image, "field 'mCodeImageView'", ImageView.class);
    target.mBottomIconImageView = Utils.findRequiredViewAsType(source, R.id.bottom_icon, "field 'mBottomIconImageView'", ImageView.class);
    target.mCountryTextView = Utils.findRequiredViewAsType(source, R.id.share_country, "field 'mCountryTextView'", TextView.class);
    target.mCountryImageView = Utils.findRequiredViewAsType(source, R.id.share_country_img, "field 'mCountryImageView'", ImageView.class);
    target.mScanDetailTitleTextView = Utils.findRequiredViewAsType(source, R.id.scan_detail_title, "field 'mScanDetailTitleTextView'", TextView.class);
    target.mScanDetailTextView = Utils.findRequiredViewAsType(source, R.id.scan_detail, "field 'mScanDetailTextView'", TextView.class);
    target.mShareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mShareLayout'", RelativeLayout.class);
    // Click views are fetched untyped because only setOnClickListener is needed; the description
    // names the method they feed.
    backView = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
    // The debouncing listener drops a click that comes right after another, before the activity's
    // own ClickThrottle check runs.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    footerLeftButtonView = Utils.findRequiredView(source, R.id.footer_left_button, "method 'doClick'");
    footerLeftButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    footerRightButtonView = Utils.findRequiredView(source, R.id.footer_right_button, "method 'doClick'");
    footerRightButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageTextShareActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsImageView = null;
    target.mLabelImageView = null;
    target.mAvatarImageView = null;
    target.mShopNameTextView = null;
    target.mGoodsNameTextView = null;
    target.mNewPriceTextView = null;
    target.mOldPriceTextView = null;
    target.mCodeImageView = null;
    target.mBottomIconImageView = null;
    target.mCountryTextView = null;
    target.mCountryImageView = null;
    target.mScanDetailTitleTextView = null;
    target.mScanDetailTextView = null;
    target.mShareLayout = null;

    // Listeners are cleared before the view references are dropped, so the views no longer hold
    // the anonymous listeners that reference the activity.
    backView.setOnClickListener(null);
    backView = null;
    footerLeftButtonView.setOnClickListener(null);
    footerLeftButtonView = null;
    footerRightButtonView.setOnClickListener(null);
    footerRightButtonView = null;
  }
}
