/*
 * Holds one audio device's id, name, type, Bluetooth model and address. From these it derives a
 * sort rank and a key that combines id and type.
 */
package com.galtavo.transaient.ui.test;

import android.text.TextUtils;

import java.io.Serializable;

public class AudioDevice implements Serializable {
    private String mAddress;
    private final String mBluetoothModel;
    private String mDeviceId;
    private String mDeviceName;
    private final int mDeviceType;

    public AudioDevice(String deviceId, String deviceName, int deviceType, String bluetoothModel) {
        // If either the name or the id is null, both fields stay null. An empty id falls back to
        // the name, so name "Car" with id "" gives id "Car".
        if (deviceName != null && deviceId != null) {
            this.mDeviceName = deviceName;
            if (TextUtils.isEmpty(deviceId)) {
                this.mDeviceId = deviceName;
            } else {
                this.mDeviceId = deviceId;
            }
        }
        this.mBluetoothModel = bluetoothModel;
        this.mDeviceType = deviceType;
    }

    public String getAudioDeviceAddress() {
        return this.mAddress;
    }

    public String getBluetoothModel() {
        return this.mBluetoothModel;
    }

    public String getDeviceId() {
        return this.mDeviceId;
    }

    public String getDeviceName() {
        return this.mDeviceName;
    }

    public int getDeviceType() {
        return this.mDeviceType;
    }

    /**
     * Maps type to rank: 2 gives 0, 3 or 4 give 1, 11 or 22 give 2, 8 gives 3, 23 or 99 give 4,
     * and any other type gives 5.
     */
    public int getSortType() {
        if (getDeviceType() == 2) {
            return 0;
        }
        if (getDeviceType() == 3 || getDeviceType() == 4) {
            return 1;
        }
        if (getDeviceType() == 11 || getDeviceType() == 22) {
            return 2;
        }
        if (getDeviceType() == 8) {
            return 3;
        }
        return ((getDeviceType() == 23 || getDeviceType() == 99) ? 1 : 0) != 0 ? 4 : 5;
    }

    /**
     * The id followed by the type with no separator: id "ab" and type 2 give "ab2", and a null id
     * gives "null2".
     */
    public String getUniqueValue() {
        return getDeviceId() + getDeviceType();
    }

    /**
     * Uses Object's identity hash, which fits the class defining no equals.
     */
    public int hashCode() {
        return super.hashCode();
    }

    public void setDeviceAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public void setDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    public String toString() {
        return "AudioDevice{mAddress='" + this.mAddress + "', mBluetoothModel='" + this.mBluetoothModel + "', mDeviceId='" + this.mDeviceId + "', mDeviceName='" + this.mDeviceName + "', mDeviceType=" + this.mDeviceType + '}';
    }
}
