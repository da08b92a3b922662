/*
 * Converts the interpretation-control payload between CabInterpretationControlPackInfo and bytes
 * for two IDs, INTERPRETATION_CONTROL and REMOTE_INTERPRETATION_CONTROL. Both directions use the
 * single rule CabInterpretationControlPackRule.N0. onPackSelf writes value there, and onParser
 * reads that rule back.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabInterpretationControlPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabInterpretationControlPackRule
import kotlin.jvm.JvmField

/**
 * 口译状态控制发送包
 *
 */
class CabInterpretationControlPackParser :
    AbsPackParser<CabInterpretationControlPackRule, CabInterpretationControlPackInfo>() {
    companion object {
        @JvmField
        val REGISTRANT = object : CabPayloadParserRegistrant {
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*, *>>) {
                // One instance is created and stored under both IDs, so a lookup by either key
                // returns the same object. Replacing one key later leaves the other still pointing
                // at this instance.
                val cabInterpretationControlPackParser = CabInterpretationControlPackParser()
                map[CabID.INTERPRETATION_CONTROL] = cabInterpretationControlPackParser
                map[CabID.REMOTE_INTERPRETATION_CONTROL] = cabInterpretationControlPackParser
            }
        }
    }

    override fun onPackSelf(packInfoValue: CabInterpretationControlPackInfo): ByteArray {
        // If isEmptyData is true, value is not written and toPack runs with nothing added.
        return if (packInfoValue.isEmptyData) {
            toPack()
        } else {
            putValue(packInfoValue.value, CabInterpretationControlPackRule.N0)
                    .toPack()
        }
    }

    /**
     * value and result are both filled from the same N0 read, so whatever parserSingleByte returns
     * for N0 lands in both fields. When sourceData is empty, neither field is set.
     */
    override fun onParser(sourceData: ByteArray): CabInterpretationControlPackInfo {
        val cabInterpretationControlPackInfo = CabInterpretationControlPackInfo()
        if (sourceData.isNotEmpty()) {
            cabInterpretationControlPackInfo.value = parserSingleByte(sourceData, CabInterpretationControlPackRule.N0)
            cabInterpretationControlPackInfo.result = parserSingleByte(sourceData, CabInterpretationControlPackRule.N0)
        }
        return cabInterpretationControlPackInfo
    }

    override fun onDispose() {
    }
}
