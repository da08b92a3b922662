/*
 * Handles the right-side long-press setting for both the set and the get request. It converts
 * between CabLongPressedRightPackInfo.value and bytes through the single rule
 * CabLongPressedRightPackRule.N0. REGISTRANT makes SET_LONG_PRESSED_RIGHT and
 * GET_LONG_PRESSED_RIGHT share one parser in the supplied map.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabLongPressedRightPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.CabPayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab.CabLongPressedRightPackRule
import kotlin.jvm.JvmField

/**
 * 右侧长按设置、查询的发送包与返回包
 *
 */
class CabLongPressedRightPackParser :
    AbsPackParser<CabLongPressedRightPackRule, CabLongPressedRightPackInfo>() {
    companion object {
        @JvmField
        val REGISTRANT = object : CabPayloadParserRegistrant {
            override fun registerTo(map: MutableMap<CabID, AbsPackParser<*, *>>) {
                // The same instance is stored under both IDs, so set and get traffic pass through
                // one object. Assigning to keys that already exist replaces their earlier parsers.
                val cabSetLongPressedRightPackParser = CabLongPressedRightPackParser()
                map[CabID.SET_LONG_PRESSED_RIGHT] = cabSetLongPressedRightPackParser
                map[CabID.GET_LONG_PRESSED_RIGHT] = cabSetLongPressedRightPackParser

            }
        }
    }

    override fun onPackSelf(packInfoValue: CabLongPressedRightPackInfo): ByteArray {
        // An empty info packs with no field written; otherwise value goes under N0.
        return if (packInfoValue.isEmptyData) {
            toPack()
        } else {
            putValue(packInfoValue.value, CabLongPressedRightPackRule.N0)
                    .toPack()
        }
    }

    /**
     * Empty sourceData returns a new info with value at its initial setting. Otherwise the N0 read
     * becomes value.
     */
    override fun onParser(sourceData: ByteArray): CabLongPressedRightPackInfo {
        val cabLongPressedRightPackInfo = CabLongPressedRightPackInfo()
        if (sourceData.isNotEmpty()) {
            cabLongPressedRightPackInfo.value = parserSingleByte(sourceData, CabLongPressedRightPackRule.N0)
        }
        return cabLongPressedRightPackInfo
    }

    override fun onDispose() {
    }
}
