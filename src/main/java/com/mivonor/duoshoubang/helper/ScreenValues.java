/*
 * Holds a set of filter criteria (sex, keyword, shops, brands, category, price and discount
 * ranges, US/EU sizes, a mask key) and keeps a parallel map of request parameters. Most setters
 * update both the field and its entry in mParams. Multi-value filters are turned into comma-joined
 * strings by joinIds and joinStrings each time they change. initWithType resets everything except
 * the criteria that belong to the current query type. copyValues copies another instance into this
 * one's existing containers.
 */
package com.mivonor.duoshoubang.helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScreenValues implements Serializable {
    public static final String INTENT_SCREEN_VALUES = "ScreenValues";
    /**
     * The QUERY_TYPE_ values select a branch in initWithType. PUSH and MASK_KEY have no case there
     * and take the default branch.
     */
    public static final int QUERY_TYPE_KEYWORD = 2;
    public static final int QUERY_TYPE_BRAND = 3;
    public static final int QUERY_TYPE_PUSH = 5;
    public static final int MASK_MAINLY_CATE = 1;
    public static final int MASK_MAINLY_BRAND = 2;
    public static final int MASK_MAINLY_SHOP = 3;
    public static final int MASK_MAINLY_KEYWORD = 4;
    public static final String[] sexContent = {"全部", "男", "女"};
    public static final int QUERY_TYPE_CATEGORY = 1;
    public static final int QUERY_TYPE_SHOP = 4;
    public static final int QUERY_TYPE_MASK_KEY = 6;
    //全部，男，女
    private int sexType = 0;
    private String keyword = "";
    // 店铺Id集合
    private HashMap<String, Long> shops = new LinkedHashMap<>();
    /**
     * Declared as HashMap but built as LinkedHashMap, so ids join in insertion order. Keys are
     * names, so adding the same name again replaces its id instead of adding a second one.
     */
    private HashMap<String, Long> brandIds = new LinkedHashMap<>();
    /**
     * -1 means no category and secondId 0 means no subcategory. removeCateInfo and initWithType
     * reset to these values, and setCateInfo drops secondCate for 0.
     */
    private long firstId = -1;  //品类
    private long secondId = 0;
    /**
     * -1 marks an unset price or discount bound. The remove methods and initWithType restore it.
     */
    private double minPrice = -1;
    private double maxPrice = -1;
    private List<String> usSizeList = new ArrayList<>();
    private List<String> euSizeList = new ArrayList<>();
    private int queryType = 0;
    private int fragmentId = 0;
    private String typeName = "";
    private double minDiscount = -1;
    private double maxDiscount = -1;
    private int disCountOrder = -1;
    private String mMaskKey = "";
    /**
     * Only some setters write here. The discount, queryType, fragmentId, typeName, setFirstId and
     * setSecondId setters change just the field, so those values never reach the map.
     */
    private Map<String, Object> mParams = new LinkedHashMap<>();

    public HashMap<String, Long> getBrandIds() {
        return brandIds;
    }

    public void setBrand(String brand, long brandId) {
        // An id of -1 is ignored. The brandId entry is rebuilt from all brands each time.
        if (-1 != brandId) {
            brandIds.put(brand, brandId);
            addParams("brandId", getBrandsString());
        }
    }

    public void removeBrand(String brand) {
        brandIds.remove(brand);
        // The entry is dropped and rebuilt, so it is absent when no brands remain. For example,
        // {A:5, B:9} gives "5,9". Removing A gives "9", and then removing B removes the key.
        removeParams("brandId");
        if (0 != brandIds.size()) {
            addParams("brandId", getBrandsString());
        }
    }

    public void clearBrand() {
        brandIds.clear();
        removeParams("brandId");
    }

    public int getDisCountOrder() {
        return disCountOrder;
    }

    public void setDisCountOrder(int disCountOrder) {
        this.disCountOrder = disCountOrder;
    }

    public List<String> getEuSizeList() {
        return euSizeList;
    }

    public long getFirstId() {
        return firstId;
    }

    /**
     * The int arguments are widened into the long fields.
     */
    public void setCateInfo(int primaryCid, int twoClassCid) {
        this.firstId = primaryCid;
        this.secondId = twoClassCid;
        addParams("firstCate", firstId);
        if (secondId != 0)
            addParams("secondCate", secondId);
        else
            removeParams("secondCate");
    }

    public void removeCateInfo() {
        firstId = -1;
        secondId = 0;
        removeParams("firstCate");
        removeParams("secondCate");
    }

    public void setFirstId(long firstId) {
        this.firstId = firstId;
    }

    public int getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        addParams("keyword", this.keyword);
    }

    public double getMaxDiscount() {
        return maxDiscount;
    }

    public void setMaxDiscount(double maxDiscount) {
        this.maxDiscount = maxDiscount;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
        addParams("maxPrice", this.maxPrice);
    }

    public void removeMaxPrice() {
        maxPrice = -1;
        removeParams("maxPrice");
    }

    public double getMinDiscount() {
        return minDiscount;
    }

    public void setMinDiscount(double minDiscount) {
        this.minDiscount = minDiscount;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
        addParams("minPrice", this.minPrice);
    }

    public void removeMinPrice() {
        minPrice = -1;
        removeParams("minPrice");
    }

    public String getmMaskKey() {
        return mMaskKey;
    }

    public void setMaskKey(String mMaskKey) {
        this.mMaskKey = mMaskKey;
        addParams("maskKey", this.mMaskKey);
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public long getSecondId() {
        return secondId;
    }

    public void setSecondId(long secondId) {
        this.secondId = secondId;
    }

    public int getSexType() {
        return sexType;
    }

    public void setSexType(int sexType) {
        this.sexType = sexType;
        addParams("sex", this.sexType);
    }

    public HashMap<String, Long> getShops() {
        return shops;
    }

    public void setShop(String shopName, long shopId) {
        // Same rules as setBrand: an id of -1 is skipped, and shopId always holds every shop id.
        if (-1 != shopId) {
            shops.put(shopName, shopId);
            addParams("shopId", getShopsString());
        }
    }

    public void removeShop(String shopName) {
        shops.remove(shopName);
        removeParams("shopId");
        if (0 != shops.size()) {
            addParams("shopId", getShopsString());
        }
    }

    public void clearShop(){
        shops.clear();
        removeParams("shopId");
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void addEuSize(String euSize) {
        // Duplicates are allowed. removeEuSize takes out only the first matching entry.
        euSizeList.add(euSize);
        mParams.put("euSizes", getEuSizeString());
    }

    public void removeEuSize(String euSize) {
        euSizeList.remove(euSize);
        if (0 == euSizeList.size()) {
            mParams.remove("euSizes");
        } else {
            addParams("euSizes", getEuSizeString());
        }
    }

    public void clearEuSize() {
        euSizeList.clear();
        mParams.remove("euSizes");
    }

    public List<String> getUsSizeList() {
        return usSizeList;
    }

    public void addUsSize(String usSize) {
        usSizeList.add(usSize);
        mParams.put("usSizes", getUsSizeString());
    }

    public void removeUsSize(String usSize) {
        usSizeList.remove(usSize);
        if (0 == usSizeList.size()) {
            removeParams("usSizes");
        } else {
            addParams("usSizes", getUsSizeString());
        }
    }

    public void clearUsSize() {
        usSizeList.clear();
        mParams.remove("usSizes");
    }

    public void setPriceOrder(int priceOrder) {
        // This has no backing field, so only mParams holds it. initWithType's clearParams drops
        // it, and copyValues carries it through mParams.
        mParams.put("priceOrder", priceOrder);
    }

    public void addParams(String paramsKey, Object paramsValue) {
        mParams.put(paramsKey, paramsValue);
    }

    public void clearParams() {
        mParams.clear();
    }

    public Map<String, Object> getmParams() {
        // Returns the live map, so changes made by the caller change this object's parameters.
        return mParams;
    }

    public void removeParams(String paramsKey) {
        mParams.remove(paramsKey);
    }

    public String getShopsString() {
        return joinIds(shops);
    }

    public String getBrandsString() {
        return joinIds(brandIds);
    }

    public String getUsSizeString() {
        return joinStrings(usSizeList);
    }

    public String getEuSizeString() {
        return joinStrings(euSizeList);
    }

    /**
     * Each item is prefixed with a comma and the first comma is cut off. For example, ["8","9"]
     * becomes ",8,9" and then "8,9". An empty list gives "".
     */
    private String joinStrings(List<String> strings) {
        StringBuilder result = new StringBuilder();
        if (strings.size() > 0) {
            for (String str : strings) {
                result.append(",").append(str);
            }
        }
        return result.length() > 0 ? result.toString().substring(1) : "";
    }

    /**
     * Works like joinStrings but joins the map's id values, in the map's iteration order.
     */
    private String joinIds(HashMap<String, Long> ids) {
        StringBuilder result = new StringBuilder();
        if (ids.size() > 0) {
            for (Map.Entry<String, Long> entry : ids.entrySet()) {
                result.append(",").append(entry.getValue());
            }
        }
        String join = result.toString();
        return join.length() > 0 ? join.substring(1) : join;
    }

    public void initWithType() {
        // All parameters are cleared first, so only the one re-added by the matching branch
        // remains. queryType itself is kept.
        clearParams();
        switch (queryType) {
            case ScreenValues.QUERY_TYPE_CATEGORY:
                shops.clear();
                brandIds.clear();
                keyword = "";
                // The category branch keeps firstId, secondId and typeName, and re-adds secondCate
                // only when it is non-zero.
                addParams("firstCate", firstId);
                if (secondId != 0) {
                    addParams("secondCate", secondId);
                }

                break;

            case ScreenValues.QUERY_TYPE_BRAND:
                shops.clear();
                firstId = -1;
                secondId = 0;
                typeName = "";
                keyword = "";
                addParams("brandId", getBrandsString());
                break;
            case ScreenValues.QUERY_TYPE_SHOP:
                brandIds.clear();
                firstId = -1;
                secondId = 0;
                typeName = "";
                keyword = "";
                addParams("shopId", getShopsString());
                break;
            case ScreenValues.QUERY_TYPE_KEYWORD:
                shops.clear();
                brandIds.clear();
                firstId = -1;
                secondId = 0;
                typeName = "";
                addParams("keyword", keyword);
                break;

            // Any other query type clears every type-specific criterion and adds no parameter.
            default:
                shops.clear();
                brandIds.clear();
                firstId = -1;
                secondId = 0;
                typeName = "";
                keyword = "";
                break;
        }
        // These common filters are reset for every query type. Their parameters were already
        // removed by clearParams.
        sexType = 0;
        minPrice = -1;
        maxPrice = -1;
        usSizeList.clear();
        euSizeList.clear();
        fragmentId = 0;
        minDiscount = -1;
        maxDiscount = -1;
        disCountOrder = -1;
        mMaskKey = "";
    }

    public void copyValues(ScreenValues value) {
        this.sexType = value.getSexType();
        this.keyword = value.getKeyword();
        // Clearing and refilling the existing containers keeps any references obtained earlier
        // from getShops, getBrandIds and the size-list getters pointing at the updated content.
        this.shops.clear();
        this.shops.putAll(value.getShops());
        this.brandIds.clear();
        this.brandIds.putAll(value.getBrandIds());
        this.firstId = value.getFirstId();
        this.secondId = value.getSecondId();
        this.minPrice = value.getMinPrice();
        this.maxPrice = value.getMaxPrice();
        this.usSizeList.clear();
        this.usSizeList.addAll(value.getUsSizeList());
        this.euSizeList.clear();
        this.euSizeList.addAll(value.getEuSizeList());
        this.queryType = value.getQueryType();
        this.fragmentId = value.getFragmentId();
        this.typeName = value.getTypeName();
        this.minDiscount = value.getMinDiscount();
        this.maxDiscount = value.getMaxDiscount();
        this.disCountOrder = value.getDisCountOrder();
        this.mMaskKey = value.getmMaskKey();
        this.mParams.clear();
        // The source's private map is read directly, which is allowed within the same class.
        mParams.putAll(value.mParams);
    }
}
