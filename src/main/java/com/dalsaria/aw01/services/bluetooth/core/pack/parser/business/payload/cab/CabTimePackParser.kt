/*
 * Packs the set-time request and reads its reply. The request carries the timestamp as four
 * little-endian bytes, followed by the timezone value. The reply is reduced to one result byte.
 * The companion registrant maps an instance to the set-time id.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTimePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabTimePackRule

import kotlin.jvm.JvmField

/**
 * desc : 下发盒子时间
 */
class CabTimePackParser : AbsPackParser<CabTimePackRule, CabTimePackInfo>() {

    public override fun onPackSelf(cabDevicePackInfo: CabTimePackInfo): ByteArray {
        // The timestamp passes through uint32ToBytesLE, so it always takes four bytes, lowest
        // first. The timezone is written as the info holds it, with no conversion. An empty info
        // packs neither.
        if (cabDevicePackInfo.isEmptyData.not()) return putValue(
            BluetoothDataUtil.uint32ToBytesLE(cabDevicePackInfo.timestamp), CabTimePackRule.TIMESTAMP
        )
            .putValue(cabDevicePackInfo.timezone, CabTimePackRule.TIMEZONE)
            .toPack()
        return toPack()
    }

    public override fun onParser(sourceData: ByteArray): CabTimePackInfo {
        val cabTimePackInfo = CabTimePackInfo()
        // An empty reply leaves result at its default.
        if (sourceData.size > 0) cabTimePackInfo.result =
            parserSingleByte(sourceData, CabTimePackRule.RESULT)
        return cabTimePackInfo
    }

    public override fun onDispose() {
    }

    companion object {
        @JvmField
        val REGISTRANT: CabPayloadParserRegistrant = object : CabPayloadParserRegistrant {
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*,*>>) {
                map[CabID.SET_TIME] = CabTimePackParser()
            }
        }
    }
}
