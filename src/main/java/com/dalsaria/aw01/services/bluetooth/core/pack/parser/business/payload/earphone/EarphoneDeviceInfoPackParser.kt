/*
 * Decodes the earphone device-info reply into an EarphoneDeviceInfoPackInfo, reading many
 * single-byte fields from rule slots N0 to N14, a MAC from N15, and further bytes from N21 onward.
 * Outgoing packs carry nothing from the info object. The last two fields are read defensively so
 * that shorter payloads still parse. The registrant maps a new instance only under
 * GET_DEVICE_INFO.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import android.util.Log
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneDeviceInfoPackRule
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneDeviceInfoPackRule.*

/**
 * 耳机 设备信息 包解析器
 *
 */
class EarphoneDeviceInfoPackParser : AbsPackParser<EarphoneDeviceInfoPackRule, EarphoneDeviceInfoPackInfo>() {

    // The argument is not read and no values are put, so the outgoing pack is only what toPack
    // builds with nothing added.
    override fun onPackSelf(earphoneDeviceInfoPackInfo: EarphoneDeviceInfoPackInfo): ByteArray {
        return toPack()
    }

    override fun onParser(sourceData: ByteArray): EarphoneDeviceInfoPackInfo {
        val deviceInfoPackInfo = EarphoneDeviceInfoPackInfo()
        val length = sourceData.size
        // For an empty payload nothing is read, and every field keeps its default.
        if (length > 0) {
            deviceInfoPackInfo.connectTWS = parserSingleByte(sourceData, N0)
            deviceInfoPackInfo.leftVolume = parserSingleByte(sourceData, N1)
            deviceInfoPackInfo.rightVolume = parserSingleByte(sourceData, N2)
            deviceInfoPackInfo.leftInBox = parserSingleByte(sourceData, N3)
            deviceInfoPackInfo.rightInBox = parserSingleByte(sourceData, N4)
            deviceInfoPackInfo.cabVolume = parserSingleByte(sourceData, N5)
            deviceInfoPackInfo.firmwareVer = parserSingleByte(sourceData, N6)
            deviceInfoPackInfo.eq = parserSingleByte(sourceData, N7)
            deviceInfoPackInfo.lowLatency = parserSingleByte(sourceData, N8)
            deviceInfoPackInfo.leftFind = parserSingleByte(sourceData, N9)
            deviceInfoPackInfo.rightFind = parserSingleByte(sourceData, N10)
            deviceInfoPackInfo.spatialAudio = parserSingleByte(sourceData, N11)
            deviceInfoPackInfo.drop = parserSingleByte(sourceData, N12)
            deviceInfoPackInfo.channelAdapter = parserSingleByte(sourceData, N13)
            deviceInfoPackInfo.cervical = parserSingleByte(sourceData, N14)
            // The MAC read starts at N15 and the next field read is N21, so rule entries N16 to
            // N20 are not read one by one in this method.
            deviceInfoPackInfo.cabMac = parserMac(sourceData, N15)
            Log.d("EarphoneDeviceInfo", "cabMac parsed: length=${sourceData.size} cabMac=${deviceInfoPackInfo.cabMac}")
            deviceInfoPackInfo.controlMedia = parserSingleByte(sourceData, N21)
            // Any exception while reading N22 is caught and classicBtState is set to 0. A payload
            // that ends before this slot therefore still returns an info instead of aborting the
            // whole parse.
            try {
                deviceInfoPackInfo.classicBtState = parserSingleByte(sourceData, N22)
            } catch (e: Exception) {
                deviceInfoPackInfo.classicBtState = 0
            }
            // 仅当数据足够长时才解析该字段
            if (length > N23.index) {
                deviceInfoPackInfo.lhdcCodec = parserSingleByte(sourceData, N23)
            }
        }
        return deviceInfoPackInfo
    }

    override fun onDispose() {

    }

    companion object {
        @JvmField
        val REGISTRANT: EarphonePayloadParserRegistrant = object : EarphonePayloadParserRegistrant {
            override fun registerTo(registryMap: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                // 注册器
                registryMap[EarphoneID.GET_DEVICE_INFO] = EarphoneDeviceInfoPackParser()
            }
        }
    }
}
