/*
 * Keeps arbitrary objects in one private SharedPreferences file by Java-serializing each object,
 * Base64-encoding the bytes with Base64Codec and storing the text under a caller-chosen key;
 * reading decodes the text and deserializes it back. A single lazily created instance holds the
 * preferences handle, and every public method goes through it. When writing or reading fails, the
 * stack trace is printed and no exception reaches the caller, so a failed read returns the
 * caller's default. PreferenceKeys collects the key names used with this store.
 */
package com.mivonor.duoshoubang.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.util.Base64Codec;
import com.mivonor.duoshoubang.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 常用变量（静态）
 */
public class CommonVariables {

    private static final String TAG = "CommonVariables";
    private static final String preferencesName = "com.mivonor.duoshoubang_preferences";

    /**
     * volatile makes the double-checked locking in getInstance work: another thread can never see
     * a non-null reference to an object that is not fully constructed.
     */
    private static volatile CommonVariables instance = null;

    /**
     * Stays null if getSharedPreferences returns null; putString, getString and clear all
     * dereference it.
     */
    private SharedPreferences mSharedPreferences = null;

    private CommonVariables() {
        SharedPreferences sharedPreferences = getSharedPreferences();
        setSharedPreferences(sharedPreferences);
    }

    public static CommonVariables getInstance() {
        // The first check avoids taking the lock on every call, and the second check inside the
        // lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (CommonVariables.class) {
                if (instance == null) {
                    instance = new CommonVariables();
                }
            }
        }
        return instance;
    }

    /**
     * 得到存储SharedPreferences的数据内容
     */
    private SharedPreferences getSharedPreferences() {
        // Depends on MyApplication.getInstance() already returning the application object, because
        // it is called from the constructor.
        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    /**
     * 设置存储内容
     */
    private void setSharedPreferences(SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) {
            LogUtil.error(TAG, "sharedPreferences is null");
        } else {
            mSharedPreferences = sharedPreferences;
        }
    }

    // 存储数据
    private void putString(String key, String value) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read that follows straight away sees the new value.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    // 获取数据
    private String getString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    /**
     * 存储实体Object类
     * @param key 必须保证全局的唯一性
     * @param object 要写入的实体Object类
     */
    public void putObject(String key, Object object) {
        // A null or empty key does nothing and gives no error.
        if (!TextUtils.isEmpty(key)) {
            ObjectOutputStream out = null;
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                out = new ObjectOutputStream(baos);
                out.writeObject(object);
                String existingdata = Base64Codec.encode(baos.toByteArray());
                putString(key, existingdata);
            } catch (StreamCorruptedException w) {
                w.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (baos != null) {
                        baos.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取实体Object类
     * @param key 操作的key
     * @param defaultObj 默认的Object类返回
     * @return Object类型
     */
    public Object getObjectOrDefault(String key, Object defaultObj) {
        // Starts as defaultObj, so callers also get defaultObj when a read error is caught below.
        Object obj = defaultObj;
        if (!TextUtils.isEmpty(key)) {
            ObjectInputStream in = null;
            ByteArrayInputStream bais = null;
            try {
                // A key that was never stored gives "", which still goes through decode; a result
                // with no bytes falls back to defaultObj.
                String productBase64 = getString(key, "");
                //读取字节
                byte[] base64 = Base64Codec.decode(productBase64);
                if (base64.length <= 0) {
                    obj = defaultObj;
                } else {
                    //封装到字节流
                    bais = new ByteArrayInputStream(base64);
                    //再次封装
                    in = new ObjectInputStream(bais);
                    // The caller has to cast the result, and the stored class must still be
                    // loadable; otherwise ClassNotFoundException leaves obj as defaultObj.
                    obj = in.readObject();
                }
            } catch (EOFException e) {
                e.printStackTrace();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bais != null) {
                        bais.close();
                    }
                    if (bais != null) {
                        bais.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            obj = defaultObj;
        }
        return obj;
    }

    /**
     * Returns null both when nothing is stored and when deserialization fails.
     */
    public Object getObject(String key) {
        return getObjectOrDefault(key, null);
    }


    /**
     * 清除所有sharepreferences数据
     * Use with caution!!!!
     */
    public void clear() {
        // Removes every key in this file, including every PreferenceKeys entry, but leaves other
        // preference files untouched.
        mSharedPreferences.edit().clear().apply();
    }

    /**
     * 缓存用到的key
     */
    public static class PreferenceKeys {
        /**
         * 操作引导版本，存储操作引导版本号
         */
        public static final String guideVersion = "guideVersion";

        /**
         * 静态资源版本名称
         */
        public static final String staticResVersion = "static_res_version";

        /**
         * 服务器与本地时间差值
         */
        public static final String differenceServerTime = "differenceServerTime";

        /**
         * 首页搜索输入框文本
         */
        public static final String searchInput = "searchInput";

        /**
         * 购物车提示单击关闭时间
         */
        public static final String shopCartTipsCloseTime = "shopCartTipsCloseTime";

        /**
         * 首次进入客服提示是否提示
         */
        public static final String isKefuFirstTips = "isKefuFirstTips";

        /**
         * 是否采用音频提示新消息;
         */
        public static final String soundNotify = "soundNotify";

        /**
         * 是否采用振动提示新消息;
         */
        public static final String vibrationNotify = "vibrationNotify";

        /**
         * These strings are the stored key names, so renaming one leaves data saved under the old
         * name unreachable.
         */
        public static final String eventsDistinctId = "events_distinct_id";
        public static final String defaultPayment = "defaultPayment";
        public static final String orderTipsRemind = "orderTipsRemind";
    }
}
