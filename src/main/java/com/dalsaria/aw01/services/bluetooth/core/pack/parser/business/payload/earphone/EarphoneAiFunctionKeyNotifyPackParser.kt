/*
 * Handles the one-byte payload for two earphone key notifications, AI translation and AI call
 * recording, with one shared parser. Packing writes the n0 field through rule N0 unless the info
 * is marked empty. Parsing copies the byte at N0 back into n0, but only when the input has at
 * least one byte. The registrant is written as a lambda passed to EarphonePayloadParserRegistrant
 * and puts the same instance under both IDs.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAiFunctionKeyNotifyPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneAiFunctionKeyNotifyPackRule

/**
[EarphoneID.NOTIFY_AI_TRANSLATION_KEY_INSTRUCTION] & [EarphoneID.NOTIFY_AI_CALL_RECORDING_KEY_INSTRUCTION]
*/
class EarphoneAiFunctionKeyNotifyPackParser :
    AbsPackParser<EarphoneAiFunctionKeyNotifyPackRule, EarphoneAiFunctionKeyNotifyPackInfo>() {
    override fun onPackSelf(earphoneAiFunctionKeyNotifyPackInfo: EarphoneAiFunctionKeyNotifyPackInfo): ByteArray {
        if (earphoneAiFunctionKeyNotifyPackInfo.isEmptyData) {
            return toPack()
        }
        return putValue(earphoneAiFunctionKeyNotifyPackInfo.n0, EarphoneAiFunctionKeyNotifyPackRule.N0).toPack()
    }

    override fun onParser(sourceData: ByteArray): EarphoneAiFunctionKeyNotifyPackInfo {
        val info = EarphoneAiFunctionKeyNotifyPackInfo()
        // A zero-length input returns a default info, so parserSingleByte only runs when there is
        // data.
        if (sourceData.size != 0) {
            info.n0 = parserSingleByte(sourceData, EarphoneAiFunctionKeyNotifyPackRule.N0)
        }

        return info
    }

    override fun onDispose() {

    }

    companion object {
        @JvmField
        val REGISTRANT = EarphonePayloadParserRegistrant { map ->
            val parser = EarphoneAiFunctionKeyNotifyPackParser()
            // Both notification IDs resolve to this one instance, so a change here affects both
            // notifications.
            map[EarphoneID.NOTIFY_AI_TRANSLATION_KEY_INSTRUCTION] = parser
            map[EarphoneID.NOTIFY_AI_CALL_RECORDING_KEY_INSTRUCTION] = parser
        }
    }
}
