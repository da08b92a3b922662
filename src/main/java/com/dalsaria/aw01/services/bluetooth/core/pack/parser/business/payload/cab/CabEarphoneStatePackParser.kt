/*
 * Converts the earphone state for CabID.GET_EARPHONE_STATE between a CabEarphoneStatePackInfo and
 * bytes. The companion's REGISTRANT puts one new parser into a CabID-keyed map that the caller
 * supplies. onPackSelf feeds six fields through the inherited putValue/toPack chain. onParser
 * fills a fresh info from sourceData with one parserSingleByte call per rule constant. Both
 * directions use the same six CabEarphoneStatePackRule constants.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabEarphoneStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabEarphoneStatePackRule
import kotlin.jvm.JvmField

/**
 * cab耳机状态
 *
 */
class CabEarphoneStatePackParser :
    AbsPackParser<CabEarphoneStatePackRule, CabEarphoneStatePackInfo>() {
    companion object {
        @JvmField
        val REGISTRANT = object : CabPayloadParserRegistrant {
            // Assigning into the map replaces any parser already stored under GET_EARPHONE_STATE,
            // so calling registerTo again leaves a new instance there.
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*, *>>) {
                map[CabID.GET_EARPHONE_STATE] = CabEarphoneStatePackParser()
            }
        }
    }

    override fun onPackSelf(cabEarphoneStatePackInfo: CabEarphoneStatePackInfo): ByteArray {
        // When the info reports empty data, no field is passed to putValue and toPack is reached
        // directly. Otherwise all six fields go in: the in-box flags first, then charge, then
        // level.
        return if (cabEarphoneStatePackInfo.isEmptyData) {
            toPack()
        } else {
            putValue(cabEarphoneStatePackInfo.leftInBox, CabEarphoneStatePackRule.LEFT_INBOX)
                    .putValue(cabEarphoneStatePackInfo.rightInBox, CabEarphoneStatePackRule.RIGHT_INBOX)
                    .putValue(cabEarphoneStatePackInfo.leftCharge, CabEarphoneStatePackRule.LEFT_CHARGE)
                    .putValue(cabEarphoneStatePackInfo.rightCharge, CabEarphoneStatePackRule.RIGHT_CHARGE)
                    .putValue(cabEarphoneStatePackInfo.leftLevel, CabEarphoneStatePackRule.LEFT_LEVEL)
                    .putValue(cabEarphoneStatePackInfo.rightLevel, CabEarphoneStatePackRule.RIGHT_LEVEL)
                    .toPack()
        }
    }

    /**
     * With an empty sourceData the result is a new CabEarphoneStatePackInfo whose six fields keep
     * their initial values. Each parserSingleByte call receives the whole array plus its own rule
     * constant, and no read uses another's result, so the assignment order here differs from the
     * pack order without changing which rule feeds which field.
     */
    override fun onParser(sourceData: ByteArray): CabEarphoneStatePackInfo {
        val cabEarphoneStatePackInfo = CabEarphoneStatePackInfo()
        if (sourceData.isNotEmpty()) {
            cabEarphoneStatePackInfo.leftCharge = parserSingleByte(sourceData, CabEarphoneStatePackRule.LEFT_CHARGE)
            cabEarphoneStatePackInfo.rightCharge = parserSingleByte(sourceData, CabEarphoneStatePackRule.RIGHT_CHARGE)
            cabEarphoneStatePackInfo.leftInBox = parserSingleByte(sourceData, CabEarphoneStatePackRule.LEFT_INBOX)
            cabEarphoneStatePackInfo.rightInBox = parserSingleByte(sourceData, CabEarphoneStatePackRule.RIGHT_INBOX)
            cabEarphoneStatePackInfo.leftLevel = parserSingleByte(sourceData, CabEarphoneStatePackRule.LEFT_LEVEL)
            cabEarphoneStatePackInfo.rightLevel = parserSingleByte(sourceData, CabEarphoneStatePackRule.RIGHT_LEVEL)
        }
        return cabEarphoneStatePackInfo
    }

    /**
     * The body is empty, so disposing this parser does nothing here.
     */
    override fun onDispose() {
    }
}
