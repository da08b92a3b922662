/*
 * Requests and decodes the name of a custom EQ slot. It uses the same rule and info types as the
 * rename parser but is registered only under GET_EQ_CUSTOM_NAME. Packing sends just the slot value
 * under N0. Parsing reads the slot value from N0 and the name from N1 through parserBytes.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomRenamePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneEQCustomReNamePackRule

class EarphoneGetEQCustomNamePackParser :
    AbsPackParser<EarphoneEQCustomReNamePackRule, EarphoneEqCustomRenamePackInfo>() {

    companion object {
        @JvmField
        val REGISTRANT = object : EarphonePayloadParserRegistrant {
            override fun registerTo(map: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                map.put(EarphoneID.GET_EQ_CUSTOM_NAME, EarphoneGetEQCustomNamePackParser())
            }
        }
    }

    override fun onPackSelf(earphoneEqPackInfo: EarphoneEqCustomRenamePackInfo): ByteArray {
        // An info flagged as empty packs with no fields put.
        if (earphoneEqPackInfo!!.isEmptyData) {
            return toPack()
        }

        // Only N0 is written: any name held in the info is not sent, because this command asks the
        // device for the name.
        return putValue(
            earphoneEqPackInfo.customValue,
            EarphoneEQCustomReNamePackRule.N0
        ).toPack()
    }

    override fun onParser(sourceData: ByteArray): EarphoneEqCustomRenamePackInfo {
        return EarphoneEqCustomRenamePackInfo().apply {
            // Both fields are filled only for a non-empty reply; an empty one leaves customValue
            // and name at their defaults.
            if (sourceData.size > 0) {
                customValue = parserSingleByte(sourceData, EarphoneEQCustomReNamePackRule.N0)
                name = parserBytes(sourceData, EarphoneEQCustomReNamePackRule.N1)
            }

        }
    }

    override fun onDispose() {
    }

}
