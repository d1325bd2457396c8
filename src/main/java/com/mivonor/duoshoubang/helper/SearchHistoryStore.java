/*
 * Keeps two recent-search histories, one for nearby searches and one for orders, each as a single
 * comma-joined string in the AppConstants.USER_INFO preferences file. The add methods read the
 * stored string back as a duplicate-free list, move the keyword to the end, trim to the ten newest
 * and write it back. The list readers return null when nothing is stored, and the clear methods
 * remove the key.
 */
package com.mivonor.duoshoubang.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivonor.duoshoubang.constants.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryStore {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(AppConstants.USER_INFO,
                Context.MODE_PRIVATE);
    }

    /**
     * 获取 nearlySearch 的搜索缓存
     */
    public static String getNearlySearch(Context context) {
        return getPrefs(context).getString("nearlySearch", null);
    }

    /**
     * 获取订单的搜索缓存
     */
    public static String getOrderSearch(Context context) {
        return getPrefs(context).getString("orderSearch", null);
    }

    /**
     * 清空 nearlySearch 的搜索缓存
     */
    public static void clearNearlySearch(Context context) {
        SharedPreferences.Editor cloud_search_infoEditor = getPrefs(context)
                .edit();
        cloud_search_infoEditor.remove("nearlySearch");
        // commit writes synchronously, so the key is gone from disk when this returns, unlike the
        // add methods, which use apply.
        cloud_search_infoEditor.commit();
    }

    /**
     * 清空订单的搜索缓存
     */
    public static void clearOrderSearch(Context context) {
        SharedPreferences.Editor cloud_search_infoEditor = getPrefs(context)
                .edit();
        cloud_search_infoEditor.remove("orderSearch");
        cloud_search_infoEditor.commit();
    }

    public static List<String> getNearlySearchList(Context context) {
        String nearlySearch = getNearlySearch(context);
        if (nearlySearch != null) {
            // split drops trailing empty strings, so the trailing comma written by the add methods
            // yields no blank entry; a keyword that itself contains a comma comes back as separate
            // entries.
            String[] nearSearchArr = nearlySearch.split(",");
            List<String> nearSearchList2 = new ArrayList<String>();
            for (String search : nearSearchArr) {
                // Only the first occurrence is kept, so a duplicate in the stored string is read
                // back once.
                if (!nearSearchList2.contains(search)) {
                    nearSearchList2.add(search);
                }
            }
            return nearSearchList2;
        }
        // Null rather than an empty list when nothing has been stored or after a clear, so callers
        // must check for it.
        return null;
    }

    public static List<String> getOrderSearchList(Context context) {
        String orderSearch = getOrderSearch(context);
        if (orderSearch != null) {
            String[] orderSearchArr = orderSearch.split(",");
            List<String> orderSearchList2 = new ArrayList<String>();
            for (String order : orderSearchArr) {
                if (!orderSearchList2.contains(order)) {
                    orderSearchList2.add(order);
                }
            }
            return orderSearchList2;
        }
        return null;
    }

    public static void addNearlySearch(Context context, String keyword) {
        SharedPreferences.Editor cloud_search_infoEditor = getPrefs(context)
                .edit();
        List<String> nearSearchList = getNearlySearchList(context);
        if (nearSearchList == null) {
            nearSearchList = new ArrayList<String>();
        }
        // Removing and then appending moves a repeated keyword to the end, so the list runs from
        // oldest to newest without duplicates.
        nearSearchList.remove(keyword);
        nearSearchList.add(keyword);
        // At most one entry can be over the limit here, so dropping the head keeps the ten newest:
        // with a through j stored, adding k removes a, while adding c again only moves c to the
        // end.
        if (nearSearchList.size() > 10) {
            nearSearchList.remove(0);
        }
        // Every entry, the last included, is followed by a comma, giving for example "a,b,".
        StringBuffer buffer = new StringBuffer("");
        for (String str : nearSearchList) {
            buffer.append(str).append(",");
        }
        cloud_search_infoEditor.putString("nearlySearch", buffer.toString());
        cloud_search_infoEditor.apply();
    }

    public static void addOrderSearch(Context context, String keyword) {
        SharedPreferences.Editor cloud_search_infoEditor = getPrefs(context)
                .edit();
        List<String> orderSearchList = getOrderSearchList(context);
        if (orderSearchList == null) {
            orderSearchList = new ArrayList<String>();
        }
        orderSearchList.remove(keyword);
        orderSearchList.add(keyword);
        if (orderSearchList.size() > 10) {
            orderSearchList.remove(0);
        }
        StringBuffer buffer = new StringBuffer("");
        for (String str : orderSearchList) {
            buffer.append(str).append(",");
        }
        cloud_search_infoEditor.putString("orderSearch", buffer.toString());
        cloud_search_infoEditor.apply();
    }

}
