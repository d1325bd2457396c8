/*
 * Binds the image, title and count fields of MineGridAdapter.ViewHolder to views in an item
 * layout, and clears them on unbind. Each lookup by id throws if the view is absent or has a
 * different type. unbind nulls the target first, so a repeated call throws IllegalStateException.
 */
package com.mivonor.duoshoubang.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class MineGridAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MineGridAdapter.ViewHolder target;

    @UiThread
    public MineGridAdapter$ViewHolder_ViewBinding(MineGridAdapter.ViewHolder target, View source) {
        this.target = target;

        // The quoted field name is used only in the exception message when a lookup fails.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.item_mine_grid_img, "field 'mImageView'", ImageView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.item_mine_grid_text, "field 'mTextView'", TextView.class);
        target.mCountTextView = Utils.findRequiredViewAsType(source, R.id.item_mine_grid_count, "field 'mCountTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MineGridAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
        target.mTextView = null;
        target.mCountTextView = null;
    }
}
