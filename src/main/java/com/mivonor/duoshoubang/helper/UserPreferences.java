/*
 * Static helpers around the private preference file "pre_duoshoubang", which holds the logged-in
 * user's profile, shop, income, bound account, HTTP cookie and chat account. Login state depends
 * only on whether a userId is stored: saveUserInfoWithOption writes it and clearUserInfo removes
 * it. login saves the user, calls SensorsDataUtil.identifyUser, then fetches chat credentials from
 * the server and signs into the Hyphenate EMClient; if that succeeds, it registers an EaseUI
 * profile provider and records the chat account. logout2 clears the cookies and profile and signs
 * out of the chat client. Writes use commit(), which blocks until the values are on disk.
 */
package com.mivonor.duoshoubang.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.pojo.EaseMobPOJO;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.UserInfoBean;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.CookieHelper;
import com.mivonor.duoshoubang.util.JsonUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/** 保存用户登录信息以及其他相关信息
 */

public class UserPreferences {

    /**
     * 用户信息对应SharedPreferences，位于应用的私有数据区域，如：data/data/packageName
     */
    public static SharedPreferences getPreferences(Context context) {
        // Each call looks the file up again by name; Android caches SharedPreferences instances
        // per name, so repeated calls share one in-memory map.
        return context.getSharedPreferences("pre_duoshoubang", Context.MODE_PRIVATE);
    }

    public static boolean isFirstStart(Context context) {
        // Returns true until setFirstStart(context, false) has been committed.
        boolean first = getPreferences(context).getBoolean("isFirstStart", true);
        return first;
    }

    public static void setFirstStart(Context context, boolean isFirstStart) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("isFirstStart", isFirstStart);
        editor.commit();
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(Context context, UserInfoBean userInfo) {
        // With false, the stored cookie is left as it is.
        saveUserInfoWithOption(context, userInfo, false);
    }

    /**
     * 保存用户信息
     *
     * @param withCookie true - 如果cookie不为空，则保存userInfo中的cookie，否则删除本地cookie; false - 不更新本地cookie;
     */
    public static void saveUserInfoWithOption(Context context, UserInfoBean userInfo, boolean withCookie) {
        // userInfo must not be null; login checks this before calling. All fields go into one
        // editor and are committed together at the end.
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong("userId", userInfo.getUserId());
        editor.putString("userName", userInfo.getUserName());
        editor.putInt("userSex", userInfo.getUserSex());
        editor.putString("userBirthday", userInfo.getUserBirthday());
        editor.putString("userAvatar", userInfo.getUserAvatar()); //用户头像

        editor.putString("userPhone", userInfo.getUserPhone());

        editor.putString("token", userInfo.getToken());  //用户登陆成功后的token
        editor.putLong("businessShopId", userInfo.getBusinessShopId());// 数字店id

        editor.putString("shopUrl", userInfo.getShopUrl());
        editor.putString("wxId", userInfo.getWxId());
        editor.putInt("vipLevel", userInfo.getVipLevel());
        editor.putString("vipEnd", userInfo.getVipEnd());
        // Stored as a string formatted by NumberUtil.formatMoney; getCommissionRate reads it back
        // with "0.00" as the default.
        editor.putString("commissionRate", NumberUtil.formatMoney(userInfo.getCommissionRate())); // 店铺提成比率
        editor.putString("shopName", userInfo.getShopName());
        editor.putString("logo", userInfo.getLogo()); // 店铺头像logo

        editor.putString("income", userInfo.getIncome()); // 收益数
        editor.putString("preIncome", userInfo.getPreIncome());
        editor.putString("totalIncome", userInfo.getTotalIncome());
        editor.putString("bindAccount", userInfo.getBindAccount());
        editor.putInt("bindAccountType", userInfo.getBindAccountType());
        editor.putString("bindAccountName", userInfo.getBindAccountName());
        // A non-empty list is stored as JSON; a null or empty list removes the key, so getCookie
        // then returns null.
        if (withCookie) {
            List<Map<String, Object>> cookie = userInfo.getCookie();
            if (!CollectionUtils.isCollectionEmpty(cookie)) {
                editor.putString("cookie", JsonUtil.toJson(cookie));
            } else {
                editor.remove("cookie");
            }
        }
        editor.commit();
    }

