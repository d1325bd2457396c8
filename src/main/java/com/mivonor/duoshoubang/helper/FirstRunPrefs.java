/*
 * Keeps per-screen first-visit flags and a tip identifier in the private preferences file
 * "pre_duoshoubang", each under its own key, through paired static readers and writers. Flag
 * readers default to true and the tip reader to null, so a key never written reads as a first
 * visit or as no tip. The customer-service tip flag differs: it is kept in the CommonVariables
 * singleton rather than in this preferences file.
 */
package com.mivonor.duoshoubang.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录各页面是否首次进入的标记
 */
public class FirstRunPrefs {

    /**
     * Every preferences reader and writer below goes through this one file, so their keys share
     * one namespace and must stay distinct.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("pre_duoshoubang", Context.MODE_PRIVATE);
    }

    /* 对第一次启动的判断 */
    public static boolean isCategoryFirst(Context context) {
        // An absent key returns true, so a screen counts as first-visited until its setter has
        // stored false.
        return getPrefs(context).getBoolean("isCategoryFirst", true);
    }

    public static boolean isHomeFirst(Context context) {
        return getPrefs(context).getBoolean("isHomeFirst", true);
    }

    public static boolean isDetailFirst(Context context) {
        return getPrefs(context).getBoolean("isDetailFirst", true);
    }

    public static boolean isUserFirst(Context context) {
        return getPrefs(context).getBoolean("isUserFirst", true);
    }

    public static boolean isZuinFirst(Context context) {
        return getPrefs(context).getBoolean("isZuinFirst", true);
    }
    public static boolean isLoveShowFirst(Context context) {
        return getPrefs(context).getBoolean("isLoveShowFirst", true);
    }
    public static boolean isShowGoodsFirst(Context context) {
        return getPrefs(context).getBoolean("isShowGoodsFirst", true);
    }
    public static boolean isShowCarsFirst(Context context) {
        return getPrefs(context).getBoolean("isShowCarsFirst", true);
    }
    public static boolean isCustomServiceFirstPartOne(Context context) {
        return getPrefs(context).getBoolean("isCustomServiceFirstPartOne", true);
    }
    public static boolean isCustomServiceFirstPartTwo(Context context) {
        return getPrefs(context).getBoolean("isCustomServiceFirstPartTwo", true);
    }

    /**
     * Each setter writes with apply, which updates the in-memory value at once and saves to disk
     * in the background, so a reader called right after already sees the new value.
     */
    public static void setCategoryFirst(Context context, boolean isFirst) {
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("isCategoryFirst", isFirst);
        editor.apply();
    }

    public static void setHomeFirst(Context context, boolean isFirst) {
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("isHomeFirst", isFirst);
        editor.apply();
    }

    public static void setDetailFirst(Context context, boolean isFirst) {
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("isDetailFirst", isFirst);
        editor.apply();
    }

    public static void setUserFirst(Context context, boolean isFirst) {
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("isUserFirst", isFirst);
        editor.apply();
    }

    public static void setZuinFirst(Context context, boolean isFirst) {
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("isZuinFirst", isFirst);
        editor.apply();
    }
    public static void setLoveShowFirst(Context context, boolean isFirst) {
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("isLoveShowFirst", isFirst);
        editor.apply();
    }
    public static void setShowGoodsFirst(Context context, boolean isFirst) {
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("isShowGoodsFirst", isFirst);
        editor.apply();
    }

    public static void setShowCarsFirst(Context context, boolean isFirst) {
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("isShowCarsFirst", isFirst);
        editor.apply();
    }


    public static void setCustomServiceFirstPartOne(Context context, boolean isFirst) {
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("isCustomServiceFirstPartOne", isFirst);
        editor.apply();
    }

    public static void setCustomServiceFirstPartTwo(Context context, boolean isFirst) {
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("isCustomServiceFirstPartTwo", isFirst);
        editor.apply();
    }

    /**
     * Stores an arbitrary identifier string under a single key, replacing any earlier one.
     */
    public static void setTipNo(Context context, String tipNo) {
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("tipNo", tipNo);
        editor.apply();
    }

    public static String getTipNo(Context context) {
        // Null until setTipNo has stored a value.
        return getPrefs(context).getString("tipNo", null);
    }


    // 是否显示客服首次提示
    public static boolean isKefuFirstTips() {
        // The cast unboxes the Object returned for this key, so only a Boolean may be kept under
        // it; setKefuFirstTips stores one.
        return (boolean) CommonVariables.getInstance().getObjectOrDefault("isKefuFirstTips", true);
    }

    public static void setKefuFirstTips(boolean isFirst) {
        // Kept in CommonVariables, not in the preferences file the other methods use.
        CommonVariables.getInstance().putObject("isKefuFirstTips", isFirst);
    }

}
