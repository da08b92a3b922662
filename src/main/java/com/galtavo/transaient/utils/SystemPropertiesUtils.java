/*
 * Reads device identity details: a device id delegated to SystemUtils, the Ethernet MAC address,
 * the CPU serial from /proc/cpuinfo, build brand and model, and several system properties read
 * through reflection on android.os.SystemProperties. The reflection helper returns null on
 * failure, and the property readers then fall back to "unknown" or 0. The MAC and CPU readers also
 * return fixed fallbacks on error instead of throwing.
 */
package com.galtavo.transaient.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;

/**
 * 反射获取系统属性相关
 */
public class SystemPropertiesUtils {

    public static String getDeviceId(Context context) {
        return com.galtavo.transaient.utils.SystemUtils.INSTANCE.getDeviceId(context);
    }

    /**
     * 获取 ethernet 的 Mac 地址
     *
     * @return Mac 地址
     */
    public static String getEthernetMacAddr(Context mContext) {

        String str;
        StringBuilder macSerial = new StringBuilder();

        try {
            NetworkInterface iF;

            // eth0 is tried first and eth1 only when eth0 is absent; if neither exists, or the
            // address is null, the resulting NullPointerException is caught and an empty string is
            // returned.
            iF = NetworkInterface.getByName("eth0");


            if (iF == null) {
                iF = NetworkInterface.getByName("eth1");
            }

            byte[] addr = iF.getHardwareAddress();
            // 把字节转为16进制字符串
            for (byte b : addr) {
                // Each byte becomes two upper-case hex digits and a colon, with negative bytes
                // printed unsigned (-1 as FF); bytes 0x0A and 0x1B give "0A:1B:" before the
                // trailing colon is removed.
                macSerial.append(String.format("%02X:", b));
            }
            if (macSerial.length() > 0) {
                macSerial.deleteCharAt(macSerial.length() - 1);
            }
            str = macSerial.toString();


        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;

    }

    public static String getCPUSerialSync() {
        // Returned unchanged when no line containing Serial appears in the first 99 lines read, or
        // when the file cannot be read.
        String cpuAddress = "0000000000000000";
        FileReader fr = null;
        LineNumberReader input = null;
        try {
            File file = new File("/proc/cpuinfo");
            fr = new FileReader(file);
            input = new LineNumberReader(fr);
            int i = 1;
            for (; i < 100; i++) {
                String str = input.readLine();
                if (str != null) {
                    if (str.indexOf("Serial") > -1) {
                        // Takes everything after the first colon, trimmed: a line "Serial : 00ab"
                        // yields "00ab".
                        cpuAddress = str.substring(str.indexOf(":") + 1, str.length()).trim();

                        break;
                    }
                }
            }
            input.close();
        } catch (IOException ex) {
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException ex) {
            }
        }
        return cpuAddress;
    }

    /**
     * Returns 0 when the property is absent or unreadable, since getSystemPropertyInt passes 0 as
     * the default.
     */
    public static int getRomCode() {
        String key = "ro.product.rom.romvercode";
        return getSystemPropertyInt(key);
    }

    public static String getRomVersion() {
        String key = "ro.product.rom.romvername";
        return getSystemPropertyString(key);
    }

    public static String getDeviceSN() {
        String key = "ro.serialno";
        return getSystemPropertyString(key);
    }

    public static String getProductModeNumber() {
        String key = "ro.product.model_number";
        return getSystemPropertyString(key);
    }


    public static String getProductBrand() {
        return Build.BRAND;
    }

    /**
     * Returns null instead of throwing when the class or method cannot be found, so every caller
     * checks for null before invoking.
     */
    private static Method getSystemPropertyMethod(String className, String methodName, @SuppressWarnings("rawtypes") Class... parameterTypes) {
        Method method = null;
        try {
            Class<?> cls = Class.forName(className);
            method = cls.getMethod(methodName, parameterTypes);
        } catch (Exception e) {
            // Ignored
        }
        return method;
    }


    /**
     * 获取系统属性，返回字符串。
     */
    public static String getSystemPropertyString(String key) {
        // "unknown" remains only when the lookup or invoke fails; a successful call returns
        // whatever SystemProperties.get gives for the key.
        String value = "unknown";
        Method method = getSystemPropertyMethod("android.os.SystemProperties", "get", String.class);
        if (method != null) {
            try {
                value = (String) method.invoke(null, key);
            } catch (Exception e) {
                // Ignored
            }
        }
        return value;
    }

    /**
     * 获取系统属性，返回整数类型。
     */
    public static int getSystemPropertyInt(String key) {
        int value = 0;
        // Integer.TYPE selects the getInt(String, int) overload; 0 is both the property default
        // and the fallback when reflection fails.
        Method method = getSystemPropertyMethod("android.os.SystemProperties", "getInt", String.class, Integer.TYPE);
        if (method != null) {
            try {
                value = (int) method.invoke(null, key, 0);
            } catch (Exception e) {
                // Ignored
            }
        }
        return value;
    }


    public static String getProductMode() {
        // Spaces are removed from the model name, so "A B 1" becomes "AB1".
        return Build.MODEL.replace(" ", "");
    }
}