    /**
     * 清除用户信息
     */
    public static void clearUserInfo(Context context) {
        // Removes the same keys that saveUserInfoWithOption writes, plus the cookie; isFirstStart
        // and easeMobAccount are kept.
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.remove("userId");
        editor.remove("userName");
        editor.remove("userSex");
        editor.remove("userBirthday");
        editor.remove("userAvatar");
        editor.remove("userPhone");

        editor.remove("token");
        editor.remove("businessShopId"); // 数字店id

        editor.remove("shopUrl");
        editor.remove("wxId");
        editor.remove("vipLevel");
        editor.remove("vipEnd");
        editor.remove("commissionRate");

        editor.remove("shopName");
        editor.remove("logo");

        editor.remove("income");
        editor.remove("preIncome");
        editor.remove("totalIncome");

        editor.remove("bindAccount");
        editor.remove("bindAccountType");
        editor.remove("bindAccountName");

        editor.remove("cookie");

        editor.commit();
    }

    /**
     * 获取用户信息，用户id
     *
     * @return -1时代表未登陆
     */
    public static long getUserId(Context context) {
        // -1 is the default when no userId has been saved, and isLoggedIn depends on it.
        long userId = getPreferences(context).getLong("userId", -1);
        return userId;
    }

    /**
     * 获取用户登陆成功后的token
     */
    public static String getToken(Context context) {
        String token = getPreferences(context).getString("token", "");
        return token;
    }

    /**
     * 是否已经登陆; true - logged in; false - not logged in yet
     */
    public static boolean isLoggedIn(Context context) {
        // After clearUserInfo removes userId, this returns false, whatever other keys remain.
        return getUserId(context) != -1;
    }

    /**
     * 获取用户信息，用户名字
     */
    public static String getUserName(Context context) {
        String userName = getPreferences(context).getString("userName", "");
        return userName;
    }

    /**
     * 获取用户信息，性别:  1-男;
     */
    public static int getUserSex(Context context) {
        // -1 when unknown; the avatar helpers treat any value other than 1 as female.
        int userSex = getPreferences(context).getInt("userSex", -1);
        return userSex;
    }

    /**
     * 获取用户信息，生日
     */
    public static String getUserBirthday(Context context) {
        String userBirthday = getPreferences(context).getString("userBirthday", "");
        return userBirthday;
    }

    /**
     * 获取用户头像
     */
    public static String getUserAvatar(Context context) {
        String userAvatar = getPreferences(context).getString("userAvatar", "");
        return userAvatar;
    }

