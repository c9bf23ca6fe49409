/*
 * Supplies a device identifier cached in preferences under "DeviceId", a push alias derived from
 * it, and a root check. getDeviceId returns the cached value when it is usable. Otherwise it
 * tries, in turn, the telephony device id (only when a TelephonyManager exists), Build.SERIAL,
 * ANDROID_ID and finally a random UUID, and stores the first usable one. isRooted reports true
 * when an executable file named su is found in a fixed list of system directories or in any PATH
 * directory.
 */
package com.unionpay.hkapp.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class DeviceUtils {

    public static String getDeviceId(Context context) {
        String deviceId = PreferenceHelper.getInstance().init(context).getString("DeviceId");
        // Empty, "0" and Build.UNKNOWN all count as unusable. Any other stored value ends the
        // lookup, so the id stays fixed once saved.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.equals("0", deviceId) && !TextUtils.equals(deviceId, Build.UNKNOWN)) {
            return deviceId;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service, the telephony id is skipped and the fallbacks start from the
        // unusable cached value.
        if (telephonyManager == null) {
            //获取设备序列号
            if (TextUtils.isEmpty(deviceId) || TextUtils.equals("0", deviceId) || TextUtils.equals(Build.UNKNOWN, deviceId)) {
                deviceId = Build.SERIAL;
            }

            //获取android_id
            if (TextUtils.isEmpty(deviceId) || TextUtils.equals("0", deviceId) || TextUtils.equals(Build.UNKNOWN, deviceId)) {
                deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            //生成一个唯一标识符
            if (TextUtils.isEmpty(deviceId) || TextUtils.equals("0", deviceId) || TextUtils.equals(Build.UNKNOWN, deviceId)) {
                deviceId = generateDeviceId(context);
            }

            PreferenceHelper.getInstance().init(context).putString("DeviceId", deviceId);
        } else {
            // An Exception from getDeviceId, such as a missing phone permission, is printed, and
            // the fallbacks below run on whatever deviceId still holds.
            try {
                //获取imei号
                deviceId = telephonyManager.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable t) {
                //获取设备序列号
                if (TextUtils.isEmpty(deviceId) || TextUtils.equals("0", deviceId) || TextUtils.equals(Build.UNKNOWN, deviceId)) {
                    deviceId = Build.SERIAL;
                }

                //获取android_id
                if (TextUtils.isEmpty(deviceId) || TextUtils.equals("0", deviceId) || TextUtils.equals(Build.UNKNOWN, deviceId)) {
                    deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }

                //生成一个唯一标识符
                if (TextUtils.isEmpty(deviceId) || TextUtils.equals("0", deviceId) || TextUtils.equals(Build.UNKNOWN, deviceId)) {
                    generateDeviceId(context);
                }
                throw t;
            }

            //获取设备序列号
            if (TextUtils.isEmpty(deviceId) || TextUtils.equals("0", deviceId) || TextUtils.equals(Build.UNKNOWN, deviceId)) {
                deviceId = Build.SERIAL;
            }

            //获取android_id
            if (TextUtils.isEmpty(deviceId) || TextUtils.equals("0", deviceId) || TextUtils.equals(Build.UNKNOWN, deviceId)) {
                deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            //生成一个唯一标识符
            if (TextUtils.isEmpty(deviceId) || TextUtils.equals("0", deviceId) || TextUtils.equals(Build.UNKNOWN, deviceId)) {
                deviceId = generateDeviceId(context);
            }

            // Storing the chosen value lets later calls return early at the cache check.
            PreferenceHelper.getInstance().init(context).putString("DeviceId", deviceId);
        }

        return deviceId;
    }


    /**
     * The push alias: the device id (without '-', which an alias may not hold).
     */
    public static String getAlias(Context context) {
        return getDeviceId(context).replace("-", "");
    }

    private static List<String> getPathDirectories() {
        // If PATH is unset, getenv returns null and split throws NullPointerException. This
        // happens before checkSuInPathEnv's try, so it reaches the caller of isRooted.
        String        pathEnv = System.getenv("PATH");
        String[]      paths   = pathEnv.split(":");
        List<String>  dirs    = Arrays.asList(paths);
        return dirs;
    }

    private static String generateDeviceId(Context context) {
        String deviceId = PreferenceHelper.getInstance().init(context).getString("DeviceId");
        // getString gives "0" for a missing key
        if (TextUtils.isEmpty(deviceId) || TextUtils.equals("0", deviceId)){
            // A random UUID is stored so every later call reuses it; its hyphens are what getAlias
            // strips.
            deviceId = UUID.randomUUID().toString();
            PreferenceHelper.getInstance().init(context).putString("DeviceId",deviceId);
        }
        return deviceId;
    }

    public static boolean isRooted() {
        // The PATH scan runs only when the fixed-directory check finds nothing.
        return checkSuBinaryInCommonPaths() || checkSuInPathEnv();
    }

    private static boolean checkSuBinaryInCommonPaths() {
        String[] suLocations = {"/system/bin/", "/system/xbin/", "/system/sbin/",
                "/sbin/", "/vendor/bin/"};
        try {
            for (int i = 0; i < suLocations.length; i++) {
                File suFile = new File(suLocations[i] + "su");
                // The file must both exist and be executable. Any exception inside the loop counts
                // as "not found" for the remaining paths.
                if (suFile.exists() && suFile.canExecute()) {
                    return true;
                }
            }
        } catch (Exception e) {}
        return false;
    }

    private static boolean checkSuInPathEnv() {
        List<String> pathEnv = getPathDirectories();
        try {
            for (int i = 0; i < pathEnv.size(); i++) {
                File suFile = new File(pathEnv.get(i), "su");
                // Prints each probed path to standard output.
                System.out.println("f.getAbsolutePath():" + suFile.getAbsolutePath());
                if (suFile.exists() && suFile.canExecute()) {
                    return true;
                }
            }
        } catch (Exception e) {}
        return false;
    }
}
