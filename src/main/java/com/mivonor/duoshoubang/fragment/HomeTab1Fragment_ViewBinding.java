/*
 * Binds HomeTab1Fragment's nine view fields from an inflated layout and clears them again. The
 * constructor looks up each view by id and casts it to the field's type; `unbind` releases the
 * fragment and nulls the same fields so the views can be collected.
 */
package com.mivonor.duoshoubang.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.view.GLReloadView;

/**
 * Holds the fragment between binding and `unbind`; a null value marks the bindings as already
 * cleared.
 */
public class HomeTab1Fragment_ViewBinding implements Unbinder {
  private HomeTab1Fragment target;

  @UiThread
  public HomeTab1Fragment_ViewBinding(HomeTab1Fragment target, View source) {
    this.target = target;

    // `llTop` is bound from `R.id.searcher_layout`, not an id matching its name; each required
    // lookup fails with an exception naming the field if the id is absent or the view has another
    // type.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.searcher_layout, "field 'llTop'", LinearLayout.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.ivScan, "field 'ivScan'", ImageView.class);
    target.llHeaderSearch = Utils.findRequiredViewAsType(source, R.id.llHeaderSearch, "field 'llHeaderSearch'", LinearLayout.class);
    target.tvHeaderKeyword = Utils.findRequiredViewAsType(source, R.id.tvHeaderKeyword, "field 'tvHeaderKeyword'", TextView.class);
    target.llNotice = Utils.findRequiredViewAsType(source, R.id.llNotice, "field 'llNotice'", LinearLayout.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tvNotice, "field 'tvNotice'", TextView.class);
    target.pflRefresh = Utils.findRequiredViewAsType(source, R.id.pflRefresh, "field 'pflRefresh'", PtrClassicFrameLayout.class);
    target.urvList = Utils.findRequiredViewAsType(source, R.id.urvList, "field 'urvList'", UltimateRecyclerView.class);
    target.llReloadView = Utils.findRequiredViewAsType(source, R.id.llReloadView, "field 'llReloadView'", GLReloadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTab1Fragment target = this.target;
    // A second `unbind` call ends here with an exception instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.ivScan = null;
    target.llHeaderSearch = null;
    target.tvHeaderKeyword = null;
    target.llNotice = null;
    target.tvNotice = null;
    target.pflRefresh = null;
    target.urvList = null;
    target.llReloadView = null;
  }
}
