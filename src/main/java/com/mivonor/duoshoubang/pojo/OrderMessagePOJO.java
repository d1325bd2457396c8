/*
 * Builds an item message on top of BasePageJumpPOJO by adding a price, an image link and an item
 * link, and converts the message to and from a JSONObject. getJSONObject writes every value under
 * an "order" key. getEntityFromJSONObject reads that shape, or the first article of a "news"
 * object, and rebuilds an instance through the int constructor; it returns null when the data
 * cannot be read.
 */
package com.mivonor.duoshoubang.pojo;

import com.mivonor.duoshoubang.common.GLRelateTypeEnum;
import com.mivonor.duoshoubang.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderMessagePOJO extends BasePageJumpPOJO {

    private String price;
    private String imgUrl;
    private String itemUrl;

    public OrderMessagePOJO() {
    }

    /**
     * Sets the relate type through the String overload below, so only the three recognised words
     * change it, and any other word leaves the inherited value as it was.
     */
    public OrderMessagePOJO(String title, String shopName, String price, long shareId,
                            String imgUrl, String itemUrl, String relateType,
                            GLViewPageDataModel viewPageDataModel) {
        setTitle(title);
        setShopName(shopName);
        this.price = price;
        setShareId(shareId);
        this.imgUrl = imgUrl;
        this.setItemUrl(itemUrl);
        setRelateType(relateType);
        setViewPageDataModel(viewPageDataModel);
    }

    /**
     * Identical except that the int relate type goes straight to the inherited int setter; this is
     * the constructor the JSON reader uses.
     */
    public OrderMessagePOJO(String title, String shopName, String price, long shareId,
                            String imgUrl, String itemUrl, int relateType,
                            GLViewPageDataModel viewPageDataModel) {
        setTitle(title);
        setShopName(shopName);
        this.price = price;
        setShareId(shareId);
        this.imgUrl = imgUrl;
        this.setItemUrl(itemUrl);
        setRelateType(relateType);
        setViewPageDataModel(viewPageDataModel);
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public void setRelateType(String type) {
        // A switch on a String throws NullPointerException for null, and matching is
        // case-sensitive, so "goods" matches but "Goods" does not.
        switch (type) {
            case "goods":
                super.setRelateType(GLRelateTypeEnum.GOODS_DETAIL.value);
                break;
            case "worth":
                super.setRelateType(GLRelateTypeEnum.WORTHY_DETAIL.value);
                break;
            case "Express":
                super.setRelateType(31);
                break;
        }
    }

    public JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        JSONObject order = new JSONObject();
        try {
            order.put("title", getTitle());
            order.put("shopName", getShopName());
            order.put("price", price);
            order.put("shareId", getShareId());
            order.put("img_url", imgUrl);
            order.put("item_url", itemUrl);
            order.put("relateType", getRelateType());
            // The view-page model is nested as a JSON string rather than an object, and
            // getEntityFromJSONObject parses it back from that string.
            order.put("param-value-viewpage", JsonUtil.toJson(getViewPageDataModel()));
            jsonObject.put("order", order);
        } catch (JSONException e) {
            // When a put fails, the exception is only printed, and the returned object may then
            // lack its "order" entry.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static OrderMessagePOJO getEntityFromJSONObject(JSONObject jsonObject) {
        try {
            JSONObject detailJSON = null;
            // "order" wins when both keys are present. For "news", the first element of articles
            // is used, and an empty array throws JSONException, which ends in null.
            if (jsonObject.has("order")) {
                detailJSON = jsonObject.getJSONObject("order");
            } else if (jsonObject.has("news")) {
                detailJSON = (JSONObject) jsonObject.getJSONObject("news").getJSONArray("articles").get(0);
            }
            if (detailJSON != null) {
                // getString, getLong and getInt throw JSONException for a missing key, so every
                // field except the view-page one is required.
                String title = detailJSON.getString("title");
                String shopName = detailJSON.getString("shopName");
                String price = detailJSON.getString("price");
                long shareId = detailJSON.getLong("shareId");
                String imgUrl = detailJSON.getString("img_url");
                String itemUrl = detailJSON.getString("item_url");
                int relateType = detailJSON.getInt("relateType");
                String paramViewpage = "";
                // This field is optional; when it is absent, an empty string is handed to
                // JsonUtil.fromJson.
                if (detailJSON.has("param-value-viewpage")) {
                    paramViewpage = detailJSON.getString("param-value-viewpage");
                }
                GLViewPageDataModel pageDataModel = JsonUtil.fromJson(paramViewpage, new TypeToken<GLViewPageDataModel>() {
                });
                return new OrderMessagePOJO(title, shopName, price, shareId, imgUrl, itemUrl,
                        relateType, pageDataModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also reached when neither "order" nor "news" is present.
        return null;
    }
}
