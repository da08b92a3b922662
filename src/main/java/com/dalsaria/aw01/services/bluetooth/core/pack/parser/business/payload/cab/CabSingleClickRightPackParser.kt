/*
 * Handles the single-click right-key setting, whose payload is one value byte under rule N0 in
 * both directions. One instance is mapped to both the set id and the get id. As a result, a set
 * request and a get reply are packed and parsed by the same object.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSingeleClickRightPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabSingleClickRightPackRule

import kotlin.jvm.JvmField

class CabSingleClickRightPackParser : AbsPackParser<CabSingleClickRightPackRule, CabSingeleClickRightPackInfo>() {
    public override fun onPackSelf(packInfoValue: CabSingeleClickRightPackInfo): ByteArray {
        // Only a non-empty info writes its value. Otherwise toPack is called with nothing added,
        // giving a payload with no value byte.
        if (packInfoValue.isEmptyData.not()) return putValue(packInfoValue.value, CabSingleClickRightPackRule.N0)
            .toPack()
        return toPack()
    }

    public override fun onParser(sourceData: ByteArray): CabSingeleClickRightPackInfo {
        val packInfoValue = CabSingeleClickRightPackInfo()
        // An empty reply leaves value at the info's default.
        if (sourceData.size > 0) packInfoValue.value =
            parserSingleByte(sourceData, CabSingleClickRightPackRule.N0)
        return packInfoValue
    }

    public override fun onDispose() {
    }

    companion object {
        @JvmField
        val REGISTRANT: CabPayloadParserRegistrant = object : CabPayloadParserRegistrant {
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*,*>>) {
                // A single instance goes under two ids, so anything done to it through one id,
                // such as replacing or disposing it, also affects the other.
                val statePackParser = CabSingleClickRightPackParser()
                map[CabID.SET_SINGLE_CLICK_RIGHT] = statePackParser
                map[CabID.GET_SINGLE_CLICK_RIGHT] = statePackParser
            }
        }
    }
}
