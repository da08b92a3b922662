/*
 * Holds one audio device as a serializable record: id, name, type, an optional Bluetooth model and
 * a settable address. toString formats all five fields for logging.
 */
package app.debug.logcat;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;

public final class AudioDevice implements Serializable {

    public String mAddress;

    public final String mBluetoothModel;

    public String mDeviceId;

    public String mDeviceName;

    public final int mDeviceType;

    /**
     * Name and id are set only when both arguments are non-null; otherwise both stay null. An
     * empty id falls back to the name, so ("", "Headset", t, m) yields the id "Headset".
     */
    public AudioDevice(String deviceId, String deviceName, int deviceType, String bluetoothModel) {
        if (deviceName != null && deviceId != null) {
            mDeviceName = deviceName;
            if (TextUtils.isEmpty(deviceId)) {
                mDeviceId = deviceName;
            } else {
                mDeviceId = deviceId;
            }
        }
        mBluetoothModel = bluetoothModel;
        mDeviceType = deviceType;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @SuppressLint("DefaultLocale")
    @NonNull
    @Override
    public String toString() {
        return String.format("AudioDevice{mAddress='%s', mBluetoothModel='%s', mDeviceId='%s',"
                        + " mDeviceName='%s', mDeviceType=%s}", mAddress, mBluetoothModel, mDeviceId, mDeviceName,
                mDeviceType);
    }
}
