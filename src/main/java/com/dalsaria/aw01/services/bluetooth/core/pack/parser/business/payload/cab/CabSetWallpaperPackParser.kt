/*
 * Reads a device-info reply into a CabDevicePackInfo. The MAC, model and ROM version are each
 * pulled from sourceData by their own CabDeviceInfoPackRule entry. Packing returns an empty array,
 * so in practice this parser only decodes.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabDevicePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabDeviceInfoPackRule

/**
 * desc : 通知盒子切换壁纸数据解析器
 */
class CabSetWallpaperPackParser : AbsPackParser<CabDeviceInfoPackRule, CabDevicePackInfo>() {

    public override fun onPackSelf(cabDevicePackInfo: CabDevicePackInfo): ByteArray {
        return ByteArray(0)
    }

    public override fun onParser(sourceData: ByteArray): CabDevicePackInfo {
        // Unlike the sibling Cab parsers, this has no size check, so every field is read from
        // sourceData as given.
        val CabDeviceInfoPackInfo = CabDevicePackInfo()
        CabDeviceInfoPackInfo.mac = parserMac(sourceData, CabDeviceInfoPackRule.MAC)
        CabDeviceInfoPackInfo.model = parserModel(sourceData)
        CabDeviceInfoPackInfo.romVer = parserRomVer(sourceData)
        return CabDeviceInfoPackInfo
    }

    private fun parserModel(data: ByteArray): String {
        return parserBytes(data, CabDeviceInfoPackRule.MODEL)
    }

    private fun parserRomVer(data: ByteArray): String {
        return parserBytes(data, CabDeviceInfoPackRule.ROM)
    }

    public override fun onDispose() {
    }

}
