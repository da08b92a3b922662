/*
 * Derives a readable category string for a Bluetooth device by calling BluetoothDevice methods
 * through reflection. getBlueDeviceInfo reads the first byte of the metadata stored under key
 * 10024 and maps values 1 to 4 to names. A zero byte falls back to the major device class.
 * Reflection failures are logged and yield null, which callers treat as no data.
 */
package com.galtavo.transaient.ui.test;

import android.bluetooth.BluetoothDevice;

import com.galtavo.transaient.ext.LogExtKt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class HnBlueDevice {

    /**
     * Looks up a public method, inherited ones included, that takes one parameter of paramClass,
     * and invokes it. A missing method or a failed or throwing call is logged and returns null.
     * Primitive return values come back boxed.
     */
    private static Object invokeMethodForObject(Object obj, String methodName, Class<?> paramClass, Object paramValue) {
        Class clazz = obj.getClass();

        Object invoke;
        try {
            Method method = clazz.getMethod(methodName, paramClass);
            invoke = method.invoke(obj, paramValue);
            return invoke;
        } catch (NoSuchMethodException e) {
            LogExtKt.logE( "HnBlueDevice:NoSuchMethodException : " + methodName + " for " + clazz.getName());
            invoke = null;
        } catch (IllegalAccessException | InvocationTargetException e) {
            LogExtKt.logE( "HnBlueDevice:invoke " + methodName + " for " + clazz.getName() + " Failed (" + e.getLocalizedMessage() + ")");
            invoke = null;
        }

        return invoke;
    }

    /**
     * Same lookup and error handling, for a method with no parameters.
     */
    private static Object invokeMethodForObject(Object obj, String methodName) {
        Class clazz = obj.getClass();

        Object invoke;
        try {
            Method method = clazz.getMethod(methodName);
            invoke = method.invoke(obj);
            return invoke;
        } catch (NoSuchMethodException e) {
            LogExtKt.logE( "HnBlueDevice:NoSuchMethodException : " + methodName + " for " + clazz.getName());
            invoke = null;
        } catch (IllegalAccessException | InvocationTargetException e) {
            LogExtKt.logE( "HnBlueDevice:invoke " + methodName + " for " + clazz.getName() + " Failed (" + e.getLocalizedMessage() + ")");
            invoke = null;
        }

        return invoke;
    }

    public static String getBlueDeviceInfo(BluetoothDevice device) {
        if (device == null) {
            return "Other";
        } else {
            // Integer.TYPE selects the int overload; the returned Object is used only if it is a
            // byte array.
            Object object = invokeMethodForObject(device, "getMetadata", Integer.TYPE, 10024);
            byte[] data = object instanceof byte[] ? (byte[])object : null;
            int metadata;
            if (data != null && data.length >= 1) {
                // The first byte is signed, so a stored value above 127 becomes negative and ends
                // as Other.
                metadata = data[0];
                LogExtKt.logI( "HnBlueDevice: getBlueDeviceInfo getMetadata = " + metadata);
                // Example: byte 0 with major class 512 gives Phone, while byte 0 with major class
                // 1024 is not in the list and falls through to getNameForID(0), which is Other.
                if (metadata == 0) {
                    Object minorClass = invokeMethodForObject(device, "getMajorDeviceClass");
                    LogExtKt.logI( "HnBlueDevice: getBlueDeviceInfo getMajorDeviceClass = " + minorClass);
                    if (minorClass instanceof Integer) {
                        int minorClass2 = ((Integer)minorClass).intValue();
                        if (isValidDevice(minorClass2)) {
                            return getNameForDevice(minorClass2);
                        }
                    }
                }

                // Example: a first byte of 3 gives Headset.
                return getNameForID(metadata);
            } else {
                return "Other";
            }
        }
    }

    private static String getNameForID(int id) {
        if (id == 1) {
            return "Car";
        } else if (id == 2) {
            return "Loud Speaker";
        } else if (id == 3) {
            return "Headset";
        } else {
            return id == 4 ? "Hearing Aids" : "Other";
        }
    }

    /**
     * Only these five major class values have names in getNameForDevice.
     */
    private static boolean isValidDevice(int device) {
        return device == 256 || device == 512 || device == 1280 || device == 1536 || device == 1792;
    }

    private static String getNameForDevice(int device) {
        if (device == 256) {
            return "Computer";
        } else if (device == 512) {
            return "Phone";
        } else if (device == 1280) {
            return "Peripheral";
        } else if (device == 1536) {
            return "Imaging";
        } else {
            return device == 1792 ? "Wearable" : "Other";
        }
    }

    /**
     * Reads metadata key 10025 and returns true only when its first byte is exactly 1; null,
     * non-array or empty data gives false.
     */
    private static boolean isHonorDevice(BluetoothDevice device) {
        Object object = invokeMethodForObject(device, "getMetadata", Integer.TYPE, 10025);
        byte[] data = object instanceof byte[] ? (byte[])object : null;
        if (data != null && data.length > 0) {
            LogExtKt.logE( "HnBlueDevice: isHonorDevice = " + data[0]);
            return data[0] == 1;
        } else {
            return false;
        }
    }

}
