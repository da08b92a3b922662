/*
 * Decodes a FIRMWARE item that CabOtaDeviceInfoPackParser passes in whole, with its two header
 * bytes. It reads the value from offset 2 for the rule's length and converts it with
 * parserBytes2Unit16. The result is kept as intValue and split into four 4-bit digits, highest
 * nibble first. Packing returns an empty array.
 */
package com.dalsaria.aw01.ext.cabota.parser.deviceInfo

import com.dalsaria.aw01.ext.cabota.packinfo.deviceInfo.DeviceInfoFirmWarePackInfo
import com.dalsaria.aw01.ext.cabota.rule.CabOtaDeviceInfoAckTLVRule
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser

class DeviceInfoFirmWarePackParser : AbsPackParser<CabOtaDeviceInfoAckTLVRule, DeviceInfoFirmWarePackInfo>() {
    override fun onDispose() {
    }

    override fun onPackSelf(deviceInfoFirmWarePackInfo: DeviceInfoFirmWarePackInfo): ByteArray {
        return ByteArray(0)
    }

    override fun onParser(sourceData: ByteArray): DeviceInfoFirmWarePackInfo {
        val deviceInfoFirmWarePackInfo = DeviceInfoFirmWarePackInfo()
        val data = getBytes(sourceData, 2, CabOtaDeviceInfoAckTLVRule.FIRMWARE.length())

        val v = parserBytes2Unit16(data)
        deviceInfoFirmWarePackInfo.intValue = v
        try {
            // For example, v = 0x1234 gives ver1 to ver4 as 1, 2, 3 and 4.
            deviceInfoFirmWarePackInfo.ver1 = v shr 12 and 0xf
            deviceInfoFirmWarePackInfo.ver2 = v shr 8 and 0xf
            deviceInfoFirmWarePackInfo.ver3 = v shr 4 and 0xf
            deviceInfoFirmWarePackInfo.ver4 = v and 0xF
        } catch (e: Exception) {
        }
        return deviceInfoFirmWarePackInfo
    }
}
