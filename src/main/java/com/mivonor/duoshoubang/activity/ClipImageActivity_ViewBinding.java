/*
 * Connects the crop image, crop frame, cancel and confirm views by id into ClipImageActivity's
 * fields, and unbind clears them, which may happen only once.
 */
package com.mivonor.duoshoubang.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.view.clipimage.ClipImageView;
import com.mivonor.duoshoubang.view.clipimage.ClipView;

public class ClipImageActivity_ViewBinding implements Unbinder {
    private ClipImageActivity target;

    @UiThread
    public ClipImageActivity_ViewBinding(ClipImageActivity target) {
        // Searches for the ids in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClipImageActivity_ViewBinding(ClipImageActivity target, View source) {
        this.target = target;

        target.mClipImageView = Utils.findRequiredViewAsType(source, R.id.clip_iv, "field 'mClipImageView'", ClipImageView.class);
        target.mClipView = Utils.findRequiredViewAsType(source, R.id.clip_view, "field 'mClipView'", ClipView.class);
        target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'mCancelButton'", Button.class);
        target.mEnsureButton = Utils.findRequiredViewAsType(source, R.id.bt_ensure, "field 'mEnsureButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClipImageActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClipImageView = null;
        target.mClipView = null;
        target.mCancelButton = null;
        target.mEnsureButton = null;
    }
}
