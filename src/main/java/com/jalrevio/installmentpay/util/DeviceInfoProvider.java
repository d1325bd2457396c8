/*
 * Gathers a snapshot of the phone for building requests: a device ID, screen size, model, SDK
 * level, an IPv4 address, the SIM operator code with a carrier label, and the last known
 * coordinates. One shared instance holds one LLDeviceInfo. collectDeviceInfo creates it on first
 * use and refills it on every call, so fields a later call cannot set (no location, no SIM code)
 * keep their earlier values. fillNetwork and fillLocation write straight into that object and need
 * it to exist first. The device ID comes from the telephony service or, failing that, from a
 * random UUID that PrefsUtil persists so it stays the same across runs.
 */
package com.jalrevio.installmentpay.util;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.jalrevio.installmentpay.beans.LLDeviceInfo;

import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

import pub.devrel.easypermissions.EasyPermissions;

public class DeviceInfoProvider {


    /**
     * Created lazily by collectDeviceInfo and reused afterwards; every caller gets this same
     * object back, so callers share it and see later refills.
     */
    private LLDeviceInfo deviceInfo;

    /**
     * Singleton
     */
    private DeviceInfoProvider() {
    }

    /**
     * The JVM initializes this nested class, and so creates the instance, only on the first
     * getInstance call; class initialization makes that creation happen once, even across threads.
     */
    private static class Holder {
        private static DeviceInfoProvider instance = new DeviceInfoProvider();
    }

    public static DeviceInfoProvider getInstance() {
        return Holder.instance;
    }

    /**
     * 终端设备信息
     */
    public LLDeviceInfo collectDeviceInfo(Context context) {
        if (deviceInfo == null) {
            deviceInfo = new LLDeviceInfo();
        }

        // Must come after the creation above, because fillNetwork dereferences deviceInfo
        // directly.
        fillNetwork(context);

        deviceInfo.setImei(getImei(context));
        deviceInfo.setMachineId(getImei(context));
        deviceInfo.setAppType("1");
        deviceInfo.setScreen(getScreenSize(context));
        deviceInfo.setOsModel(getModel());
        deviceInfo.setSdkVersion(getSdkVersion());
        // The value stored here is the IPv4 text from getIpAddress2, which is null when no Wi-Fi
        // or mobile connection is active.
        deviceInfo.setMacAddr(getIpAddress2(context));
        deviceInfo.setOsRelease("1.0.0");
        deviceInfo.setJailBroken("0");
        deviceInfo.setClientType("Android");

        // Runs last; when no location is obtained, the longitude and latitude from an earlier call
        // stay in place.
        fillLocation(context);

        return deviceInfo;
    }

