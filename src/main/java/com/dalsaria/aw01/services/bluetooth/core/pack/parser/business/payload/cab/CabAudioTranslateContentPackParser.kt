/*
 * Packs audio translation content for the cab and reads back a result. The packed order is type,
 * language, time, len, content, each put against the CabAudioTranslationContentPackRule constant
 * of the same name before toPack. time and len go through parserUnit16ToBytes, while the other
 * fields are passed unchanged. Parsing reads only RESULT from non-empty input. The registrant maps
 * AUDIO_TRANSLATION_CONTENT to a new instance.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAudioTranslationContentPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabAudioTranslationContentPackRule

class CabAudioTranslateContentPackParser :
    AbsPackParser<CabAudioTranslationContentPackRule, CabAudioTranslationContentPackInfo>() {
    override fun onDispose() {}
    override fun onPackSelf(cabDevicePackInfo: CabAudioTranslationContentPackInfo): ByteArray {
        // The layout matches the AI content packet except for the extra time field between
        // language and len; empty info returns toPack() alone.
        if (!cabDevicePackInfo.isEmptyData) {
            // len is copied from the info and is not measured from content, so whoever fills the
            // info sets both.
            return putValue(cabDevicePackInfo.type, CabAudioTranslationContentPackRule.TYPE)
                .putValue(
                    cabDevicePackInfo.language,
                    CabAudioTranslationContentPackRule.LANGUAGE
                )
                .putValue(
                    parserUnit16ToBytes(cabDevicePackInfo.time),
                    CabAudioTranslationContentPackRule.TIME
                )
                .putValue(
                    parserUnit16ToBytes(cabDevicePackInfo.len),
                    CabAudioTranslationContentPackRule.LEN
                )
                .putValue(
                    cabDevicePackInfo.content,
                    CabAudioTranslationContentPackRule.CONTENT
                ).toPack()
        }
        return toPack()
    }

    override fun onParser(sourceData: ByteArray): CabAudioTranslationContentPackInfo {
        val cabDevicePackInfo = CabAudioTranslationContentPackInfo()
        // With an empty array, result stays unset.
        if (sourceData.size > 0) {
            cabDevicePackInfo.result =
                parserSingleByte(sourceData, CabAudioTranslationContentPackRule.RESULT)
        }
        return cabDevicePackInfo
    }

    companion object {
        @JvmField
        val REGISTRANT: CabPayloadParserRegistrant = object : CabPayloadParserRegistrant{
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*, *>>) {
                map[CabID.AUDIO_TRANSLATION_CONTENT] = CabAudioTranslateContentPackParser()

            }

        }
    }
}
