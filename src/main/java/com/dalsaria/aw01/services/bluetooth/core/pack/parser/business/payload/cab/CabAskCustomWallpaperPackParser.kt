/*
 * Packs a custom wallpaper request that carries the wallpaper size, and parses the cab's reply
 * code. The size is converted by BluetoothDataUtil.uint32ToBytesLE before putValue, and the reply
 * yields only RESULT. The registrant maps ASK_CUSTOM_WALLPAPER to a new instance.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAskCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabAskCustomWallpaperPackRule

class CabAskCustomWallpaperPackParser :
    AbsPackParser<CabAskCustomWallpaperPackRule, CabAskCustomWallpaperPackInfo>() {
    override fun onDispose() {}
    override fun onPackSelf(wallpaperPackInfo: CabAskCustomWallpaperPackInfo): ByteArray {
        // The guard is written as an early return, unlike the sibling parsers, but the outcome is
        // the same: empty info returns toPack() with no field put.
        if (wallpaperPackInfo.isEmptyData) {
            return toPack()
        }
        // wallpaperSize is the only field sent; no other part of the info goes into the packet.
        return putValue(
            BluetoothDataUtil.uint32ToBytesLE(wallpaperPackInfo.wallpaperSize),
            CabAskCustomWallpaperPackRule.WALLPAPER_SIZE
        ).toPack()
    }

    override fun onParser(sourceData: ByteArray): CabAskCustomWallpaperPackInfo {
        val wallpaperPackInfo = CabAskCustomWallpaperPackInfo()
        // Empty input skips the read and leaves result at its default.
        if (sourceData.size > 0) {
            wallpaperPackInfo.result =
                parserSingleByte(sourceData, CabAskCustomWallpaperPackRule.RESULT)
        }
        return wallpaperPackInfo
    }

    companion object {
        @JvmField
        val REGISTRANT: CabPayloadParserRegistrant = object : CabPayloadParserRegistrant {
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*, *>>) {
                map[CabID.ASK_CUSTOM_WALLPAPER] = CabAskCustomWallpaperPackParser()
            }

        }
    }
}
