/*
 * Packs and parses the single-byte app mode value for EarphoneID.SET_APP_MODE. A non-empty info
 * writes its value through rule N0. A non-empty reply has its N0 byte read back into value. An
 * empty info packs nothing, and an empty reply returns a default info.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAppModePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneAppModePackRule

class EarphoneAppModePackParser : AbsPackParser<EarphoneAppModePackRule, EarphoneAppModePackInfo>() {
    /**
     * The parameter carries an EarphoneAppModePackInfo, despite its name.
     */
    override fun onPackSelf(earphoneFindStatePackInfo: EarphoneAppModePackInfo): ByteArray {
        if (earphoneFindStatePackInfo.isEmptyData) {
            return toPack()
        }
        return putValue(earphoneFindStatePackInfo.value, EarphoneAppModePackRule.N0).toPack()
    }

    override fun onParser(sourceData: ByteArray): EarphoneAppModePackInfo {
        val info = EarphoneAppModePackInfo()
        // The byte is read only when the reply has content. Otherwise value keeps its default.
        if (sourceData.size > 0) {
            info.value = parserSingleByte(sourceData, EarphoneAppModePackRule.N0)
        }

        return info
    }

    override fun onDispose() {

    }

    companion object {
        @JvmField
        val REGISTRANT = object : EarphonePayloadParserRegistrant {
            override fun registerTo(map: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                // Only the SET_APP_MODE ID is registered here.
                map[EarphoneID.SET_APP_MODE] = EarphoneAppModePackParser()
            }
        }
    }
}
