/*
 * Shows a full-screen popup with three linked wheels for picking a province, a city and a
 * district, filled from an AreaAddressLoader. The constructor inflates the layout, fills the
 * wheels through setUpData and only then registers the change listeners. A province change
 * rebuilds the city wheel and then the district wheel; a city change rebuilds only the district
 * wheel. Each rebuild tries to keep the earlier name chosen and falls back to the first entry. The
 * chosen names are mirrored into mProvince, mCity and mDistrict, which the getters return once the
 * confirm listener fires.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.logic.AreaAddressLoader;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.view.widget.OnWheelChangedListener;
import com.mivonor.duoshoubang.view.widget.WheelView;
import com.mivonor.duoshoubang.view.widget.adapters.ArrayWheelAdapter;

/**
 * 选择地址
 */
public class AddressChooseDialog extends PopupWindow implements View.OnClickListener,
        OnWheelChangedListener {

    /**
     * Called from onClick when tvConfirm is tapped; if it is null the tap does nothing, and the
     * dialog does not dismiss itself on confirm.
     */
    private OnConfirmClickListener mOnConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirmClicked(View v);
    }

    ///////////////////////////////////////////////////////////////////////////
    // ui
    ///////////////////////////////////////////////////////////////////////////

    private WheelView wvProvince;
    private WheelView wvCity;
    private WheelView wvDistrict;
    private TextView mConfirmTextView;

    ///////////////////////////////////////////////////////////////////////////
    // other
    ///////////////////////////////////////////////////////////////////////////
    private AreaAddressLoader mProvinceLogic = null;

    /**
     * Kept for building wheel adapters and for initialising the loader in setUpData.
     */
    private Context mContext;

    /**
     * These three hold the names passed to the constructor, which seed the first selection of each
     * wheel; after that, every rebuild overwrites them with what the wheels show.
     */
    private String mProvince;
    private String mCity;
    private String mDistrict;

    public AddressChooseDialog(Context activity, String province, String city, String
            district) {
        super(activity);
        mContext = activity;
        View mMenuView = LayoutInflater.from(activity).inflate(R.layout.activity_address_select,
                null);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color
                .colorTranslucent)));
        setAnimationStyle(R.style.anim_bottom_in_bottom_out);

        // Taps on the root view, the area around the wheels, reach onClick's default branch and
        // dismiss the popup.
        mMenuView.setOnClickListener(this);

        wvProvince = (WheelView) mMenuView.findViewById(R.id.wvProvince);
        wvCity = (WheelView) mMenuView.findViewById(R.id.wvCity);
        wvDistrict = (WheelView) mMenuView.findViewById(R.id.wvDistrict);
        mConfirmTextView = (TextView) mMenuView.findViewById(R.id.tvConfirm);

        mProvinceLogic = new AreaAddressLoader();

        mProvince = province;
        mCity = city;
        mDistrict = district;

        // setUpData runs before setListener, so any change notices from its setCurrentItem calls
        // reach no listener and cannot start a second cascade.
        setUpData();
        setListener();
    }

    private void setListener() {
        wvProvince.addChangingListener(this);
        wvCity.addChangingListener(this);
        wvDistrict.addChangingListener(this);

        mConfirmTextView.setOnClickListener(this);
    }

    /**
     * Initialises the loader, puts its province names on the first wheel, selects the province
     * given to the constructor and then builds the city and district wheels from that selection.
     */
    private void setUpData() {
        mProvinceLogic.init(mContext);

        ArrayWheelAdapter<String> provinceAdapter = new ArrayWheelAdapter<>(mContext,
                mProvinceLogic.areaNames);
        // The city and district adapters set the same 14 text size, so all three wheels match.
        provinceAdapter.setTextSize(14);

        wvProvince.setViewAdapter(provinceAdapter);
        wvProvince.setVisibleItems(7);

        wvCity.setVisibleItems(7);
        wvDistrict.setVisibleItems(7);

        // 赋值
        String province = mProvince;
        mProvinceLogic.city = province;
        String[] provinces = mProvinceLogic.areaNames;
        // Stays 0 when no name matches, such as a null or unknown province, so the first province
        // is selected.
        int currentIndex = 0;
        for (int i = 0; i < provinces.length; i++) {
            if (provinces[i].equals(province)) {
                currentIndex = i;
                break;
            }
        }
        wvProvince.setCurrentItem(currentIndex);
        updateCities();
        updateAreas();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wvProvince) {
            updateCities();
        } else if (wheel == wvCity) {
            updateAreas();
        } else if (wheel == wvDistrict) {
            // newValue indexes the district list of loader.city, which updateAreas keeps equal to
            // the name under the city wheel.
            mProvinceLogic.district = mProvinceLogic.districtNamesBySubArea.get(mProvinceLogic.city)[newValue];
            mProvinceLogic.zipCode = mProvinceLogic.zipCodeByDistrict.get(mProvinceLogic.district);

            mDistrict = mProvinceLogic.district;
        }
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        // Reads the city under the wheel from the current province's list, rebuilds the district
        // wheel and tries to reselect mDistrict.
        int pCurrent = wvCity.getCurrentItem();
        String[] cities = mProvinceLogic.subAreaNamesByArea.get(mProvinceLogic.province);
        // If the province has no city list the city becomes an empty name instead of causing an
        // index into null.
        mProvinceLogic.city = cities != null ? cities[pCurrent] : "";

        mCity = mProvinceLogic.city;

        String[] areas = mProvinceLogic.districtNamesBySubArea.get(mProvinceLogic.city);

        if (areas == null) {
            // A single empty entry keeps the wheel from being left with no items, so index 0 below
            // is always valid.
            areas = new String[]{""};
        }
        ArrayWheelAdapter<String> areaAdapter = new ArrayWheelAdapter<>(mContext, areas);
        areaAdapter.setTextSize(14);
        wvDistrict.setViewAdapter(areaAdapter);

        // 赋值
        String district = mDistrict;
        // If mDistrict is "B" and areas is {"A","B","C"}, index 1 is selected; if the new city
        // lacks "B", index 0 ("A") is selected.
        int currentIndex = 0;
        for (int i = 0; i < areas.length; i++) {
            if (areas[i].equals(district)) {
                currentIndex = i;
                break;
            }
        }
        wvDistrict.setCurrentItem(currentIndex);

        // The district is read back from the wheel, so mDistrict now holds a name that is really
        // in the list.
        mProvinceLogic.district = areas[wvDistrict.getCurrentItem()];

        mDistrict = mProvinceLogic.district;
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // Takes the province under the wheel, rebuilds the city wheel for it, tries to reselect
        // mCity and then rebuilds the districts.
        int pCurrent = wvProvince.getCurrentItem();
        mProvinceLogic.province = mProvinceLogic.areaNames[pCurrent];

        mProvince = mProvinceLogic.province;

        String[] cities = mProvinceLogic.subAreaNamesByArea.get(mProvinceLogic.province);

        if (cities == null) {
            cities = new String[]{""};
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(mContext, cities);
        adapter.setTextSize(14);

        wvCity.setViewAdapter(adapter);

        // 赋值
        String city = mCity;
        int currentIndex = 0;
        // This value is only provisional; the updateAreas call at the end replaces it with the
        // city under the wheel.
        mProvinceLogic.city = city;
        for (int i = 0; i < cities.length; i++) {
            if (cities[i].equals(city)) {
                currentIndex = i;
                break;
            }
        }
        // If mCity is missing from the new province's list, the first city is selected, and
        // updateAreas then stores that city in mCity.
        wvCity.setCurrentItem(currentIndex);

        updateAreas();
    }

    @Override
    public void onClick(View v) {
        // ClickThrottle decides whether this tap counts; a rejected tap neither confirms nor
        // dismisses.
        if (ClickThrottle.isClickAllowed(v)) {
            switch (v.getId()) {
                case R.id.tvConfirm:
                    if (mOnConfirmClickListener != null) {
                        mOnConfirmClickListener.onConfirmClicked(v);
                    }
                    break;
                // Only the root view and tvConfirm use this listener, so this branch is a tap
                // outside the confirm button.
                default:
                    dismiss();
                    break;
            }
        }
    }

    public String getProvince() {
        return mProvince;
    }

    /**
     * The setters only change the stored names; the wheels are not moved until a later rebuild
     * reads these fields.
     */
    public void setProvince(String mProvince) {
        this.mProvince = mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String mDistrict) {
        this.mDistrict = mDistrict;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.mOnConfirmClickListener = onConfirmClickListener;
    }
}
