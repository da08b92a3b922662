/*
 * Packs the assistant state for CabID.INTELLIGHT_AGENT_COMMUTI_STATE and parses its reply. Packing
 * and parsing are not mirror images. onPackSelf writes STATE, and adds LEN and CONTENT only for
 * the TALK state. onParser reads only the RESULT rule, storing it in the result field of a new
 * info.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabIntellightAgentStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabIntellightAgentStatePackRule
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.IntellightAgentStateValue
import kotlin.jvm.JvmField

/**
 * AI助手状态
 *
 */
class CabIntellightAgentStatePackParser :
    AbsPackParser<CabIntellightAgentStatePackRule, CabIntellightAgentStatePackInfo>() {
    companion object {
        @JvmField
        val REGISTRANT = object : CabPayloadParserRegistrant {
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*, *>>) {
                map[CabID.INTELLIGHT_AGENT_COMMUTI_STATE] = CabIntellightAgentStatePackParser()
            }
        }

    }
    override fun onPackSelf(cabDevicePackInfo: CabIntellightAgentStatePackInfo): ByteArray {
        return if (cabDevicePackInfo.isEmptyData) {
            toPack()
        } else {
            // The putValue results are not chained here; the calls run as separate statements on
            // this parser and toPack comes last. The written order is therefore STATE, followed by
            // LEN and CONTENT when they are present.
            putValue(cabDevicePackInfo.state, CabIntellightAgentStatePackRule.STATE)
            // len and content are added only when state equals
            // IntellightAgentStateValue.TALK.code. For any other state the payload carries STATE
            // alone, whatever len and content hold.
            if (cabDevicePackInfo.state == IntellightAgentStateValue.TALK.code) {
                putValue(cabDevicePackInfo.len, CabIntellightAgentStatePackRule.LEN)
                putValue(cabDevicePackInfo.content, CabIntellightAgentStatePackRule.CONTENT)
            }
            toPack()
        }
    }

    /**
     * state, len and content are not filled from sourceData, so a caller reading them from the
     * parsed info gets their initial values. With empty input, result is left untouched as well.
     */
    override fun onParser(sourceData: ByteArray): CabIntellightAgentStatePackInfo {
        val cabIntellightAgentStatePackInfo = CabIntellightAgentStatePackInfo()
        if (sourceData.isNotEmpty()) {
            cabIntellightAgentStatePackInfo.result = parserSingleByte(sourceData, CabIntellightAgentStatePackRule.RESULT)
        }
        return cabIntellightAgentStatePackInfo
    }

    override fun onDispose() {
    }
}
