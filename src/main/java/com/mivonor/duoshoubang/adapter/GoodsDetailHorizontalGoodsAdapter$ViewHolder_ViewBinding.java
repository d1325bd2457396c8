/*
 * Binds the five view fields of GoodsDetailHorizontalGoodsAdapter.ViewHolder to views inside an
 * item layout, and clears them again. The constructor looks up each view by id in the source view
 * and casts it to the field's type. unbind drops the target reference and nulls every field, and
 * it can succeed only once.
 */
package com.mivonor.duoshoubang.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

/**
 * 详情页 推荐列表
 */
public class GoodsDetailHorizontalGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GoodsDetailHorizontalGoodsAdapter.ViewHolder target;

    @UiThread
    public GoodsDetailHorizontalGoodsAdapter$ViewHolder_ViewBinding(GoodsDetailHorizontalGoodsAdapter.ViewHolder target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is missing from source or the view has a
        // different type, and it names the field in its message.
        target.mGoodsImage = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'mGoodsImage'", ImageView.class);
        target.mLabelLayout = Utils.findRequiredViewAsType(source, R.id.layout_label, "field 'mLabelLayout'", RelativeLayout.class);
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'mNameTextView'", TextView.class);
        target.mNewPriceTextView = Utils.findRequiredViewAsType(source, R.id.goods_new_price, "field 'mNewPriceTextView'", TextView.class);
        target.mOldPriceTextView = Utils.findRequiredViewAsType(source, R.id.goods_old_price, "field 'mOldPriceTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GoodsDetailHorizontalGoodsAdapter.ViewHolder target = this.target;
        // A second unbind call throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGoodsImage = null;
        target.mLabelLayout = null;
        target.mNameTextView = null;
        target.mNewPriceTextView = null;
        target.mOldPriceTextView = null;
    }
}
