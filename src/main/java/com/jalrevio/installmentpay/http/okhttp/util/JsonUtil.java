package com.jalrevio.installmentpay.http.okhttp.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonUtil {

    public static Gson gson = new Gson();


    public static <T> T fromJsonOrError(String json, Class<T> cls) {
        T t = null;
        try {
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure, creates an instance with the no-arg constructor and sets code -1
            // and a "bad data format" message through setCode(int) and setMsg(String), found by
            // reflection. If either method is missing, the error is swallowed; the result is that
            // instance, or null if construction itself failed.
            try {
                t = cls.newInstance();
                Method setCode = cls.getMethod("setCode", int.class);
                setCode.invoke(t, -1);
                Method setMsg = cls.getMethod("setMsg", String.class);
                setMsg.invoke(t, "数据反回格式错误");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
        return t;
    }



    public static <T> T fromJson2(String json, Class<T> cls) {
        T t = null;
        try {
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            // Converts the elements in array order, with a new Gson for each element.
            list.add(new Gson().fromJson(elem, cls));
        }
        return list;
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * The TypeToken subclasses supply the generic type; the cast is unchecked, so T is never
     * verified against the parsed values.
     */
    public static <T> List<Map<String, T>> toListOfMaps(String json) {
        return ((List<Map<String, T>>) gson.fromJson(json, new MapListTypeToken().getType()));
    }

    public static <T> Map<String, T> toMap(String json) {
        return (Map<String, T>) gson.fromJson(json, new MapTypeToken().getType());
    }


}
