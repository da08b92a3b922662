/*
 * Packs one chunk of custom-wallpaper data and reads the reply to it. Outgoing, the chunk's offset
 * and length are each written as four little-endian bytes, followed by the chunk bytes themselves.
 * Incoming, one result byte is read back. The companion registrant maps an instance to the
 * send-data id, and the matching send-data-complete parser handles the closing message.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSendDataCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabSendDataCustomWallpaperPackRule

import kotlin.jvm.JvmField

/**
 * desc : 下发bin数据
 */
class CabSendDataCustomWallpaperPackParser : AbsPackParser<CabSendDataCustomWallpaperPackRule, CabSendDataCustomWallpaperPackInfo>() {

    public override fun onPackSelf(wallpaperPackInfo: CabSendDataCustomWallpaperPackInfo): ByteArray {
        // Empty info packs no offset, length or chunk bytes.
        if (wallpaperPackInfo.isEmptyData) return toPack()
        val offsetBytes = BluetoothDataUtil.uint32ToBytesLE(wallpaperPackInfo.offset)
        // The length is taken from the info, not from the size of fragmentData, so the caller must
        // keep them equal. For example, 512 bytes sent at offset 1024 should carry offset 1024 and
        // length 512.
        val lengthBytes = BluetoothDataUtil.uint32ToBytesLE(wallpaperPackInfo.length)
        return putValue(offsetBytes, CabSendDataCustomWallpaperPackRule.OFFSET)
            .putValue(lengthBytes, CabSendDataCustomWallpaperPackRule.LEN)
            .putValue(wallpaperPackInfo.fragmentData, CabSendDataCustomWallpaperPackRule.FILE_DATA)
            .toPack()
    }

    public override fun onParser(sourceData: ByteArray): CabSendDataCustomWallpaperPackInfo {
        val wallpaperPackInfo = CabSendDataCustomWallpaperPackInfo()
        // An empty reply leaves result at its default.
        if (sourceData.size > 0) wallpaperPackInfo.result =
            parserSingleByte(sourceData, CabSendDataCustomWallpaperPackRule.RESULT)
        return wallpaperPackInfo
    }

    public override fun onDispose() {
    }

    companion object {
        @JvmField
        val REGISTRANT: CabPayloadParserRegistrant = object : CabPayloadParserRegistrant {
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*,*>>) {
                map[CabID.SEND_DATA_CUSTOM_WALLPAPER] = CabSendDataCustomWallpaperPackParser()
            }
        }
    }
}
