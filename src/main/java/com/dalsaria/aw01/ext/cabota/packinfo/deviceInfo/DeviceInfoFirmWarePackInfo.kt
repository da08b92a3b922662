/*
 * Holds a firmware version split into four numeric parts, plus the raw integer in intValue.
 */
package com.dalsaria.aw01.ext.cabota.packinfo.deviceInfo

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

class DeviceInfoFirmWarePackInfo : BasePackInfo() {
    /**
     * 第一节
     */
    var ver1 = 0

    /**
     * 第二节
     */
    var ver2 = 0

    /**
     * 第三节
     */
    var ver3 = 0

    /**
     * 第四节
     */
    var ver4 = 0

    /**
     * 原始的数据
     */
    var intValue = 0
    val formatVersion: String
        get() = String.format("%d.%d.%d.%d", ver1, ver2, ver3, ver4)

    override fun toString(): String {
        return "DeviceInfoFirmWarePackInfo{" +
                "ver1=" + ver1 +
                ", ver2=" + ver2 +
                ", ver3=" + ver3 +
                ", ver4=" + ver4 +
                ", intValue=" + intValue +
                '}'
    }
}
