/*
 * Holds a city name and its list of DistrictModel districts, both with getters and setters. The
 * setter stores the list reference it is given rather than a copy, so later changes to that list
 * show through.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 市
 */
public class CityModel implements Serializable {

    private String name;
    private List<DistrictModel> districtList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
