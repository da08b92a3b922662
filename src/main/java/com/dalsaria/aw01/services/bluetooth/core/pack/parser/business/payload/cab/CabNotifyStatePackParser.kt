/*
 * Converts the notify-state payload for CabID.NOTIFY_STATE between CabNotifyStatePackInfo.state
 * and bytes. Packing and parsing use the same field and the same rule,
 * CabNotifyStatePackRule.STATE. A non-empty info therefore goes through state in both directions.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabNotifyStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabNotifyStatePackRule
import kotlin.jvm.JvmField

/**
 * 收到通知包
 *
 */
class CabNotifyStatePackParser :
    AbsPackParser<CabNotifyStatePackRule, CabNotifyStatePackInfo>() {
    companion object {
        @JvmField
        val REGISTRANT = object : CabPayloadParserRegistrant {
            // Storing into the map replaces any earlier parser registered for NOTIFY_STATE.
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*, *>>) {
                map[CabID.NOTIFY_STATE] = CabNotifyStatePackParser()
            }
        }
    }

    /**
     * isEmptyData decides whether state is written at all; when it is true, toPack is called with
     * nothing added.
     */
    override fun onPackSelf(cabDevicePackInfo: CabNotifyStatePackInfo): ByteArray {
        return if (cabDevicePackInfo.isEmptyData) {
            toPack()
        } else {
            putValue(cabDevicePackInfo.state, CabNotifyStatePackRule.STATE).toPack()
        }
    }

    /**
     * Empty sourceData skips the read, leaving state at its initial value in the new info.
     */
    override fun onParser(sourceData: ByteArray): CabNotifyStatePackInfo {
        val cabNotifyStatePackInfo = CabNotifyStatePackInfo()
        if (sourceData.isNotEmpty()) {
            cabNotifyStatePackInfo.state = parserSingleByte(sourceData, CabNotifyStatePackRule.STATE)
        }
        return cabNotifyStatePackInfo
    }

    override fun onDispose() {
    }
}
