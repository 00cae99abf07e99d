/*
 * Reads device identity, screen power state, connectivity and IP addresses through system services
 * taken from ContextHolder's context. Most lookups catch exceptions, print the stack trace and
 * return false or null instead of throwing. The IP helpers chain: getIpAddress tries the Wi-Fi
 * address first and falls back to listing the addresses on every network interface. getUniqueID
 * hashes the Android ID, the Wi-Fi MAC and the build serial together with MD5 through
 * SignatureUtils, so it changes whenever any of the three does.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.permission.PermissionsEnum;
import com.cyvirel.quick.base_library.utils.android.permission.PermissionsUtils;
import com.cyvirel.quick.base_library.utils.config.SignatureEnum;
import com.cyvirel.quick.base_library.utils.java.SignatureUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public final class DeviceUtils {
    private DeviceUtils() {
    }
    /*******************************************需要特别的申请权限*******************************************************/

    /**
     * 获取设备的唯一标识
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId() {
        // Returns marker strings instead of an ID, one when READ_PHONE_STATE is missing and
        // another when the phone type is NONE, so callers cannot treat every result as a real
        // identifier.
        if (PermissionsUtils.isLackPermission(PermissionsEnum.READ_PHONE_STATE))
            return "Lack Permission:READ_PHONE_STATE";
        TelephonyManager tm = (TelephonyManager) ContextHolder.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            return tm.getDeviceId();
        }
        return "PHONE_TYPE_NONE";
    }
    /**********************************************网络相关*******************************************************/

    /**
     * 检测屏幕是否点亮
     */
    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) ContextHolder.getInstance().getContext().getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20 on; older versions use isScreenOn.
        if (Build.VERSION.SDK_INT >= 20) {
            return pm.isInteractive();
        } else {
            return pm.isScreenOn();
        }
    }

    /**
     * 检测网络是否打开
     */
    public static boolean isNetworkAvailable() {
        try {
            Context context = ContextHolder.getInstance().getContext();
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo is null when no network is active, which counts as unavailable;
            // any exception from the lookup also yields false.
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检测WIFI网络是否打开
     */
    public static boolean isWifiNetwork() {
        try {
            WifiManager wifiManager = (WifiManager) ContextHolder.getInstance().getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Needs both Wi-Fi switched on and a non-zero IP, so Wi-Fi that is on but not
            // connected reports false. Missing connection info is treated as address 0.
            int addr = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
            if (wifiManager.isWifiEnabled() && (addr != 0)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检测是否是2G/3G/4G网络环境
     */
    public static boolean isMobileNetwork() {
        // True for any connected network that fails the Wi-Fi test, so it is not limited to
        // cellular links.
        return (!isWifiNetwork() && isNetworkAvailable());
    }

    /**
     * 获取IP地址
     */
    public static String getIpAddress() {
        // The result may be a single Wi-Fi address, a comma-joined list from all interfaces, or
        // null when both lookups find nothing.
        String ip = getWifiIpAddress();
        // getWifiIpAddress gives 0.0.0.0 when Wi-Fi is enabled but not connected. The interface
        // scan then runs, as it does when Wi-Fi is off or the lookup failed.
        if (ip == null || "0.0.0.0".equals(ip)) {
            ip = getMobileIpAddress();
        }
        return ip;
    }

    /**
     * 将数字转化为地址
     */
    public static String formatToIp(int i) {
        // Reads the int lowest byte first: 0x0101A8C0 gives 192.168.1.1. The & 0xFF after each
        // shift drops the sign bits that >> copies in, so a top byte of 0xC0 still prints as 192.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + ((i >> 24) & 0xFF);

    }

    /**
     * 获取Wifi 情况下 Ip地址
     */
    public static String getWifiIpAddress() {
        String ip = null;
        try {
            WifiManager wifiManager = (WifiManager) ContextHolder.getInstance().getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // ip stays null when Wi-Fi is off, when connection info is missing or when the lookup
            // throws, and that null is logged too.
            if (wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    ip = formatToIp(wifiInfo.getIpAddress());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("Wifi Ip Address", "IP:%s", ip);
        return ip;
    }

    /**
     * 获取所有网络接口下非回环的 Ip 地址，以逗号分隔
     */
    public static String getMobileIpAddress() {
        try {
            StringBuilder ips = new StringBuilder();
            Enumeration<NetworkInterface> enumer = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null, and then the method returns null at once.
            if (enumer == null)
                return null;
            // Every interface is scanned and every non-loopback address kept, IPv6 included, in
            // enumeration order.
            while (enumer.hasMoreElements()) {
                NetworkInterface nif = enumer.nextElement();
                Enumeration<InetAddress> addrs = nif.getInetAddresses();
                if (addrs == null) continue;
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    if (addr != null && !addr.isLoopbackAddress()) {
                        ips.append(addr.getHostAddress() + ",");
                    }

                }
            }
            Log.i("Mobile Ip Address", "IP:%s", ips.toString());
            if (ips.length() == 0) return null;
            return ips.substring(0, ips.length() - 1);
        } catch (SocketException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getMacAddress() {
        try {
            WifiManager wifiManager = (WifiManager) ContextHolder.getInstance().getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // Missing connection info makes this call throw, and the catch turns that into null.
            return wifiManager.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /******************************************设备相关，序列化*****************************************************/

    public static String generateUuid() {
        // Gives a new random value on every call, so unlike getUniqueID it cannot identify the
        // device across calls.
        return UUID.randomUUID().toString();
    }
    public static String getUniqueID() {
        String androidId = getAndroidId();
        String macAdress = getMacAddress();
        String serialNumber = getSerialNumber();
        // String concatenation writes a null part as the text "null", so the hash is still
        // computed when any part is missing.
        return SignatureUtils.encoding(androidId + macAdress + serialNumber, SignatureEnum.MD5);
    }

    private static String getAndroidId() {
        return Settings.Secure
                .getString(ContextHolder.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getSystemOS() {
        // Example: release "8.0.0" on SDK 26 gives "android-8.0.0[26]".
        return "android-" + Build.VERSION.RELEASE + "[" + Build.VERSION.SDK_INT + "]";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getProduct() {
        // Returns Build.MODEL, not Build.PRODUCT.
        return Build.MODEL;
    }

    public static String getPlatform() {
        return "Android";
    }

    public static void printDeviceInfo() {
        Log.i("DeviceUtils",
                "BOARD:%s\nBOOTLOADER:%s\nBRAND:%s\nDEVICE:%s\nDISPLAY:%s\nFINGERPRINT:%s\nHARDWARE:%s\nHOST:%s\nID:%s\nMANUFACTURER:%s\nMODEL:%s\nPRODUCT:%s\nSERIAL:%s\nTAGS:%s\nTIME:%s\nTYPE:%s\nUNKNOWN:%s\nUSER:%s\n",
                Build.BOARD, Build.BOOTLOADER, Build.BRAND, Build.DEVICE, Build.DISPLAY, Build.FINGERPRINT,
                Build.HARDWARE, Build.HOST, Build.ID, Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, Build.SERIAL,
                Build.TAGS, Build.TIME, Build.TYPE, Build.UNKNOWN, Build.USER);
        // BASE_OS, PREVIEW_SDK_INT and SECURITY_PATCH exist only from API 23 on, so older versions
        // log the smaller set of fields.
        if (Build.VERSION.SDK_INT >= 23) {
            Log.i("DeviceUtils",
                    "VERSION.BASE_OS:%s\nBuild.VERSION.CODENAME:%s\nBuild.VERSION.INCREMENTAL:%s\nBuild.VERSION.PREVIEW_SDK_INT:%s\nBuild.VERSION.RELEASE:%s\nBuild.VERSION.SDK_INT:%s\nBuild.VERSION.SECURITY_PATCH:%s\n",
                    Build.VERSION.BASE_OS, Build.VERSION.CODENAME, Build.VERSION.INCREMENTAL, Build.VERSION.PREVIEW_SDK_INT,
                    Build.VERSION.RELEASE, Build.VERSION.SDK_INT, Build.VERSION.SECURITY_PATCH);
        } else {
            Log.i("DeviceUtils",
                    "Build.VERSION.CODENAME:%s\nBuild.VERSION.INCREMENTAL:%s\nBuild.VERSION.RELEASE:%s\nBuild.VERSION.SDK_INT:%s\n",
                    Build.VERSION.CODENAME, Build.VERSION.INCREMENTAL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
        }
    }
}
