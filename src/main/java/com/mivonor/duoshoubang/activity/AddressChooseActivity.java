/*
 * Shows the signed-in user's saved delivery addresses in a list, and hands one back to the calling
 * screen when the user taps it. init reads the address id to preselect and a page-tracking model
 * from the intent extras, sets up the adapter and tap handler, loads the list and records the page
 * view. loadAddressList fetches the addresses from the server and refills the adapter; it runs
 * again whenever a screen opened from here returns. A tap on a row finishes with RESULT_SELECTED,
 * while leaving any other way keeps the RESULT_NONE set during init.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.AddressChooseAdapter;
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

/**
 * @decs: 收货地址选择页
 */
public class AddressChooseActivity extends BaseActivity {

    public static final int REQUEST_CODE_ADD_ADDRESS = 1;
    public static final int REQUEST_CODE_EDIT_ADDRESS = 2;

    @BindView(R.id.address_choose_empty)
    View addressChooseEmpty;
    @BindView(R.id.address_choose_list)
    ListView addressChooseList;

    private AddressChooseAdapter addressAdapter;
    /**
     * 传入需要选中的地址ID
     */
    private long selectedAddressId;

    // 保存选中的地址相关信息
    private AddressListPOJO selectedAddress;

    /**
     * Clicks on the add button, tvRight and back all come here; ClickThrottle can drop a click
     * before any action runs.
     */
    @OnClick(value = {R.id.address_add_btn, R.id.tvRight, R.id.back})
    void doClick(View view) {
        if (!ClickThrottle.isClickAllowed(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.address_add_btn:
            case R.id.tvRight:
                // Both add entry points open the address detail screen with
                // REQUEST_CODE_ADD_ADDRESS, so the list is reloaded by onActivityResult when that
                // screen returns.
                final GLViewPageDataModel model = new GLViewPageDataModel(pageName);
                ActivityNavigator.openAddressDetail(activity, model, 1, REQUEST_CODE_ADD_ADDRESS);
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 未选中任何地址
     */
    public static final int RESULT_NONE = 0x00;

    /**
     * 选中地址并返回
     */
    public static final int RESULT_SELECTED = 0x01;

    public static final int RESULT_ADDRESS_LIST = 0x02;

    @Override
    public int getLayoutId() {
        // pageName is assigned as a side effect here, so it holds this title only after
        // getLayoutId has run; doClick and openViewPage both read it.
        pageName = "选择收货地址页";
        return R.layout.activity_choose_address;
    }

    private GLViewPageDataModel mViewPageDataModel = null;
    @Override
    public void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "addressId" leaves 0, which loadAddressList treats as no address to
            // preselect.
            selectedAddressId = bundle.getLong("addressId", 0);
            mViewPageDataModel = (GLViewPageDataModel)bundle.get("param-value-viewpage");
        }

        // Setting a default result first means that finishing through back or the back button
        // reports RESULT_NONE with no data.
        setResult(RESULT_NONE);

        addressAdapter = new AddressChooseAdapter(AddressChooseActivity.this,
                new ArrayList<AddressListPOJO>());
        addressChooseList.setAdapter(addressAdapter);
        addressChooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row comes from the adapter by position and is marked by its address id
                // before the result is sent back.
                AddressListPOJO addressListPOJO = (AddressListPOJO) parent.getAdapter().getItem(position);
                addressAdapter.selectById(addressListPOJO.getAddressId());
                finishWithResult(RESULT_SELECTED);
            }
        });

        loadAddressList();

        openViewPage();
    }

    private void openViewPage(){
        SensorsDataUtil.trackPageWithModel(activity,pageName,mViewPageDataModel);
    }

    /**
     * Shows a progress dialog, then requests the "list" operation for the stored user id on an IO
     * thread, with the callbacks delivered on the main thread. The subscription is passed to
     * addSubscription. Both success and failure dismiss the dialog.
     */
    public void loadAddressList() {
        ProgressDialogHelper.showProgress(activity);
        long userId = UserPreferences.getUserId(activity);
        // LinkedHashMap keeps the parameters in insertion order, op first and userId second, when
        // buildParams reads them.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "list");
        params.put("userId", userId);
        addSubscription(ApiClient.getInstance().getService().requestAddress("address.html", ApiClient.buildParams(activity,params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<AddressListPOJO>>(activity) {
                    @Override
                    public void onSuccess(GsonResult<List<AddressListPOJO>> result) {
                        super.onSuccess(result);
                        ProgressDialogHelper.dismissProgress(activity);
                        List<AddressListPOJO> addressList = result.getModel();

                        // Each reload clears the held selection before the new list replaces the
                        // old rows.
                        setSelectedAddress(null);

                        // 地址为空时显示空视图
                        if (CollectionUtils.isCollectionEmpty(addressList)) {
                            addressChooseEmpty.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE hides the empty view but keeps its place in the layout,
                            // unlike GONE.
                            addressChooseEmpty.setVisibility(View.INVISIBLE);
                        }
                        addressAdapter.setItems(addressList);
                        // The incoming id is applied again after every reload, so the same address
                        // stays marked after an add or edit screen returns.
                        if (selectedAddressId != 0) {
                            // 选中特定地址
                            addressAdapter.selectById(selectedAddressId);
                        }
                    }

                    @Override
                    public void onFailure(GsonResult<List<AddressListPOJO>> result) {
                        ProgressDialogHelper.dismissProgress(activity);
                        super.onFailure(result);
                    }
                }));
    }

    public void setSelectedAddress(AddressListPOJO selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    /**
     * The list is fetched again after every returning screen, whatever the request code or result
     * code, so additions and edits show up.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 重新获取列表数据
        loadAddressList();
    }

    /**
     * Packs whatever selectedAddress holds under "addressListPOJO" together with the given result
     * code, then closes the screen.
     */
    private void finishWithResult(int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("addressListPOJO", selectedAddress);
        setResult(resultCode, intent);
        finish();
    }

}
