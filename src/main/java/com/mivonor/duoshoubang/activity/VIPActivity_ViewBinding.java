/*
 * Binds VIPActivity's @BindView fields and its @OnClick handler to views in the layout. The footer
 * serves as both a field and a click target, while the back view only takes clicks. Each lookup
 * throws if the id is missing, and typed lookups also check the view class. unbind nulls the
 * fields and removes both listeners, and a second call throws IllegalStateException.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class VIPActivity_ViewBinding implements Unbinder {
  private VIPActivity target;

  private View footerView;

  private View backView;

  @UiThread
  public VIPActivity_ViewBinding(VIPActivity target) {
    // Without an explicit root, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VIPActivity_ViewBinding(final VIPActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.footer, "field 'mFooterTextView' and method 'doClick'");
    // The footer view found above is cast to TextView, failing with the field name if its type
    // differs.
    target.mFooterTextView = Utils.castView(view, R.id.footer, "field 'mFooterTextView'", TextView.class);
    footerView = view;
    // ButterKnife's debouncing listener drops taps that come in quick succession, and doClick also
    // checks ClickThrottle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    target.mVipDescLayout = Utils.findRequiredViewAsType(source, R.id.vip_desc_layout, "field 'mVipDescLayout'", LinearLayout.class);
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarImageView'", ImageView.class);
    target.mNickNameTextView = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickNameTextView'", TextView.class);
    target.mVipEndTextView = Utils.findRequiredViewAsType(source, R.id.vip_end_time, "field 'mVipEndTextView'", TextView.class);
    // The divider is bound as a plain View, so no cast is needed.
    target.mVipDividerView = Utils.findRequiredView(source, R.id.vip_divider, "field 'mVipDividerView'");
    target.mVipTypeTextView = Utils.findRequiredViewAsType(source, R.id.vip_type, "field 'mVipTypeTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.vip_type_list, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'doClick'");
    backView = view;
    // The back view is not kept as a field on the activity, only here, so that unbind can remove
    // its listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is set to null, which marks the
    // binding as used up.
    VIPActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFooterTextView = null;
    target.mVipDescLayout = null;
    target.mAvatarImageView = null;
    target.mNickNameTextView = null;
    target.mVipEndTextView = null;
    target.mVipDividerView = null;
    target.mVipTypeTextView = null;
    target.mRecyclerView = null;

    // Listeners are removed so the views stop holding references to the activity.
    footerView.setOnClickListener(null);
    footerView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
