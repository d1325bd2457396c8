/*
 * Builds three-level lookups of area names (area, sub-area, district) from one of two sources.
 * init first tries a serialized AreaAddressPOJO stored in the app's files directory. Only when
 * that read yields nothing does it parse the bundled province_data.xml with a SAX handler. Both
 * paths fill areaNames and the name-keyed maps in place. Only the XML path also fills
 * zipCodeByDistrict and picks a default province, city, district and zip code from the first
 * entries.
 */
package com.mivonor.duoshoubang.logic;

import android.content.Context;
import android.content.res.AssetManager;

import com.mivonor.duoshoubang.pojo.AreaAddressPOJO;
import com.mivonor.duoshoubang.pojo.CityModel;
import com.mivonor.duoshoubang.pojo.DistrictModel;
import com.mivonor.duoshoubang.pojo.ProvinceModel;
import com.mivonor.duoshoubang.service.AreaXmlHandler;
import com.mivonor.duoshoubang.util.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AreaAddressLoader {
    /**
     * 保存JSON解析出来的数据
     */
    private AreaAddressPOJO addressData;
    /**
     * 一级地区
     */
    public String[] areaNames;
    /**
     * 一级地区 -> 二级地区
     */
    public Map<String, String[]> subAreaNamesByArea = new HashMap<>();

    /**
     * 二级地区 -> 三级地区
     */
    public Map<String, String[]> districtNamesBySubArea = new HashMap<>();
    /**
     * 区县 -> 邮编
     */
    public Map<String, String> zipCodeByDistrict = new HashMap<>();
    /**
     * Default selection, set only by loadFromAssets from the first province, city and district.
     * After a successful read of address.json, province and city stay null while district and
     * zipCode stay empty strings.
     */
    public String province;
    public String city;
    public String district = "";
    public String zipCode = "";

    /**
     * 初始化操作
     *
     * @param context
     */
    public void init(Context context) {
        // 解析本地数据
        addressData = (AreaAddressPOJO) FileUtil.readObject(new File(FileUtil.getFilesDirPath(context) + "address.json"));
        // The maps are keyed by name and never cleared. Calling init again adds to or overwrites
        // earlier entries, and a city name found under two areas keeps only the district list of
        // the later one.
        if (addressData != null && addressData.getAddress() != null) {
            // 获取到地区列表
            ArrayList<AreaAddressPOJO.AddressBean> addressBeanList = addressData.getAddress();
            // 地区个数
            int areaCount = addressBeanList == null ? 0 : addressBeanList.size();
            // With an empty list, areaNames is not allocated: it stays null or keeps an earlier
            // array, and the loops do nothing. This path does not fall back to assets in that
            // case.
            if (areaCount > 0) {
                areaNames = new String[areaCount];
            }
            // 遍历地区
            for (int i = 0; i < areaCount; i++) {
                AreaAddressPOJO.AddressBean addressBean = addressBeanList.get(i);
                String areaName = addressBean.getAreaName();
                // areaNames keeps the source order; sub-area and district names are reached
                // through the maps by name, not by index.
                areaNames[i] = areaName;
                // 城市个数
                int subCount = addressBean.getSubAreaList().size();
                String[] cityNames = new String[subCount];
                // 遍历城市
                for (int j = 0; j < subCount; j++) {
                    AreaAddressPOJO.AddressBean.SubAreaListBeanX cityBeanX = addressBean.getSubAreaList().get(j);
                    String cityName = cityBeanX.getAreaName();
                    cityNames[j] = cityName;
                    // 区县个数
                    int districtCount = cityBeanX.getSubAreaList().size();
                    String[] districtNames = new String[districtCount];
                    // 遍历区县
                    for (int k = 0; k < districtCount; k++) {
                        districtNames[k] = cityBeanX.getSubAreaList().get(k).getAreaName();
                    }
                    // Districts are stored under the city name alone, not under area plus city, so
                    // this one map is shared by all areas.
                    districtNamesBySubArea.put(cityName, districtNames);
                }
                subAreaNamesByArea.put(areaName, cityNames);
            }
        } else {
            // Reached when the file cannot be read as an object or holds no address list.
            loadFromAssets(context);
        }
    }

    /**
     * 读取assets下province_data.xml地区数据
     *
     * @param context
     */
    private void loadFromAssets(Context context) {
        AssetManager assetManager = context.getAssets();
        try {
            // AreaXmlHandler collects ProvinceModel trees during the parse and returns them from
            // getDataList afterwards.
            InputStream inputStream = assetManager.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            AreaXmlHandler handler = new AreaXmlHandler();
            parser.parse(inputStream, handler);
            inputStream.close();
            List<ProvinceModel> datalist = handler.getDataList();

            // Defaults come from the first province's first city's first district. A first city
            // with an empty district list makes get(0) throw, and the catch then ends the method
            // before any array or map is filled.
            if (datalist != null && !datalist.isEmpty()) {
                // 默认取第一条
                province = datalist.get(0).getName();
                List<CityModel> cityList = datalist.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    city = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    district = districtList.get(0).getName();
                    zipCode = districtList.get(0).getZipcode();
                }
            }

            // A null datalist throws here and lands in the catch, leaving areaNames and the maps
            // unchanged.
            areaNames = new String[datalist.size()];
            // 遍历地区
            for (int i = 0; i < datalist.size(); i++) {
                areaNames[i] = datalist.get(i).getName();
                List<CityModel> cityList = datalist.get(i).getCityList();
                // 城市名称
                String[] cityName = new String[cityList.size()];
                // 遍历城市
                for (int j = 0; j < cityList.size(); j++) {
                    cityName[j] = cityList.get(j).getName();
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] distrinctArray = new String[districtList.size()];
                    DistrictModel[] districtModel = new DistrictModel[districtList.size()];
                    // 遍历区/县
                    for (int k = 0; k < districtList.size(); k++) {
                        DistrictModel districtModel1 = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        // Zip codes are keyed by district name only, so a name repeated in another
                        // city keeps the zip code parsed last.
                        zipCodeByDistrict.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        districtModel[k] = districtModel1;
                        distrinctArray[k] = districtModel1.getName();
                    }
                    districtNamesBySubArea.put(cityName[j], distrinctArray);
                }
                subAreaNamesByArea.put(datalist.get(i).getName(), cityName);
            }

        } catch (Throwable e) {
            // Any parse, I/O or data-shape failure is only logged. Whatever arrays, maps and
            // defaults were filled before the failure remain, so a failure part-way leaves partial
            // data.
            e.printStackTrace();
        }
    }
}
