/*
 * Holds a district's name and zip code, both with getters and setters. The no-argument constructor
 * leaves both null, and the two-argument constructor sets both at once. CityModel keeps a list of
 * these.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;

/**
 * 区
 */
public class DistrictModel implements Serializable {

    private String name;
    private String zipcode;

    public DistrictModel() {
    }

    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
