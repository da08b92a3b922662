/*
 * Represents one device stored as a row of the Room table "devices", keyed by its MAC string, with
 * a display-name fallback and a field-by-field copy. The name, type, alias, audio-output flag and
 * deprecated cabMac field become columns, while icon and bluetoothDevice are marked @Ignore and
 * exist only in memory. Callers fill it through the setters and read it back through the getters
 * or adapterName.
 */
package com.galtavo.entity.devices;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * 设备信息
 */
@Entity(tableName = "devices", indices = {@Index("mac")})
public class DevicesInfoBean implements Serializable {
    // This is the primary key, so Room requires it to be non-null. It starts as "" until setMac is
    // called, and two beans with the same MAC string identify the same row.
    @NonNull
    @PrimaryKey
    private String mac = "";//设备的mac 地址

    // Returns the first non-empty value of alias, name and mac. A device with alias "" and name
    // "Speaker" shows "Speaker", and a device with neither shows its MAC.
    public String adapterName() {
        //设备别名
        if (!TextUtils.isEmpty(alias)) {
            return alias;
        }
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return mac;
    }

    // Every field is copied into a new bean, but bluetoothDevice is the same object reference, not
    // a duplicate.
    public DevicesInfoBean copy() {
        DevicesInfoBean devicesInfoBean = new DevicesInfoBean();
        devicesInfoBean.mac = mac;
        devicesInfoBean.name = name;
        devicesInfoBean.type = type;
        devicesInfoBean.icon = icon;
        devicesInfoBean.alias = alias;
        devicesInfoBean.isAudioOut = isAudioOut;
        devicesInfoBean.bluetoothDevice = bluetoothDevice;
        devicesInfoBean.cabMac = cabMac;
        return devicesInfoBean;
    }

    private String name;//设备的名称
    private int type;//设备的类型
    @Ignore
    private String icon;//icon 文件路径
    private String alias;//设备别名
    private boolean isAudioOut;//设备是否导入音频
    @Ignore
    private BluetoothDevice bluetoothDevice;
    @Deprecated
    private String cabMac;

    public String getAlias() {
        return alias;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public String getCabMac() {
        return cabMac;
    }

    public String getIcon() {
        return icon;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isAudioOut() {
        return isAudioOut;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAudioOut(boolean audioOut) {
        isAudioOut = audioOut;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public void setCabMac(String cabMac) {
        this.cabMac = cabMac;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Every field is printed except cabMac.
        return "DevicesInfoBean{" +
                "mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", icon='" + icon + '\'' +
                ", alias='" + alias + '\'' +
                ", isAudioOut=" + isAudioOut +
                ", bluetoothDevice=" + bluetoothDevice +
                '}';
    }
}
