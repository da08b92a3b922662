/*
 * Decodes key-event notifications into actionEvent, read from N0, and action, read from N1. The
 * parser is registered only under NOTIFY_KEYEVENT_INSTRUCTION. Parsing fills both fields only when
 * the reply is non-empty. Packing ignores its argument and puts no fields.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneKeyeventInstructionPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneKeyEventInstructionPackRule

class EarphoneKeyEventInstructionPackParser :
    AbsPackParser<EarphoneKeyEventInstructionPackRule, EarphoneKeyeventInstructionPackInfo>() {

    companion object {
        @JvmField
        val REGISTRANT = object : EarphonePayloadParserRegistrant {
            override fun registerTo(map: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                EarphoneKeyEventInstructionPackParser().let {
                    map.put(EarphoneID.NOTIFY_KEYEVENT_INSTRUCTION, it)
                }
            }
        }
    }

    /**
     * The info's contents are never read here; the result is whatever toPack returns with no
     * fields put.
     */
    override fun onPackSelf(keyeventStatePackInfo: EarphoneKeyeventInstructionPackInfo): ByteArray {
        return toPack()
    }

    override fun onParser(sourceData: ByteArray): EarphoneKeyeventInstructionPackInfo {
        return EarphoneKeyeventInstructionPackInfo().apply {

            // With empty sourceData, actionEvent and action keep their default values.
            if (sourceData.size > 0) {
                actionEvent = parserSingleByte(sourceData, EarphoneKeyEventInstructionPackRule.N0)
                action = parserSingleByte(sourceData, EarphoneKeyEventInstructionPackRule.N1)
            }

        }
    }

    override fun onDispose() {
    }

}
