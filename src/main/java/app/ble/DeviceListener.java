package app.ble;

import com.galtavo.entity.devices.DevicesInfoBean;

/**
 * 设备事件监听器接口
 *
 */
public interface DeviceListener {
    /**
     * 设备扫描状态变化
     * @param isScanning 是否正在扫描
     */
    void onScanStateChanged(boolean isScanning);

    /**
     * 设备添加
     * @param device 添加的设备
     */
    void onDeviceAdded(DevicesInfoBean device);

    /**
     * 设备移除
     * @param device 移除的设备
     */
    void onDeviceRemoved(DevicesInfoBean device);

    /**
     * 设备信息更新
     * @param device 更新的设备
     */
    void onDeviceChanged(DevicesInfoBean device);

    /**
     * 通知更新
     */
    void update();
    

}
