/*
 * Handles the app-state sync message, whose payload is one value byte under rule N0 in both
 * directions. Packing writes value only when the info is not empty. Parsing fills value only when
 * the reply has bytes. The companion registrant maps an instance to the sync-app-state id.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAppStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabAppStatePackRule

import kotlin.jvm.JvmField

class CabSyncAppStatePackParser : AbsPackParser<CabAppStatePackRule, CabAppStatePackInfo>() {
    public override fun onPackSelf(packInfoValue: CabAppStatePackInfo): ByteArray {
        // An empty info yields toPack with nothing added, so no value byte is sent.
        if (packInfoValue.isEmptyData.not()) return putValue(packInfoValue.value, CabAppStatePackRule.N0)
            .toPack()
        return toPack()
    }

    public override fun onParser(sourceData: ByteArray): CabAppStatePackInfo {
        val packInfoValue = CabAppStatePackInfo()
        // An empty reply leaves value at the info's default.
        if (sourceData.size > 0) packInfoValue.value =
            parserSingleByte(sourceData, CabAppStatePackRule.N0)
        return packInfoValue
    }

    public override fun onDispose() {
    }

    companion object {
        @JvmField
        val REGISTRANT: CabPayloadParserRegistrant = object : CabPayloadParserRegistrant {
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*,*>>) {
                // A fresh instance is stored each time registerTo runs, so calling it twice on one
                // map replaces the earlier parser.
                map[CabID.SYNC_APP_STATE] = CabSyncAppStatePackParser()
            }
        }
    }
}
