/*
 * Carries a single low-latency state byte under rule N0 in both directions. One instance is
 * registered for both GET_LOW_LATENCY_STATE and SET_LOW_LATENCY_STATE. Packing writes the value
 * unless the info is flagged as empty. Parsing reads it back only when the reply has bytes.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneLowLatencyPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneLowLatenacyPackRule

class EarphoneLowLatenacyPackParser :
    AbsPackParser<EarphoneLowLatenacyPackRule, EarphoneLowLatencyPackInfo>() {

    companion object {
        @JvmField
        val REGISTRANT = object : EarphonePayloadParserRegistrant {
            override fun registerTo(map: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                // Both IDs share this one instance, so a get reply and a set request are handled
                // by the same object.
                EarphoneLowLatenacyPackParser().let {
                    map.put(EarphoneID.GET_LOW_LATENCY_STATE, it)
                    map.put(EarphoneID.SET_LOW_LATENCY_STATE, it)
                }
            }
        }
    }

    override fun onPackSelf(earphoneLowLatencyPackInfo: EarphoneLowLatencyPackInfo): ByteArray {
        // An info flagged as empty packs with no value put.
        if (earphoneLowLatencyPackInfo!!.isEmptyData) {
            return toPack()
        }

        // putValue returns the parser, so toPack is chained straight after writing N0.
        return putValue(earphoneLowLatencyPackInfo.value, EarphoneLowLatenacyPackRule.N0)
            .toPack()
    }

    override fun onParser(sourceData: ByteArray): EarphoneLowLatencyPackInfo {
        return EarphoneLowLatencyPackInfo().apply {

            // With empty sourceData, value stays at the info's default instead of being read from
            // N0.
            if (sourceData.size > 0) {
                value = parserSingleByte(sourceData, EarphoneLowLatenacyPackRule.N0)
            }

        }
    }

    override fun onDispose() {
    }

}
