package com.zenderex.atmosphere.headset

import com.galtavo.entity.devices.TwsDeviceState

/** 读取当前的 TWS 设备状态。 */
internal val xTwsInfoBridge: () -> TwsDeviceState = {
    IDeviceManager.get().getTwsInfo()
}
