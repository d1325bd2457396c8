/*
 * Binds the list view of GLIncomeCashTypeListFragment from its layout and clears it again on
 * unbind.
 */
package com.mivonor.duoshoubang.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;

public class GLIncomeCashTypeListFragment_ViewBinding implements Unbinder {
  private GLIncomeCashTypeListFragment fragment;

  @UiThread
  public GLIncomeCashTypeListFragment_ViewBinding(GLIncomeCashTypeListFragment fragment,
      View source) {
    this.fragment = fragment;

    // Throws if the layout has no urvList view or if that view is not an UltimateRecyclerView.
    fragment.urvList = Utils.findRequiredViewAsType(source, R.id.urvList, "field 'urvList'", UltimateRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GLIncomeCashTypeListFragment fragment = this.fragment;
    // A second unbind fails here because the fragment reference was already cleared.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.urvList = null;
  }
}
