/*
 * Enables notifications on one characteristic by calling the GATT directly: it resolves the
 * service, the characteristic and its notify descriptor by UUID, turns on local notification, then
 * writes the enable value to the descriptor. Each outcome is traced under the tag plus
 * "_notify_schedule", with a reason naming the failed step. A true result only means the
 * descriptor write was started; on Android its outcome arrives later through the GATT callback.
 */
package app.ble.notify;

import kotlin.Pair;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import androidx.core.app.g_2;

import com.dalsaria.aw01.services.bluetooth.core.constants.Config;


import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public abstract class NotifyEnabler {

    /**
     * 启用 notify（使用 gatt 直连路径）。
     * 返回 true 表示成功；false 表示失败并已 trace。
     */
    public static boolean enableNotify(
            @NotNull g_2 trace,
            String tag,
            BluetoothDevice device,
            BluetoothGatt gatt,
            @NotNull String serviceUuid,
            @NotNull String notifyCharUuid) {
        boolean ok = false;
        // A null gatt is traced with reason gatt_null and returns before any UUID is parsed.
        if (gatt == null) {
            trace.i(tag.concat("_notify_schedule"),
                    "fail", tag, device.getAddress(),
                    null, null, null,
                    new Pair[]{new Pair("reason", "gatt_null")});
            return false;
        }
        // Malformed UUID strings or GATT call errors land in the catch, are traced as "error", and
        // leave ok false.
        try {
            BluetoothGattService svc  = gatt.getService(UUID.fromString(serviceUuid));
            BluetoothGattCharacteristic ch = svc != null
                    ? svc.getCharacteristic(UUID.fromString(notifyCharUuid)) : null;
            BluetoothGattDescriptor  dsc  = ch  != null
                    ? ch.getDescriptor(UUID.fromString(Config.Characteristic.NOTIFY_DESCRIPTORS)) : null;

            // The lookups are chained, so a gap at any level yields one "notify_path_missing"
            // trace instead of an exception.
            if (svc == null || ch == null || dsc == null) {
                trace.i(tag.concat("_notify_schedule"),
                        "fail", tag, device.getAddress(),
                        gatt, null, null,
                        new Pair[]{new Pair("reason", "notify_path_missing")});
                return false;
            }
            // Enabling locally only lets this side deliver notifications; the descriptor write
            // that follows asks the remote device to send them.
            if (!gatt.setCharacteristicNotification(ch, true)) {
                trace.i(tag.concat("_notify_schedule"),
                        "fail", tag, device.getAddress(),
                        gatt, null, null,
                        new Pair[]{new Pair("reason", "set_notify_failed")});
                return false;
            }
            // The value must be set before writeDescriptor, which sends the descriptor's stored
            // value.
            dsc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (!gatt.writeDescriptor(dsc)) {
                trace.i(tag.concat("_notify_schedule"),
                        "fail", tag, device.getAddress(),
                        gatt, null, null,
                        new Pair[]{new Pair("reason", "write_descriptor_failed")});
                return false;
            }
            trace.i(tag.concat("_notify_schedule"),
                    "success", tag, device.getAddress(),
                    gatt, null, null,
                    new Pair[]{new Pair("source", "gatt_direct")});
            // ok turns true only after the success trace, so an exception thrown there still
            // returns false.
            ok = true;
        } catch (Throwable t) {
            trace.i(tag.concat("_notify_schedule"),
                    "error", tag, device.getAddress(),
                    gatt, null, t, new Pair[0]);
        }
        return ok;
    }

}
