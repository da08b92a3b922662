/*
 * Fans every DeviceListener callback out to a list of registered listeners, so callers notify one
 * hub instead of tracking observers themselves. All five methods loop the same way: they call the
 * matching method on each listener in turn and catch and print any Exception it throws. Because of
 * that catch, one failing listener does not stop the rest from being notified.
 */
package app.ble;

import com.galtavo.entity.devices.DevicesInfoBean;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 设备事件监听器中心，用于统一管理和分发设备数据变化通知
 * 
 */
public final class DeviceListenerHub implements DeviceListener {
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while a dispatch loop runs; each
     * loop walks a snapshot taken when it started, so a change takes effect on the next dispatch.
     */
    public final CopyOnWriteArrayList<DeviceListener> listeners = new CopyOnWriteArrayList<>();
    @Override
    public void onScanStateChanged(boolean isScanning) {
        for (DeviceListener listener : listeners) {
            try {
                // A null listener entry fails this check, and the catch below logs it instead of
                // ending the loop.
                kotlin.jvm.internal.Intrinsics.checkNotNull(listener);
                listener.onScanStateChanged(isScanning);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDeviceAdded(DevicesInfoBean device) {
        for (DeviceListener listener : listeners) {
            try {
                kotlin.jvm.internal.Intrinsics.checkNotNull(listener);
                listener.onDeviceAdded(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDeviceRemoved(DevicesInfoBean device) {
        for (DeviceListener listener : listeners) {
            try {
                kotlin.jvm.internal.Intrinsics.checkNotNull(listener);
                listener.onDeviceRemoved(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDeviceChanged(DevicesInfoBean device) {
        for (DeviceListener listener : listeners) {
            try {
                kotlin.jvm.internal.Intrinsics.checkNotNull(listener);
                listener.onDeviceChanged(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void update() {
        for (DeviceListener listener : listeners) {
            try {
                kotlin.jvm.internal.Intrinsics.checkNotNull(listener);
                listener.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
