package app.devicelist;

import com.galtavo.entity.devices.DevicesInfoBean;

import io.reactivex.disposables.c;

/**
 * Adapter row wrapping one device bean, held as given.
 */
public final class DeviceItem {
    public final DevicesInfoBean deviceInfo;

    public DeviceItem(DevicesInfoBean devicesInfoBean) {
        c.j(devicesInfoBean, "mDevicesInfoBean");
        this.deviceInfo = devicesInfoBean;
    }
}
