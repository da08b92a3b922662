/*
 * Packs and parses the spatial-audio setting for both the get and the set command, using one
 * instance. Packing writes nothing when the model is marked as empty data, and otherwise writes
 * one value through the SPATIAL_AUDIO rule. Parsing creates a new model and fills its value only
 * when bytes are present.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneSpatialAudioPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneSpatialAudioPackRule
import kotlin.jvm.JvmField

/**
 * 耳机空间音频获取、设置。
 */
class EarphoneSpatialAudioPackParser : AbsPackParser<EarphoneSpatialAudioPackRule, EarphoneSpatialAudioPackInfo>() {

    override fun onPackSelf(packInfo: EarphoneSpatialAudioPackInfo): ByteArray {
        if (packInfo.isEmptyData) {
            // For an empty-data model, toPack runs with nothing put, which gives a request with no
            // value.
            return toPack()
        }
        return putValue(packInfo.value, EarphoneSpatialAudioPackRule.SPATIAL_AUDIO).toPack()
    }

    override fun onParser(sourceData: ByteArray): EarphoneSpatialAudioPackInfo {
        val packInfo = EarphoneSpatialAudioPackInfo()
        // An empty payload returns the model with value left as the constructor set it.
        if (sourceData.isNotEmpty()) {
            packInfo.value = parserSingleByte(sourceData, EarphoneSpatialAudioPackRule.SPATIAL_AUDIO)
        }
        return packInfo
    }

    override fun onDispose() {
    }

    companion object {
        @JvmField
        val REGISTRANT: EarphonePayloadParserRegistrant = EarphonePayloadParserRegistrant { map ->
            val p = EarphoneSpatialAudioPackParser()
            map[EarphoneID.GET_SPATIAL_AUDIO] = p
            map[EarphoneID.SET_SPATIAL_AUDIO] = p
        }
    }
}
