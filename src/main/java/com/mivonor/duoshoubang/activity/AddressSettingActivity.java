/*
 * Lists the user's saved addresses from the server and opens the address detail page to add or
 * edit one. init reads an optional page-tracking model and attaches an empty adapter. It then
 * starts loadAddressList and records the page view. loadAddressList runs the request on the IO
 * scheduler and handles the reply on the main thread. There it shows either the empty-state view
 * or the list, and hands the items to the adapter. The detail page is opened for a result, and
 * onActivityResult reloads the list when that page returns the matching result code.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.AddressSettingAdapter;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.AddressListPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.SensorsDataUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddressSettingActivity extends BaseActivity {

    /**
     * These constants serve as the page type, the request code and the expected result code for
     * the detail page.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_EDIT = 2;
    @BindView(R.id.address_setting_empty)
    View addressSettingEmpty;
    @BindView(R.id.address_setting_list)
    ListView addressSettingList;
    private AddressSettingAdapter adapter;

    private GLViewPageDataModel mViewPageDataModel = null;

    @OnClick({R.id.back, R.id.address_add_btn, R.id.tvRight})
    void doClick(View view){
        // A click that ClickThrottle rejects is dropped before any action.
        if(!ClickThrottle.isClickAllowed(view)){
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // The right top-bar text and the add button fall through to the same add action, with
            // no address.
            case R.id.tvRight:
            case R.id.address_add_btn:
                openAddressPage(null, TYPE_ADD);

                break;
        }
    }

    @Override
    public int getLayoutId() {
        // pageName is assigned here, and both the tracking call in init and openAddressPage read
        // it.
        pageName = "管理收货地址页";
        return R.layout.activity_address_setting;
    }

    @Override
    public void init() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Stays null when the intent has no extras; the tracking call then gets a null model.
            mViewPageDataModel = (GLViewPageDataModel)extras.get("param-value-viewpage");
        }
        // The adapter starts empty so the list can be attached at once; loadAddressList fills it
        // later.
        ArrayList<AddressListPOJO> list = new ArrayList<>();
        adapter = new AddressSettingAdapter(this, list);
        addressSettingList.setAdapter(adapter);
        loadAddressList();

        // Tracking runs right after the request starts, without waiting for the reply.
        saveViewPageData();
    }

    private void saveViewPageData() {
        SensorsDataUtil.trackPageWithModel(activity, pageName, mViewPageDataModel);
    }

    /**
     * 加载地址列表
     */
    public void loadAddressList() {
        // The progress dialog opened here is dismissed in both onSuccess and onFailure.
        ProgressDialogHelper.showProgress(this);
        long userId = UserPreferences.getUserId(this);

        // A LinkedHashMap keeps the parameters in insertion order, op first and then userId, when
        // buildParams reads them.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "list");
        params.put("userId", userId);


        addSubscription(ApiClient.getInstance().getService()
                .requestAddress("address.html", ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<AddressListPOJO>>(activity) {
                    @Override
                    public void onSuccess(GsonResult<List<AddressListPOJO>> result) {
                        super.onSuccess(result);
                        ProgressDialogHelper.dismissProgress(AddressSettingActivity.this.activity);
                        List<AddressListPOJO> list = result.getModel();
                        // An empty result shows the empty view and makes the list INVISIBLE, so
                        // the list keeps its layout space rather than being removed.
                        if(CollectionUtils.isCollectionEmpty(list)){
                            addressSettingEmpty.setVisibility(View.VISIBLE);
                            addressSettingList.setVisibility(View.INVISIBLE);
                        } else{
                            addressSettingEmpty.setVisibility(View.INVISIBLE);
                            addressSettingList.setVisibility(View.VISIBLE);
                        }
                        // The list is passed to the adapter in both branches, so an empty reply
                        // also replaces the rows that were shown before.
                        adapter.setItems(list);
                    }

                    @Override
                    public void onFailure(GsonResult<List<AddressListPOJO>> result) {
                        ProgressDialogHelper.dismissProgress(AddressSettingActivity.this.activity);
                        super.onFailure(result);
                    }
                }));
    }

    /**
     * type is passed both as the page type and as the request code. addressInfo is sent only for
     * TYPE_EDIT, and any other type opens nothing.
     */
    public void openAddressPage(AddressListPOJO addressInfo, int type) {
        GLViewPageDataModel model = new GLViewPageDataModel(pageName);
        switch (type) {
            case TYPE_ADD:
                ActivityNavigator.openAddressDetailForResult(activity, model, type, TYPE_ADD, null);
                break;
            case TYPE_EDIT:
                ActivityNavigator.openAddressDetailForResult(activity, model, type, TYPE_EDIT, addressInfo);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes by request code: 1 goes to the add handler and 2 to the edit handler; other codes
        // are ignored.
        switch (requestCode) {
            case TYPE_ADD:
                handleAddResult(resultCode, data);
                break;
            case TYPE_EDIT:
                handleEditResult(resultCode, data);
                break;
        }
    }

    /**
     * Reloads only when the result code is 1 (TYPE_ADD). Activity.RESULT_CANCELED (0) or RESULT_OK
     * (-1) leaves the list unchanged.
     */
    private void handleAddResult(int resultCode, Intent data){
        switch (resultCode) {
            case TYPE_ADD:
                loadAddressList();
                break;
        }
    }
    /**
     * This handler also compares against TYPE_ADD, so a result code of 1 from the edit request
     * triggers the reload.
     */
    private void handleEditResult(int resultCode, Intent data){
        switch (resultCode) {
            case TYPE_ADD:
                loadAddressList();
                break;
        }
    }
}
