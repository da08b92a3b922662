/*
 * Packs and parses a single value for the AI dialog control command. Both directions use
 * CabAIDialogControlPackRule.VALUE, so a value packed here is read back from the same rule
 * position. No separate RESULT field is read. The registrant binds a new instance to
 * AI_DIALOG_CONTROL.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIDialogControlPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabAIDialogControlPackRule

class CabAIDialogControlPackParser :
    AbsPackParser<CabAIDialogControlPackRule, CabAIDialogControlPackInfo>() {
    override fun onDispose() {}

    override fun onPackSelf(cabDevicePackInfo: CabAIDialogControlPackInfo): ByteArray {
        // When the info reports empty data, no field is put and the output is whatever toPack
        // yields on its own.
        if (!cabDevicePackInfo.isEmptyData) {
            return putValue(
                cabDevicePackInfo.value,
                CabAIDialogControlPackRule.VALUE
            ).toPack()
        }
        return toPack()
    }

    override fun onParser(sourceData: ByteArray): CabAIDialogControlPackInfo {
        val cabAvrcpPackInfo = CabAIDialogControlPackInfo()
        // Empty input returns the info with value left at its default.
        if (sourceData.size > 0) {
            cabAvrcpPackInfo.value =
                parserSingleByte(sourceData, CabAIDialogControlPackRule.VALUE)
        }
        return cabAvrcpPackInfo
    }

    companion object {
        @JvmField
        val REGISTRANT: CabPayloadParserRegistrant = object : CabPayloadParserRegistrant{
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*, *>>) {
                map[CabID.AI_DIALOG_CONTROL] =
                    CabAIDialogControlPackParser()
            }

        }
    }
}
