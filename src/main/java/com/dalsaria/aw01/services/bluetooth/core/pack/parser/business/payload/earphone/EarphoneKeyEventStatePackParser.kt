/*
 * Carries a single key-event state byte under rule N0 in both directions. One instance handles
 * both GET_KEYEVENT_STATE and SET_KEYEVENT_STATE. Packing writes the value unless the info is
 * flagged as empty. Parsing reads it back from a non-empty reply.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneKeyeventStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneKeyEventStatePackRule

class EarphoneKeyEventStatePackParser :
    AbsPackParser<EarphoneKeyEventStatePackRule, EarphoneKeyeventStatePackInfo>() {

    companion object {
        @JvmField
        val REGISTRANT = object : EarphonePayloadParserRegistrant {
            override fun registerTo(map: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                // The same object is stored under both IDs, so packing and parsing for get and set
                // go through one instance.
                EarphoneKeyEventStatePackParser().let {
                    map.put(EarphoneID.GET_KEYEVENT_STATE, it)
                    map.put(EarphoneID.SET_KEYEVENT_STATE, it)
                }
            }
        }
    }

    override fun onPackSelf(keyeventStatePackInfo: EarphoneKeyeventStatePackInfo): ByteArray {
        // An info flagged as empty packs with no value put, so the value is omitted.
        if (keyeventStatePackInfo!!.isEmptyData) {
            return toPack()
        }

        // putValue returns the parser, so toPack chains directly after the single field is put.
        return putValue(keyeventStatePackInfo.value, EarphoneKeyEventStatePackRule.N0)
            .toPack()
    }

    override fun onParser(sourceData: ByteArray): EarphoneKeyeventStatePackInfo {
        return EarphoneKeyeventStatePackInfo().apply {

            // An empty reply leaves value at its default rather than reading N0.
            if (sourceData.size > 0) {
                value = parserSingleByte(sourceData, EarphoneKeyEventStatePackRule.N0)
            }

        }
    }

    override fun onDispose() {
    }

}
