/*
 * Handles the open-AI request and notification. Packing writes the info's value under the TYPE
 * rule. Parsing reads TYPE back into value and also reads RESULT, so a reply carries both. One
 * instance serves both NOTIFY_OPEN_AI and REQUEST_OPEN_AI.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIOpenPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabAIOpenPackRule

class CabAIOpenPackParser : AbsPackParser<CabAIOpenPackRule, CabAIOpenPackInfo>() {
    override fun onDispose() {}

    override fun onPackSelf(cabAvrcpPackInfo: CabAIOpenPackInfo): ByteArray {
        // Empty info packs nothing beyond toPack().
        if (!cabAvrcpPackInfo.isEmptyData) {
            return putValue(cabAvrcpPackInfo.value, CabAIOpenPackRule.TYPE).toPack()
        }
        return toPack()
    }

    override fun onParser(sourceData: ByteArray): CabAIOpenPackInfo {
        val cabAvrcpPackInfo = CabAIOpenPackInfo()
        // Both reads run only for non-empty input; an empty array yields an info with value and
        // result unset.
        if (sourceData.size > 0) {
            cabAvrcpPackInfo.value = parserSingleByte(sourceData, CabAIOpenPackRule.TYPE)
            cabAvrcpPackInfo.result = parserSingleByte(sourceData, CabAIOpenPackRule.RESULT)
        }
        return cabAvrcpPackInfo
    }

    companion object {
        @JvmField
        val REGISTRANT: CabPayloadParserRegistrant = object : CabPayloadParserRegistrant{
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*, *>>) {
                // Sharing one instance means both IDs resolve to the same parser object.
                val parser: CabAIOpenPackParser = CabAIOpenPackParser()
                map[CabID.NOTIFY_OPEN_AI] = parser
                map[CabID.REQUEST_OPEN_AI] = parser
            }

        }
    }
}
