/*
 * Binds CardCameraActivity's preview surface, mask image and loading overlay into its fields.
 * Clicks on the mask, confirm, take-photo and cancel views all go to the activity's doClick, which
 * tells them apart by id. unbind clears all of it and can run only once.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class CardCameraActivity_ViewBinding implements Unbinder {
  private CardCameraActivity target;

  /**
   * Held so unbind can detach the listeners; confirm, take-photo and cancel have no activity
   * fields of their own.
   */
  private View cameraMaskView;

  private View confirmView;

  private View takePhotoView;

  private View cancelView;

  @UiThread
  public CardCameraActivity_ViewBinding(CardCameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardCameraActivity_ViewBinding(final CardCameraActivity target, View source) {
    this.target = target;

    View view;
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'mPreview'", SurfaceView.class);
    // The mask is both the mMaskView field and a click source, so it is looked up once and the
    // same object is cast and given the listener.
    view = Utils.findRequiredView(source, R.id.camera_mask, "field 'mMaskView' and method 'doClick'");
    target.mMaskView = Utils.castView(view, R.id.camera_mask, "field 'mMaskView'", ImageView.class);
    cameraMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // llLoading is typed as a plain View, so no cast is needed.
    target.llLoading = Utils.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    view = Utils.findRequiredView(source, R.id.camera_confirm, "method 'doClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_takephoto, "method 'doClick'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_cancel, "method 'doClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardCameraActivity target = this.target;
    // target is nulled right after this check, so a repeat unbind fails here instead of reaching
    // the already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreview = null;
    target.mMaskView = null;
    target.llLoading = null;

    cameraMaskView.setOnClickListener(null);
    cameraMaskView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
