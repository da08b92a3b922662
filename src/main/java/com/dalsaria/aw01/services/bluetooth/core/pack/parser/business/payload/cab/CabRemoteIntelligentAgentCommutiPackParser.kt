/*
 * Converts the intelligent-agent communication payload between
 * CabRemoteIntelligentAgentCommutiPackInfo and bytes. It serves both
 * REMOTE_INTELLIGHT_AGENT_COMMUTI and INTELLIGHT_AGENT_COMMUTI, and REGISTRANT stores one shared
 * instance under the two IDs. onPackSelf writes value under
 * CabRemoteIntelligentAgentCommutiPackRule.N0 unless the info is empty. onParser reads N0 into
 * both value and result of a fresh info.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabRemoteIntelligentAgentCommutiPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabRemoteIntelligentAgentCommutiPackRule
import kotlin.jvm.JvmField

/**
 * 远程智能体通行状态
 */
class CabRemoteIntelligentAgentCommutiPackParser :
    AbsPackParser<CabRemoteIntelligentAgentCommutiPackRule, CabRemoteIntelligentAgentCommutiPackInfo>() {

    companion object {
        @JvmField
        val REGISTRANT = object : CabPayloadParserRegistrant {
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*, *>>) {
                // Because a single parser is created and both keys map to it, the local and remote
                // IDs resolve to the same object. Registering again replaces both entries with a
                // new shared instance.
                val cabRemoteIntelligentAgentCommutiPackParser =
                    CabRemoteIntelligentAgentCommutiPackParser()
                map[CabID.REMOTE_INTELLIGHT_AGENT_COMMUTI] = cabRemoteIntelligentAgentCommutiPackParser
                map[CabID.INTELLIGHT_AGENT_COMMUTI] = cabRemoteIntelligentAgentCommutiPackParser
            }
        }
    }

    override fun onPackSelf(packInfoValue: CabRemoteIntelligentAgentCommutiPackInfo): ByteArray {
        // The empty case writes nothing before toPack; the non-empty case adds only value.
        return if (packInfoValue.isEmptyData) {
            toPack()
        } else {
            putValue(packInfoValue.value, CabRemoteIntelligentAgentCommutiPackRule.N0)
                .toPack()
        }
    }

    /**
     * Both assignments take their data from a read of the same N0 rule on the same array, so value
     * and result receive the same read. When sourceData is empty, neither is assigned and both
     * keep their initial values.
     */
    override fun onParser(sourceData: ByteArray): CabRemoteIntelligentAgentCommutiPackInfo {
        val cabRemoteIntelligentAgentCommutiPackInfo = CabRemoteIntelligentAgentCommutiPackInfo()
        if (sourceData.isNotEmpty()) {
            cabRemoteIntelligentAgentCommutiPackInfo.value =
                parserSingleByte(sourceData, CabRemoteIntelligentAgentCommutiPackRule.N0)
            cabRemoteIntelligentAgentCommutiPackInfo.result =
                parserSingleByte(sourceData, CabRemoteIntelligentAgentCommutiPackRule.N0)
        }
        return cabRemoteIntelligentAgentCommutiPackInfo
    }

    /**
     * Nothing is released; the body is empty.
     */
    override fun onDispose() {
    }

}
