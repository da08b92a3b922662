/*
 * Packs and parses a single value under CabAvrcpPackRule.N0 in both directions, so a packed value
 * is read back from the same rule. Empty info packs nothing beyond toPack(), and empty input
 * returns an info with value unset.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAvrcpPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabAvrcpPackRule

class CabAvrcpPackParser : AbsPackParser<CabAvrcpPackRule, CabAvrcpPackInfo>() {
    override fun onDispose() {}
    override fun onPackSelf(cabAvrcpPackInfo: CabAvrcpPackInfo): ByteArray {
        if (!cabAvrcpPackInfo.isEmptyData) {
            return putValue(cabAvrcpPackInfo.value, CabAvrcpPackRule.N0).toPack()
        }
        return toPack()
    }

    override fun onParser(sourceData: ByteArray): CabAvrcpPackInfo {
        val cabAvrcpPackInfo =
            CabAvrcpPackInfo()
        // The size check is the only guard here; any non-empty input is handed straight to
        // parserSingleByte.
        if (sourceData.size > 0) {
            cabAvrcpPackInfo.value = parserSingleByte(sourceData, CabAvrcpPackRule.N0)
        }
        return cabAvrcpPackInfo
    }
}
