/*
 * Converts the left/right channel adapter value between an EarphoneChannelAdapterPackInfo and a
 * payload that uses only rule slot N0. Packing and parsing mirror each other: onPackSelf puts the
 * value when the info has data, and onParser reads it when the payload is non-empty. The
 * registrant maps one shared instance under both the get and set channel adapter IDs.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneChannelAdapterPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneChannelAdapterPackRule
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneChannelAdapterPackRule.*

/**
 * 左右声道适配
 */
class EarphoneChannelAdapterPackParser : AbsPackParser<EarphoneChannelAdapterPackRule, EarphoneChannelAdapterPackInfo>() {

    // If isEmptyData is true, the pack is built with no value. Otherwise the single value goes to
    // N0, the same slot onParser reads.
    override fun onPackSelf(channelAdapterPackInfo: EarphoneChannelAdapterPackInfo): ByteArray {
        return if (channelAdapterPackInfo.isEmptyData) {
            toPack()
        } else {
            putValue(channelAdapterPackInfo.value, N0).toPack()
        }
    }

    // A zero-length payload is not an error here; it returns a new info with its default value
    // untouched.
    override fun onParser(sourceData: ByteArray): EarphoneChannelAdapterPackInfo {
        val channelAdapterPackInfo = EarphoneChannelAdapterPackInfo()
        if (sourceData.isNotEmpty()) {
            channelAdapterPackInfo.value = parserSingleByte(sourceData, N0)
        }
        return channelAdapterPackInfo
    }

    override fun onDispose() {

    }

    companion object {
        @JvmField
        val REGISTRANT: EarphonePayloadParserRegistrant = object : EarphonePayloadParserRegistrant {
            // Creating the parser once and assigning it twice means both IDs resolve to the
            // identical object in registryMap.
            override fun registerTo(registryMap: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                // 注册器
                val channelAdapterPackParser = EarphoneChannelAdapterPackParser()
                registryMap[EarphoneID.GET_LEFT_RIGHT_CHANNELS_ADAPTER] = channelAdapterPackParser
                registryMap[EarphoneID.SET_LEFT_RIGHT_CHANNELS_ADAPTER] = channelAdapterPackParser
            }
        }
    }
}
