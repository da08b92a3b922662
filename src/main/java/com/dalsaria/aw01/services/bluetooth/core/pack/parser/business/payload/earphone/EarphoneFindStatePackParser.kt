/*
 * Packs and parses the left and right find states as two single-byte fields, with left under N0
 * and right under N1. The registrant puts one instance under both GET_EARPHONE_FIND_STATE and
 * SET_EARPHONE_FIND_STATE. Packing puts both fields and then calls toPack. Parsing fills both
 * fields from a non-empty reply.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneFindStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneFindStatePackRule

class EarphoneFindStatePackParser : AbsPackParser<EarphoneFindStatePackRule, EarphoneFindStatePackInfo>() {

    companion object {
        @JvmField
        val REGISTRANT = object : EarphonePayloadParserRegistrant {
            override fun registerTo(map: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                // One object serves both the get and set IDs, so it must not depend on which
                // command invoked it.
                EarphoneFindStatePackParser().let {
                    map.put(EarphoneID.GET_EARPHONE_FIND_STATE, it)
                    map.put(EarphoneID.SET_EARPHONE_FIND_STATE, it)
                }
            }
        }
    }

    override fun onPackSelf(earphoneFindStatePackInfo: EarphoneFindStatePackInfo): ByteArray {
        // An info flagged as empty packs with no fields put.
        if (earphoneFindStatePackInfo!!.isEmptyData) {
            return toPack()
        }

        // putValue returns the parser, so the calls chain; left is always put before right, and
        // toPack yields the final bytes.
        return putValue(earphoneFindStatePackInfo.leftState, EarphoneFindStatePackRule.N0)
            .putValue(earphoneFindStatePackInfo.rightState, EarphoneFindStatePackRule.N1)
            .toPack()
    }

    override fun onParser(sourceData: ByteArray): EarphoneFindStatePackInfo {
        return EarphoneFindStatePackInfo().apply {
            // An empty reply yields an info whose leftState and rightState keep their defaults.
            if (sourceData.size > 0) {
                leftState = parserSingleByte(sourceData, EarphoneFindStatePackRule.N0)
                rightState = parserSingleByte(sourceData, EarphoneFindStatePackRule.N1)
            }

        }
    }

    override fun onDispose() {
    }

}
