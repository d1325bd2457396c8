/*
 * Hosts a GLAllShopFragment that shows the shop list passed in the intent extra "param-value". The
 * back button closes the page, and the slide-back gesture is turned off. init adds the fragment
 * into flcontainer unless one is already there.
 */
package com.mivonor.duoshoubang.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.fragment.GLAllShopFragment;
import com.mivonor.duoshoubang.pojo.ShopIndexListPOJO;
import com.mivonor.duoshoubang.util.ClickThrottle;

import java.util.ArrayList;

public class AllShopActivity extends BaseActivity {

    private ArrayList<ShopIndexListPOJO> shopList = null;
    @OnClick({R.id.back})
    void doClick(View view){
        if(!ClickThrottle.isClickAllowed(view)){
            return;
        }
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public boolean isSlideBackEnabled() {
        // Returning false turns off the base activity's slide-back gesture here.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_shop;
    }

    @Override
    public void init() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // This is an unchecked cast. shopList stays null when the intent has no extras, and
            // the fragment receives that null.
            shopList = (ArrayList<ShopIndexListPOJO>)extras.get("param-value");
        }

        // The fragment goes into flcontainer. A restored one is kept rather than added again.
        if (getSupportFragmentManager().findFragmentById(R.id.flcontainer) instanceof GLAllShopFragment) {
            return;
        }
        // This point is reached only on a first creation; a restored fragment returned above.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        GLAllShopFragment fragment = GLAllShopFragment.newInstance(shopList);
        transaction.add(R.id.flcontainer, fragment);
        transaction.commit();
    }
}
