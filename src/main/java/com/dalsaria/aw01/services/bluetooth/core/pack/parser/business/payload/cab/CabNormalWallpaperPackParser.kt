/*
 * Sends the wallpaper choice for CabID.SET_NORMAL_WALLPAPER and reads back a result. Both
 * directions use CabNormalWallpaperPackRule.N0, but with different fields. onPackSelf writes
 * wallpaperID there, while onParser stores the N0 read in result.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabNormalWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabNormalWallpaperPackRule
import kotlin.jvm.JvmField

/**
 * 正常模式下切换壁纸
 *
 */
class CabNormalWallpaperPackParser :
    AbsPackParser<CabNormalWallpaperPackRule, CabNormalWallpaperPackInfo>() {
    companion object {
        @JvmField
        val REGISTRANT = object : CabPayloadParserRegistrant {
            // The assignment replaces any parser already held under SET_NORMAL_WALLPAPER.
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*, *>>) {
                map[CabID.SET_NORMAL_WALLPAPER] = CabNormalWallpaperPackParser()
            }
        }
    }

    /**
     * If the info reports empty data, wallpaperID is not written and toPack runs on its own.
     */
    override fun onPackSelf(earphoneFindStatePackInfo: CabNormalWallpaperPackInfo): ByteArray {
        return if (earphoneFindStatePackInfo.isEmptyData) {
            toPack()
        } else {
            putValue(earphoneFindStatePackInfo.wallpaperID, CabNormalWallpaperPackRule.N0)
                    .toPack()
        }
    }

    /**
     * wallpaperID is never filled here, so it keeps its initial value in the returned info. With
     * empty input, result is left unset as well.
     */
    override fun onParser(sourceData: ByteArray): CabNormalWallpaperPackInfo {
        val cabNormalWallpaperPackInfo = CabNormalWallpaperPackInfo()
        if (sourceData.isNotEmpty()) {
            cabNormalWallpaperPackInfo.result = parserSingleByte(sourceData, CabNormalWallpaperPackRule.N0)
        }
        return cabNormalWallpaperPackInfo
    }

    override fun onDispose() {
    }
}
