package com.dalsaria.aw01.services.bluetooth.core.trace

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.FramePackInfo

/**
 * BLE 链路上完整帧的监听接口。
 */
interface IBleFrameWireTap {
    /** 上行：发送的完整 BLE 帧 */
    fun onBleTransmit(role: String, deviceAddress: String?, serviceUUID: String, characteristicUUID: String, data: ByteArray, packInfo: FramePackInfo?)

    /** 下行：收到的完整 BLE 帧 */
    fun onBleReceive(role: String, deviceAddress: String?, serviceUUID: String, characteristicUUID: String, data: ByteArray, packInfo: FramePackInfo?)
}
