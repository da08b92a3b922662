/*
 * Packs and parses the single-byte app state value for both setting and getting it. A non-empty
 * info writes value through rule N0. A non-empty reply has its N0 byte copied back into value.
 * Unlike the other parsers here that serve two IDs, the registrant creates a separate instance for
 * SET_APP_STATE and for GET_APP_STATE.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAppStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneAppStatePackRule

class EarphoneAppStatePackParser : AbsPackParser<EarphoneAppStatePackRule, EarphoneAppStatePackInfo>() {
    override fun onPackSelf(earphoneFindStatePackInfo: EarphoneAppStatePackInfo): ByteArray {
        if (earphoneFindStatePackInfo.isEmptyData) {
            return toPack()
        }
        return putValue(earphoneFindStatePackInfo.value, EarphoneAppStatePackRule.N0).toPack()
    }

    override fun onParser(sourceData: ByteArray): EarphoneAppStatePackInfo {
        val info = EarphoneAppStatePackInfo()
        // An empty reply, such as a bare acknowledgement, leaves value at its default.
        if (sourceData.size > 0) {
            info.value = parserSingleByte(sourceData, EarphoneAppStatePackRule.N0)
        }

        return info
    }

    override fun onDispose() {

    }

    companion object {
        @JvmField
        val REGISTRANT = object : EarphonePayloadParserRegistrant {
            override fun registerTo(map: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                // Each ID gets its own parser object rather than a shared one.
                map[EarphoneID.SET_APP_STATE] = EarphoneAppStatePackParser()
                map[EarphoneID.GET_APP_STATE] = EarphoneAppStatePackParser()
            }
        }
    }
}
