/*
 * Holds a province name and its list of CityModel entries, both settable, so a province and its
 * cities can be built in code.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 省
 */
public class ProvinceModel implements Serializable {

    private String name;
    /**
     * The setter stores the caller's list itself, so later changes to that list show here.
     */
    private List<CityModel> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
