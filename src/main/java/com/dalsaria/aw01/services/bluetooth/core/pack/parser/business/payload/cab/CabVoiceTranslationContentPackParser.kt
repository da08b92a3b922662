/*
 * Packs an AI content payload and reads back a one-byte result; the class is marked deprecated and
 * declares no registrant. Outgoing data is written as type, language, length and content, in that
 * order. The length first passes through parserUnit16ToBytes. The reply is parsed only for its
 * RESULT byte.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIContentPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabAIContentPackRule

@Deprecated("")
class CabVoiceTranslationContentPackParser : AbsPackParser<CabAIContentPackRule, CabAIContentPackInfo>() {
    override fun onPackSelf(cabDevicePackInfo: CabAIContentPackInfo): ByteArray {
        if (cabDevicePackInfo.isEmptyData) {
            return toPack()
        }
        // The chained putValue calls fix the field order. Each call returns the parser, so the
        // final toPack collects all four fields.
        return putValue(cabDevicePackInfo.type, CabAIContentPackRule.TYPE)
            .putValue(cabDevicePackInfo.language, CabAIContentPackRule.LANGUAGE)
            .putValue(parserUnit16ToBytes(cabDevicePackInfo.len), CabAIContentPackRule.LEN)
            .putValue(cabDevicePackInfo.content, CabAIContentPackRule.CONTENT)
            .toPack()
    }

    override fun onParser(sourceData: ByteArray): CabAIContentPackInfo {
        val packInfo = CabAIContentPackInfo()
        // An empty reply returns an info whose result was never set.
        if (sourceData.size > 0) {
            packInfo.result = parserSingleByte(sourceData, CabAIContentPackRule.RESULT)
        }
        return packInfo
    }

    override fun onDispose() {

    }
}
