/*
 * Converts a rename request for a custom EQ slot into payload bytes. The registrant maps
 * RENAME_CUSTOM_EQ to one parser instance. onPackSelf puts the slot value under rule N0 and then,
 * if present, the name bytes under N1. toPack then returns the assembled bytes.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.base.util.TextUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomRenamePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneEQCustomReNamePackRule

class EarphoneEQCustomRenamePackParser :
    AbsPackParser<EarphoneEQCustomReNamePackRule, EarphoneEqCustomRenamePackInfo>() {

    companion object {
        @JvmField
        val REGISTRANT = object : EarphonePayloadParserRegistrant {
            override fun registerTo(map: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                map.put(EarphoneID.RENAME_CUSTOM_EQ, EarphoneEQCustomRenamePackParser())
            }
        }
    }

    override fun onPackSelf(earphoneEqPackInfo: EarphoneEqCustomRenamePackInfo): ByteArray {
        // An info flagged as empty short-circuits to toPack() without putting either the slot
        // value or the name.
        if (earphoneEqPackInfo!!.isEmptyData) {
            return toPack()
        }

        putValue(
            earphoneEqPackInfo.customValue,
            EarphoneEQCustomReNamePackRule.N0
        )
        // The name is only written when one is set
        if (!TextUtil.isEmpty(earphoneEqPackInfo.name)) {
            // Kotlin's toByteArray() with no charset encodes as UTF-8, so "ab" becomes 2 bytes but
            // a non-ASCII character takes two or more bytes; the N1 field length follows the
            // encoded size, not the character count.
            putValue(
                earphoneEqPackInfo
                    .name!!
                    .toByteArray(),
                EarphoneEQCustomReNamePackRule.N1
            )
        }

        return toPack()

    }

    override fun onParser(sourceData: ByteArray): EarphoneEqCustomRenamePackInfo {

        return EarphoneEqCustomRenamePackInfo().let {
            return it
        }
    }

    override fun onDispose() {
    }

}
