/*
 * Converts a single value at rule slot N0 between an EarphoneControlMediaPackInfo and a payload.
 * It is registered under the audio/video translation get-state and set-function IDs. onPackSelf
 * writes the value unless the info is empty, and onParser reads it back only from a non-empty
 * payload. One parser instance serves both IDs.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneControlMediaPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneControlMediaPackRule
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneControlMediaPackRule.*

/**
 * 视频翻译功能
 */
class EarphoneControlMediaPackParser : AbsPackParser<EarphoneControlMediaPackRule, EarphoneControlMediaPackInfo>() {

    // An empty info yields a pack with nothing put. A non-empty one puts its value at N0, the slot
    // onParser reads on the way back.
    override fun onPackSelf(earphoneControlMediaPackInfo: EarphoneControlMediaPackInfo): ByteArray {
        return if (earphoneControlMediaPackInfo.isEmptyData) {
            toPack()
        } else {
            putValue(earphoneControlMediaPackInfo.value, N0).toPack()
        }
    }

    // With an empty sourceData the value is never assigned, so callers receive the default from
    // EarphoneControlMediaPackInfo's constructor.
    override fun onParser(sourceData: ByteArray): EarphoneControlMediaPackInfo {
        val controlMediaPackInfo = EarphoneControlMediaPackInfo()
        if (sourceData.isNotEmpty()) {
            controlMediaPackInfo.value = parserSingleByte(sourceData, N0)
        }
        return controlMediaPackInfo
    }

    override fun onDispose() {

    }

    companion object {
        @JvmField
        val REGISTRANT: EarphonePayloadParserRegistrant = object : EarphonePayloadParserRegistrant {
            // The get-state and set-function IDs share this one instance, so both responses decode
            // into the same info type.
            override fun registerTo(registryMap: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                val controlMediaPackParser = EarphoneControlMediaPackParser()
                registryMap[EarphoneID.GET_AUDIO_VIDEO_TRANSLATION_STATE] = controlMediaPackParser
                registryMap[EarphoneID.SET_AUDIO_VIDEO_TRANSLATION_FUNCTION] = controlMediaPackParser
            }
        }
    }
}
