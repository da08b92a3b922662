/*
 * Three independent static helpers read Bluetooth information through the Android adapter and
 * hearing-aid profile, and each logs failures through LogExtKt rather than throwing them.
 * getDeviceName resolves an address to a remote device and reads its alias by reflection.
 * getHearingAidDeviceHiSyncId reflectively calls getHiSyncId on API level 29 or higher.
 * isBluetoothEnabled compares the adapter's state code. The helpers share no state, and failures
 * come back as null, -1 or false.
 */
package com.galtavo.transaient.ui.test;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHearingAid;
import android.os.Build;

import com.galtavo.transaient.ext.LogExtKt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Abstract with only static members, so it is not instantiated directly and serves as a holder for
 * the helpers.
 */
public abstract class BluetoothApi {

    public static String getDeviceName(String address) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            LogExtKt.logE("BluetoothApi:adapter null");
            return null;
        }
        // Stays null when getRemoteDevice rejects the address, so that case reaches the null
        // return below instead of the reflective call.
        BluetoothDevice bluetoothDevice = null;
        try {
            bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            LogExtKt.logE("BluetoothApi:address is not a valid bluetooth address.");
        }

        if (bluetoothDevice == null) {
            return null;
        } else {
            try {
                String name = null;
                // getAlias is not public API, so it is called by reflection
                Method getAliasMethod = bluetoothDevice.getClass().getDeclaredMethod("getAlias");
                Object object = getAliasMethod.invoke(bluetoothDevice);
                // A non-String result, including a null alias, leaves name null, so the caller
                // gets null just as on failure.
                if (object instanceof String) {
                    name = (String)object;
                }
                return name;
            } catch (InvocationTargetException e) {
                LogExtKt.logE("BluetoothApi:getDeviceName occur invocation target exception.");
            } catch (IllegalArgumentException e) {
                LogExtKt.logE("BluetoothApi:getDeviceName occur illegal argument exception.");
            } catch (NoSuchMethodException e) {
                LogExtKt.logE("BluetoothApi:getDeviceName occur no such method exception.");
            } catch (SecurityException e) {
                LogExtKt.logE("BluetoothApi:getDeviceName occur security exception.");
            } catch (IllegalAccessException e) {
                LogExtKt.logE("BluetoothApi:getDeviceName occur illegal access exception.");
            }
            return null;
        }
    }

    public static long getHearingAidDeviceHiSyncId(BluetoothHearingAid hearingAidProfile, BluetoothDevice bluetoothDevice) {
        // A null argument or an SDK level below 29 takes the else branch, so a -1 result does not
        // say which failure occurred.
        if (bluetoothDevice != null && hearingAidProfile != null && Build.VERSION.SDK_INT >= 29) {
            try {
                // getMethod finds only public methods, but unlike getDeclaredMethod it also
                // searches superclasses.
                Method getHiSyncIdMethod = BluetoothHearingAid.class.getMethod("getHiSyncId", BluetoothDevice.class);
                return (Long)getHiSyncIdMethod.invoke(hearingAidProfile, bluetoothDevice);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                LogExtKt.logE("BluetoothApi:getHiSyncId occur Illegal exception.");
            } catch (NoSuchMethodException e) {
                LogExtKt.logE("BluetoothApi:getHiSyncId occur no such method exception.");
            } catch (SecurityException e) {
                LogExtKt.logE("BluetoothApi:getHiSyncId occur security exception.");
            }
            return -1L;
        } else {
            LogExtKt.logE("BluetoothApi:getHiSyncId bluetoothDevice or hearingAidProfile is null.");
            return -1L;
        }
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            LogExtKt.logE("BluetoothApi:isBluetoothEnabled adapter null");
            return false;
        } else {
            // The raw integer state is logged before the comparison, so a disabled or
            // transitioning adapter shows its exact code in the log.
            int state = bluetoothAdapter.getState();
            LogExtKt.logI("BluetoothApi:adapter status " + state);
            // 12 is BluetoothAdapter.STATE_ON
            return state == 12;
        }
    }
}
