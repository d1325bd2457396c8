/*
 * Lists sex options in a vertical RecyclerView and marks the rows whose value equals the sex type
 * stored in the shared ScreenValues. Rows come from the "list" argument or from updateSexList,
 * which re-marks and refreshes once the view exists; setScreenValues must be called before either
 * path marks rows.
 */
package com.mivonor.duoshoubang.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.ScreenSexAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.pojo.ScreenSexPOJO;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ScreenSexFragment extends BaseFragment {

    private List<ScreenSexPOJO> sexList = new ArrayList<ScreenSexPOJO>();
    private View view;
    private ScreenSexAdapter sexAdapter;

    private ScreenValues screenValues;
    /**
     * False until initView(View) has created the adapter.
     */
    private boolean dataReady = false;

    /**
     * Before the view exists only the rows are stored, and loadArgumentList later keeps them over
     * the argument list.
     */
    public void updateSexList(List<ScreenSexPOJO> sexes) {
        sexList.clear();
        sexList.addAll(sexes);
        if (dataReady) {
            selectCurrentSex();
            sexAdapter.notifyDataSetChanged();
        }
    }

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    private void loadArgumentList() {
        ArrayList<ScreenSexPOJO> sexPojos = this.getArguments().getParcelableArrayList("list");
        if (sexList.isEmpty()) {
            sexList.addAll(sexPojos);
        }
    }

    private void initView() {
        RecyclerView recycleView = (RecyclerView) ResourceUtil.findViewByIdSafe(view, R.id.recycleview);
        recycleView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Marking runs before the adapter is built, so its first bind already shows the selection.
        selectCurrentSex();
        sexAdapter = new ScreenSexAdapter(mActivity, sexList);
        sexAdapter.setScreenValues(screenValues);
        recycleView.setAdapter(sexAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_sex;
    }

    @Override
    public void initView(View view) {
        this.view = view;
        loadArgumentList();
        initView();
        dataReady = true;
    }

    /**
     * Sets select on each row whose value equals the stored sex type and clears no flags, so a row
     * already true stays true; with no match nothing is marked.
     */
    private void selectCurrentSex() {
        for (int i = 0; i < sexList.size(); i++) {
            if (sexList.get(i).getValue() == screenValues.getSexType()) {
                sexList.get(i).setSelect(true);
            }
        }
    }
}
