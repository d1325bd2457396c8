package com.mivonor.duoshoubang.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivonor.duoshoubang.pojo.BasePageJumpPOJO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the page a push message points to. The payload carries the fields of a
 * {@link BasePageJumpPOJO} (relateType, shareId, h5Url, ...), the same jump an advert makes.
 */
public class PushMessageParser {
    private static final String TAG = "PushMessageParser";

    private PushMessageParser() {
    }

    /**
     * Parses the push json and opens its page; empty or malformed json opens nothing.
     */
    public static void parse(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            create(context, new JSONObject(json));
        } catch (JSONException e) {
            LogUtil.error(TAG, "bad push json: " + e.getMessage());
        }
    }

    public static void create(Context context, JSONObject json) {
        if (json == null) {
            return;
        }
        BasePageJumpPOJO pageJump = new Gson().fromJson(json.toString(), BasePageJumpPOJO.class);
        AdvertClickHandler.handleClick(context, pageJump);
    }
}
