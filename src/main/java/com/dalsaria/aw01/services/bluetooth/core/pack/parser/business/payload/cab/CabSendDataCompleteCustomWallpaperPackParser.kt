/*
 * Builds the payload for the message that closes a custom-wallpaper transfer, and reads the reply
 * to it. Outgoing, the payload holds the total length as four little-endian bytes, followed by a
 * CRC16 value. Incoming, it is reduced to one result byte. Both directions go through the base
 * parser's rule-keyed helpers, and the companion registrant maps an instance to the
 * send-data-complete id.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSendDataCompleteCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabSendDataCompleteCustomWallpaperPackRule

import kotlin.jvm.JvmField

/**
 * desc : 发送bin数据完毕
 */
class CabSendDataCompleteCustomWallpaperPackParser : AbsPackParser<CabSendDataCompleteCustomWallpaperPackRule, CabSendDataCompleteCustomWallpaperPackInfo>() {

    public override fun onPackSelf(wallpaperPackInfo: CabSendDataCompleteCustomWallpaperPackInfo): ByteArray {
        // An info marked as empty skips both fields and packs whatever the builder already holds,
        // so length and CRC are only written when the info carries data.
        if (wallpaperPackInfo.isEmptyData) return toPack()
        val lengthBytes = BluetoothDataUtil.uint32ToBytesLE(wallpaperPackInfo.length)
        // The length is forced to little-endian by uint32ToBytesLE, but the CRC goes through a
        // separate 16-bit helper, so its byte order is decided there and not here.
        val crc16Bytes = BluetoothDataUtil.unit16ToBytes(wallpaperPackInfo.crc16)
        return putValue(
            lengthBytes,
            CabSendDataCompleteCustomWallpaperPackRule.LEN
        )
            .putValue(
                crc16Bytes,
                CabSendDataCompleteCustomWallpaperPackRule.CRC16
            ).toPack()
    }

    public override fun onParser(sourceData: ByteArray): CabSendDataCompleteCustomWallpaperPackInfo {
        val wallpaperPackInfo = CabSendDataCompleteCustomWallpaperPackInfo()
        // An empty reply leaves result at the info's default instead of reading from an empty
        // array.
        if (sourceData.size > 0) {
            wallpaperPackInfo.result = parserSingleByte(
                sourceData,
                CabSendDataCompleteCustomWallpaperPackRule.RESULT
            )
        }
        return wallpaperPackInfo
    }

    public override fun onDispose() {
    }

    companion object {
        @JvmField
        val REGISTRANT: CabPayloadParserRegistrant = object : CabPayloadParserRegistrant {
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*,*>>) {
                map[CabID.SEND_DATA_COMPLETE_CUSTOM_WALLPAPER] =
                    CabSendDataCompleteCustomWallpaperPackParser()
            }
        }
    }
}
