/*
 * Packs and parses the one-value payload for two CAB IDs, voice translation control and its remote
 * form. Both IDs share one parser instance through the registrant. Packing writes the value field
 * through rule N0. Parsing reads the byte at N0 into both value and result, so after a non-empty
 * parse the two always hold the same number. An empty reply leaves both at their defaults.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabVoiceTranslationControlPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabVoiceTranslationControlPackRule

/**
 * [CabID.VOICE_TRANSLATION_CONTROL] & [CabID.REMOTE_VOICE_TRANSLATION_CONTROL]
 */
class CabVoiceTranslationControlPackParser :
    AbsPackParser<CabVoiceTranslationControlPackRule, CabVoiceTranslationControlPackInfo>() {
    override fun onPackSelf(packInfoValue: CabVoiceTranslationControlPackInfo): ByteArray {
        // An empty-data info produces a payload with nothing written.
        if (packInfoValue.isEmptyData) {
            return toPack()
        }
        return putValue(packInfoValue.value, CabVoiceTranslationControlPackRule.N0).toPack()
    }

    override fun onParser(sourceData: ByteArray): CabVoiceTranslationControlPackInfo {
        val info = CabVoiceTranslationControlPackInfo()
        if (sourceData.size > 0) {
            // value and result are read through the same N0 rule, so they come from the same byte.
            // For a reply byte of 1, both fields become 1.
            info.value = parserSingleByte(sourceData, CabVoiceTranslationControlPackRule.N0)
            info.result = parserSingleByte(sourceData, CabVoiceTranslationControlPackRule.N0)
        }
        return info
    }

    override fun onDispose() {

    }

    companion object {
        @JvmField
        val REGISTRANT = object : CabPayloadParserRegistrant {
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*, *>>) {
                // Both IDs map to this single instance. onDispose does nothing, so sharing it
                // keeps no per-call state apart from what the base class holds.
                val parser = CabVoiceTranslationControlPackParser()
                map[CabID.VOICE_TRANSLATION_CONTROL] = parser
                map[CabID.REMOTE_VOICE_TRANSLATION_CONTROL] = parser
            }
        }
    }
}
