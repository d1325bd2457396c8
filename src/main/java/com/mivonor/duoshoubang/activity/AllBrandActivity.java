/*
 * Hosts a GLAllBrandFragment that shows the brand list passed in the intent extra "param-value".
 * The back button closes the page, and the slide-back gesture is turned off. init adds the
 * fragment into flcontainer only when no such fragment is already there.
 */
package com.mivonor.duoshoubang.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.fragment.GLAllBrandFragment;
import com.mivonor.duoshoubang.pojo.BrandIndexListPOJO;
import com.mivonor.duoshoubang.util.ClickThrottle;

import java.util.ArrayList;

public class AllBrandActivity extends BaseActivity {

    private ArrayList<BrandIndexListPOJO> brandList = null;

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
        // Returning false turns off the base activity's slide-back gesture for this page.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_brand;
    }

    @Override
    public void init() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // This is an unchecked cast of the extra. brandList stays null without extras, and the
            // fragment is then created with null.
            brandList = (ArrayList<BrandIndexListPOJO>)extras.get("param-value");
        }

        // After state restore the fragment manager has already put the fragment back, so the
        // method returns before adding a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.flcontainer) instanceof GLAllBrandFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        GLAllBrandFragment fragment = GLAllBrandFragment.newInstance(brandList);
        transaction.add(R.id.flcontainer, fragment);
        // The fragment goes into flcontainer. A restored one is kept rather than added again.
        transaction.commit();
    }
}
