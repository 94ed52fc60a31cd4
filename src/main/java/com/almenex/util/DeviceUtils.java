/*
 * Collects device details as strings. The four lookups that use system services or network
 * interfaces catch any exception, log it as a warning under the tag DeviceUtils and return an
 * empty string; they also turn a null result into an empty string. The model getters read Build
 * fields directly. Network and phone services come from the shared MyApplication instance, while
 * the MAC lookup uses the context passed in.
 */
package com.almenex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.almenex.common.MyApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息，取不到时返回空串
 */
public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    /** WIFI、MOBILE 等，无网络时为空串 */
    public static String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not connected, gives null and so an empty string.
            String type = info != null && info.isConnected() ? info.getTypeName() : null;
            return type == null ? "" : type;
        } catch (Exception e) {
            Log.w(TAG, "getNetworkType: " + e);
            return "";
        }
    }

    /** 第一个非回环的 IPv4 地址 */
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Interfaces and addresses are checked in the order the system lists them; the
                    // first IPv4 address that is not loopback wins, so IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "getIpAddress: " + e);
        }
        return "";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getModelAndSdk() {
        // Model, SDK level and release joined by commas: model "M1" on API 28 with release "9"
        // gives "M1,28,9".
        return Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
    }

    /** IMEI，需要 READ_PHONE_STATE */
    public static String getDeviceId() {
        try {
            TelephonyManager tm = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission this throws SecurityException, which the catch
            // turns into an empty string.
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            Log.w(TAG, "getDeviceId: " + e);
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            // The service is taken from the application context rather than from the caller's own
            // context.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            Log.w(TAG, "getMacAddress: " + e);
            return "";
        }
    }
}
