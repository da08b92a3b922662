/*
 * Packs AI content sent to the cab and reads the cab's reply, which has one field. Packing chains
 * putValue calls in the order type, language, len, content, each tied to the CabAIContentPackRule
 * constant of the same name, and finishes with toPack. Parsing reads only RESULT. The registrant
 * maps three CabIDs to one parser instance.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIContentPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabAIContentPackRule

class CabAIContentPackParser : AbsPackParser<CabAIContentPackRule, CabAIContentPackInfo>() {
    override fun onDispose() {}
    override fun onPackSelf(cabDevicePackInfo: CabAIContentPackInfo): ByteArray {
        // Empty info skips every field and yields only toPack().
        if (!cabDevicePackInfo.isEmptyData) {
            // len is taken from the info as the caller set it and is not derived from content
            // here; only len goes through parserUnit16ToBytes, while type, language and content
            // are passed unchanged.
            return putValue(cabDevicePackInfo.type, CabAIContentPackRule.TYPE)
                    .putValue(
                            cabDevicePackInfo.language,
                            CabAIContentPackRule.LANGUAGE
                    )
                    .putValue(
                            parserUnit16ToBytes(cabDevicePackInfo.len),
                            CabAIContentPackRule.LEN
                    )
                    .putValue(
                            cabDevicePackInfo.content,
                            CabAIContentPackRule.CONTENT
                    ).toPack()
        }
        return toPack()
    }

    override fun onParser(sourceData: ByteArray): CabAIContentPackInfo {
        val cabDevicePackInfo =
            CabAIContentPackInfo()
        // An empty array returns the info with result unset.
        if (sourceData.size > 0) {
            cabDevicePackInfo.result = parserSingleByte(sourceData, CabAIContentPackRule.RESULT)
        }
        return cabDevicePackInfo
    }

    companion object {
        @JvmField
        val REGISTRANT: CabPayloadParserRegistrant = object : CabPayloadParserRegistrant{
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*, *>>) {
                // Because the same object is stored under all three keys, a lookup by any of them
                // returns this one instance.
                val parser: CabAIContentPackParser =
                    CabAIContentPackParser()
                map[CabID.INTERPRETATION_CONTROL_CONTENT] = parser
                map[CabID.CALL_TRANSLATION_CONTROL_CONTENT] = parser
                map[CabID.VOICE_TRANSLATION_CONTENT] = parser
            }

        }
    }
}
