package com.mivonor.duoshoubang.service;

import com.mivonor.duoshoubang.pojo.CityModel;
import com.mivonor.duoshoubang.pojo.DistrictModel;
import com.mivonor.duoshoubang.pojo.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds the province, city and district tree from attributes alone, which is why character data
 * is ignored.
 */
public class AreaXmlHandler extends DefaultHandler {

    private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();
    ProvinceModel currentProvince = new ProvinceModel();
    CityModel currentCity = new CityModel();
    DistrictModel currentDistrict = new DistrictModel();

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
    }

    public List<ProvinceModel> getDataList() {
        return provinces;
    }

    @Override
    public void startDocument() throws SAXException {

    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // Children are attached when their element closes, so each list is complete before its
        // parent is added.
        if (qName.equals("district")) {
            currentCity.getDistrictList().add(currentDistrict);
        } else if (qName.equals("city")) {
            currentProvince.getCityList().add(currentCity);
        } else if (qName.equals("province")) {
            provinces.add(currentProvince);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        // Begins to resolve

        if (qName.equals("province")) {
            // If parsed to nodes <province>, new a ProvinceModel object
            currentProvince = new ProvinceModel();
            // Get a value of property in current node
            currentProvince.setName(attributes.getValue(0));
            currentProvince.setCityList(new ArrayList<CityModel>());
        } else if (qName.equals("city")) {
            // If parsed to nodes <city>, new a CityModel Object
            currentCity = new CityModel();
            // Get value of the attr property in current node
            currentCity.setName(attributes.getValue(0));
            currentCity.setDistrictList(new ArrayList<DistrictModel>());
        } else if (qName.equals("district")) {
            // If parsed to nodes <district>, new a DistrictModel Object
            currentDistrict = new DistrictModel();
            // Get value of the attr property in current node
            currentDistrict.setName(attributes.getValue(0));
            currentDistrict.setZipcode(attributes.getValue(1));
        }
    }
}