    /**
     * 设置头像
     */
    public static void setUserAvatar(Context context, String avatar) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("userAvatar", avatar);
        editor.commit();
    }

    /**
     * 获取用户电话号
     */
    public static String getUserPhone(Context context) {
        String userPhone = getPreferences(context).getString("userPhone", "");
        return userPhone;
    }

    /**
     * 获取店铺名称
     */
    public static String getShopName(Context context) {
        String shopName = getPreferences(context).getString("shopName", "");
        return shopName;
    }

    /**
     * 获取vip等级
     */
    public static int getVipLevel(Context context) {
        // 0 when no level has been saved.
        int vipLevel = getPreferences(context).getInt("vipLevel", 0);
        return vipLevel;
    }

    /**
     * 获取收益额
     */
    public static String getIncome(Context context) {
        // The default "0" is a string, because income values are stored as text.
        String income = getPreferences(context).getString("income", "0");
        return income;
    }

    public static void setIncome(Context context, double incomeValue) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // The double is formatted before storing, so getIncome returns that formatted text rather
        // than a number.
        String income = NumberUtil.formatMoney(incomeValue);
        editor.putString("income", income);
        editor.commit();
    }

    /**
     * 获取预计收益
     */
    public static String getPreIncome(Context context) {
        String preIncome = getPreferences(context).getString("preIncome", "0");
        return preIncome;
    }

    /**
     * 获取总收益
     */
    public static String getTotalIncome(Context context) {
        String totalIncome = getPreferences(context).getString("totalIncome", "0");
        return totalIncome;
    }

    /**
     * 获取微信号
     */
    public static String getWxId(Context context) {
        String wxId = getPreferences(context).getString("wxId", "");
        return wxId;
    }

    /**
     * 获取vip过期日期
     */
    public static String getVipEnd(Context context) {
        String vipEnd = getPreferences(context).getString("vipEnd", "");
        return vipEnd;
    }

    /**
     * 获取提成比率
     */
    public static String getCommissionRate(Context context) {
        // "0.00" matches the formatted style that setCommissionRate stores.
        String commissionRate = getPreferences(context).getString("commissionRate", "0.00");
        return commissionRate;
    }

    /**
     * 获取绑定账户类型
     */
    public static int getBindAccountType(Context context) {
        int bindAccountType = getPreferences(context).getInt("bindAccountType", 0);
        return bindAccountType;
    }

    /**
     * 获取绑定账户
     */
    public static String getBindAccount(Context context) {
        String bindAccount = getPreferences(context).getString("bindAccount", "");
        return bindAccount;
    }

    public static void setBindAccount(Context context, String bindAccount) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("bindAccount", bindAccount);
        editor.commit();
    }

    /**
     * 获取绑定账户名称
     */
    public static String getBindAccountName(Context context) {
        String bindAccountName = getPreferences(context).getString("bindAccountName", "");
        return bindAccountName;
    }

    public static void setBindAccountName(Context context, String bindAccountName) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("bindAccountName", bindAccountName);
        editor.commit();
    }

    /**
     * 设置提成比率
     */
    public static void setCommissionRate(Context context, double commissionRateValue) {
        // Same formatting as the commissionRate written by saveUserInfoWithOption.
        SharedPreferences.Editor editor = getPreferences(context).edit();
        String commissionRate = NumberUtil.formatMoney(commissionRateValue);
        editor.putString("commissionRate", commissionRate);
        editor.commit();
    }

    /**
     * 获取店铺头像
     */
    public static String getLogo(Context context) {
        String logo = getPreferences(context).getString("logo", "");
        return logo;
    }


    /**
     * 设置店铺头像
     */
    public static void setLogo(Context context, String logo) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("logo", logo);
        editor.commit();
    }

    /**
     * 设置店铺名称
     */
    public static void setShopName(Context context, String shopName) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("shopName", shopName);
        editor.commit();
    }

    public static void setUserName(Context context, String userName) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("userName", userName);
        editor.commit();
    }

    public static void setWxId(Context context, String wxId) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("wxId", wxId);
        editor.commit();
    }

    /**
     * 加载个人信息界面对应客户端默认头像
     */
    public static int getDefaultAvatarRes() {
        int sex = getUserSex(MyApplication.getInstance().getApplicationContext());
        // Example: sex 1 picks nan_tou_xiang; sex 0 or the unknown default -1 picks nv_tou_xiang.
        boolean male = 1 == sex ? true : false;
        return male ? R.drawable.nan_tou_xiang : R.drawable.nv_tou_xiang;
    }

    /**
     * 加载环信客户端默认头像
     */
    public static Drawable getDefaultAvatar(Context context) {
        int sex = getUserSex(context);
        boolean male = 1 == sex;
        // Uses ease_default_avatar for male (sex 1) and nv_tou_xiang for every other value, which
        // differs from the male resource in getDefaultAvatarRes.
        return context.getResources().getDrawable(male ? R.drawable.ease_default_avatar : R.drawable.nv_tou_xiang);
    }

    /**
     * 获取用户cookie
     */
    public static List<Map<String, String>> getCookie(Context context) {
        // Both a missing key (null) and an empty string return null; otherwise the JSON is parsed
        // as a list of string maps.
        String cookieJson = getPreferences(context).getString("cookie", null);
        if (!TextUtils.isEmpty(cookieJson)) {
            // The anonymous TypeToken subclass keeps the generic List<Map<String, String>> type
            // available at runtime for Gson.
            return JsonUtil.fromJson(cookieJson, new TypeToken<List<Map<String, String>>>() {});
        }
        return null;
    }

    /**
     * 获取上次登录环信账号
     */
    public static String getEaseMobAccount(Context context) {
        // Null until a chat login succeeds and saveEaseMobAccount runs.
        String easeMobAccount = getPreferences(context).getString("easeMobAccount", null);
        return easeMobAccount;
    }

    /**
     * 清除用户cookie
     */
    public static void clearCookie(Context context) {
        // Once this commits, no cookie key is left, so getCookie returns null.
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("cookie", "");
        editor.remove("cookie");
        editor.commit();
    }


    /**
     * 主动登录
     */
    public static void login(Context context, UserInfoBean userInfo) {
        // With a null userInfo, the steps below still run against whatever profile is already
        // stored.
        if (userInfo != null) {
            saveUserInfoWithOption(context, userInfo, true);
        }

        SensorsDataUtil.identifyUser(context);

        // This is a network request; the call returns before the chat login finishes.
        loginEaseMob(context);
    }

    private static void loginEaseMob(final Context context) {
        // The request runs on the io scheduler and its result is delivered on the Android main
        // thread; its parameters come from ApiClient.buildParams(context, null).
        Subscription subscription = ApiClient.getInstance().getApiService()
                .getEaseMobAccount("easemob/get_account.html", ApiClient.buildParams(context, null))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<EaseMobPOJO>(context) {
            @Override
            public void onSuccess(GsonResult<EaseMobPOJO> result) {
                final EaseMobPOJO model = result.getModel();
                // If the model is null, or the account or password is empty, there is no chat
                // login and nothing is saved.
                if (model != null) {
                    final String account = model.getAccount();
                    String password = model.getPassword();
                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                        EMClient instance = EMClient.getInstance();
                        if (instance != null) {
                            // The chat login completes through the callback; only onSuccess does
                            // anything, and errors and progress reports are dropped.
                            instance.login(account, password, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    setEaseUserProfileProvider(context);
                                    // Saves the account that getUser in the profile provider
                                    // compares usernames against. Because that lookup reads the
                                    // account when it is called, saving it after registering the
                                    // provider still works.
                                    saveEaseMobAccount(context, model);
                                }

                                @Override
                                public void onError(int code, String error) {
                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                }
                            });
                        }
                    }
                }
            }
        });

        // Registered with the activity only if context is a BaseActivity; for other contexts, such
        // as the application, the subscription is not tracked.
        addSubscription(context, subscription);
    }

    private static void addSubscription(Context context, Subscription subscription) {
        // The cast is only made after the instanceof check, so other Context types are skipped.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addSubscription(subscription);
        }
    }

    private static void saveEaseMobAccount(Context context, EaseMobPOJO model) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Overwrites any account saved by an earlier login.
        editor.putString("easeMobAccount", model.getAccount());
        editor.commit();
    }

    public static void setEaseUserProfileProvider(final Context context) {
        //设置EaseUI的用户属性提供者
        EaseUI easeUI = EaseUI.getInstance();
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {

            @Override
            public EaseUser getUser(String username) {
                // Returns the current user's name and shop logo only for the current chat account;
                // other participants get null. The values are read at lookup time, so later edits
                // show up.
                if (username == null || !username.equals(getEaseMobAccount(context))) {
                    return null;
                }
                // The name comes from userName and the avatar from the shop logo, not from
                // userAvatar.
                EaseUser user = new EaseUser(getUserName(context));
                user.setAvatar(getLogo(context));
                return user;
            }
        });
    }


    /**
     * 退出登陆
     */
    public static void logout2(Context context) {
        // 清除cookies
        CookieHelper.clearCookies(context);

        // After CookieHelper.clearCookies, this also removes the cookie JSON kept in this
        // preference file.
        clearCookie(context);

        // Runs before clearUserInfo, while userId and the rest of the profile are still stored.
        SensorsDataUtil.identifyWithStoredId(context);

        //清除用户信息
        clearUserInfo(context);

        // 环信退出
        EMClient.getInstance().logout(true);
    }

}