    /**
     * 获取IPv4地址
     */
    public static String getIpAddress2(Context context) {
        // Only a connected active network is used. For mobile data it returns the first
        // non-loopback IPv4 address found across all interfaces; for Wi-Fi it returns the address
        // WifiInfo reports. Any other network type, no connection, or a SocketException gives
        // null.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {//当前使用2G/3G/4G网络
                try {
                    Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    for (Enumeration<NetworkInterface> en2 = en; en2.hasMoreElements(); ) {
                        NetworkInterface nif = en2.nextElement();
                        Enumeration<InetAddress> inet = nif.getInetAddresses();
                        for (Enumeration<InetAddress> enumIpAddr = inet; enumIpAddr.hasMoreElements(); ) {
                            InetAddress mInetAddress = enumIpAddr.nextElement();
                            // Skips loopback and IPv6 addresses; when several addresses qualify,
                            // interface enumeration order decides which one is returned.
                            if (!mInetAddress.isLoopbackAddress() && mInetAddress instanceof Inet4Address) {
                                return mInetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {//当前使用无线网络
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String ipAddress = intToIpString(wifiInfo.getIpAddress());//得到IPV4地址

                return ipAddress;
            }
        }


        return null;
    }

    public static String intToIpString(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    private void fillLocation(Context context) {
        String[] perms = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // From Android 6.0, location permission is granted at runtime, so the read happens only
        // when both coarse and fine are held. Below that, permissions come with install and the
        // read is attempted directly. In both branches, any exception such as a SecurityException
        // is caught and printed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(context, perms)) {
                try {
                    Location location = getLocation(context);
                    // A null location leaves the stored coordinates untouched.
                    if (location != null) {
                        deviceInfo.setLongitude(String.valueOf(location.getLongitude()));//经度
                        deviceInfo.setLatitude(String.valueOf(location.getLatitude()));//纬度
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                Location location = getLocation(context);
                if (location != null) {
                    deviceInfo.setLongitude(String.valueOf(location.getLongitude()));//经度
                    deviceInfo.setLatitude(String.valueOf(location.getLatitude()));//纬度

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    private Location getLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        String locationProvider;
        // Only enabled providers are listed, and GPS is preferred over network; with neither
        // available the method returns null. getLastKnownLocation returns a cached fix, which may
        // itself be null, and no new fix is requested.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            return null;
        }
        //获取Location
        return locationManager.getLastKnownLocation(locationProvider);
    }


    /**
     * 获取设备屏幕大小
     */
    private String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel size written as width*height, for example "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }


    /**
     * Android SDK 版本号
     */
    public String getSdkVersion() {
        // Reads Build.VERSION.SDK_INT through reflection, then falls back to the older string
        // field SDK parsed as an int. If both fail it uses JELLY_BEAN_MR1 (17). The result is
        // returned as decimal text.
        int sdkVersion;
        try {
            Field field = Build.VERSION.class.getField("SDK_INT");
            sdkVersion = field.getInt(null);
        } catch (Exception e) {
            try {
                Field field = Build.VERSION.class.getField("SDK");
                String v = (String) field.get(null);
                sdkVersion = Integer.parseInt(v);
            } catch (Exception ex) {
                sdkVersion = Build.VERSION_CODES.JELLY_BEAN_MR1;
                ex.printStackTrace();
            }
        }
        return sdkVersion + "";
    }

    /**
     * 获取手机型号
     */
    public String getModel() {
        return Build.MODEL;
    }

    /**
     * Returns the UUID stored under the "imei" preference key. On first use it creates and saves a
     * random one, so later calls and restarts get the same value.
     */
    private String getOrCreateImei(Context context) {
        String fakeImei = PrefsUtil.getString(context, "imei", "");
        if (TextUtils.isEmpty(fakeImei)) {
            fakeImei = UUID.randomUUID().toString();
            PrefsUtil.putString(context, "imei", fakeImei);
        }
        return fakeImei;
    }

    /**
     * 获取手机唯一标识符
     */
    public String getImei(Context context) {
        // Falls back to the persisted UUID when there is no telephony service, when getDeviceId
        // returns null or the fixed value tested below, or when it throws, for example without
        // READ_PHONE_STATE.
        String imei = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            try {
                // getDeviceId() 需要权限 android.Manifest.permission.READ_PHONE_STATE
                imei = telephonyManager.getDeviceId();
                if (imei == null || imei.equals("000000000000000")) {
                    imei = getOrCreateImei(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                imei = getOrCreateImei(context);
            }
        } else {
            imei = getOrCreateImei(context);
        }

        return imei;
    }


    /**
     * 根据SIM运营商代码设置运营商名称
     */
    public void fillNetwork(Context context) {
        // Needs deviceInfo to exist already, so call it only after collectDeviceInfo has created
        // it. getSimOperator yields the country and network digits. The listed codes map to three
        // fixed labels, and any other non-null code gets the fallback label. A null code leaves
        // simId and network unchanged.
        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tel.getSimOperator();//获取国家、网络代码
        if (imsi != null) {
            deviceInfo.setSimId(imsi);//SIM 运营商代码
            if (imsi.equals("46000") || imsi.equals("46002") || imsi.equals("46007")) {
                deviceInfo.setNetwork("中国移动");
            } else if (imsi.equals("46001")) {
                deviceInfo.setNetwork("中国联通");
            } else if (imsi.equals("46003")) {
                deviceInfo.setNetwork("中国电信");
            } else {
                deviceInfo.setNetwork("虚拟运营商");
            }
        }
    }
}
