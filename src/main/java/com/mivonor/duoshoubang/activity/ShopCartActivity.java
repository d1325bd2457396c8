/*
 * Hosts the shopping cart fragment in a single container, and reloads the cart when a reload
 * broadcast arrives. init reads the caller's page model, logs the open event, and adds the
 * fragment only when the container does not already hold one. The receiver filter and its handler
 * share one action string.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.fragment.HomeTab3Fragment;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.util.EventConstants;

public class ShopCartActivity extends BaseActivity {

  private HomeTab3Fragment cartFragment;
  private GLViewPageDataModel mViewPageDataModel = null;
  @Override
  public int getLayoutId() {
    return R.layout.activity_shop_cart;
  }

  @Override
  public void init() {

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
    }
    EventConstants.onEvent(activity, "ShoppingCartOpen");

    // After recreation the fragment manager restores the fragment into this container, so the
    // existing instance is reused instead of adding a second one on top.
    Fragment existing = getSupportFragmentManager().findFragmentById(R.id.activity_shop_cart);
    if (existing instanceof HomeTab3Fragment) {
      cartFragment = (HomeTab3Fragment) existing;
      return;
    }
    cartFragment = HomeTab3Fragment.newInstance(mViewPageDataModel);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.add(R.id.activity_shop_cart, cartFragment);
    transaction.commit();
  }

  @Override
  protected IntentFilter getEnterFilter() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("module.zhefengle.on_receive_reloadShopCart_action");
    return filter;
  }

  @Override
  protected void onEnterReceive(Context context, Intent intent) {
    if ("module.zhefengle.on_receive_reloadShopCart_action".equals(intent.getAction())) {
      // loadCartList runs only on a fragment that exists and is currently added to this activity.
      if (cartFragment != null && cartFragment.isAdded()) {
        cartFragment.loadCartList();
      }
    }
  }

}
