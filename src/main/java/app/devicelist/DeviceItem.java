/*
 * Wraps one device info bean so list adapters can hold it as an item.
 */
package app.devicelist;

import com.galtavo.entity.devices.DevicesInfoBean;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceItem {
    public final DevicesInfoBean deviceInfo;

    public DeviceItem(DevicesInfoBean devicesInfoBean) {
        // Fails fast when the bean is null.
        Intrinsics.checkNotNullParameter(devicesInfoBean, "mDevicesInfoBean");
        this.deviceInfo = devicesInfoBean;
    }
}
