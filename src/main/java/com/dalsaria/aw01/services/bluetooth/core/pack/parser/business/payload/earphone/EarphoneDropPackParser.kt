/*
 * Converts the earphone drop state between an EarphoneDropPackInfo and a payload using rule slot
 * N0. onPackSelf writes the value unless isEmptyData is set, and onParser reads it only from a
 * non-empty payload. REGISTRANT shares one parser instance across the get, set and drop indicator
 * IDs.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDropPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneDropPackRule
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneDropPackRule.*

/**
 * 耳机 丢弃状态 包解析器
 */
class EarphoneDropPackParser : AbsPackParser<EarphoneDropPackRule, EarphoneDropPackInfo>() {

    // When isEmptyData is set, nothing is put into N0 and toPack runs on an empty builder.
    override fun onPackSelf(earphoneDropPackInfo: EarphoneDropPackInfo): ByteArray {
        return if (earphoneDropPackInfo.isEmptyData) {
            toPack()
        } else {
            putValue(earphoneDropPackInfo.value, N0).toPack()
        }
    }

    // An empty payload returns a fresh info with its default value rather than failing.
    override fun onParser(sourceData: ByteArray): EarphoneDropPackInfo {
        val earphoneDropPackInfo = EarphoneDropPackInfo()
        if (sourceData.isNotEmpty()) {
            earphoneDropPackInfo.value = parserSingleByte(sourceData, N0)
        }
        return earphoneDropPackInfo
    }

    override fun onDispose() {

    }

    companion object {
        @JvmField
        val REGISTRANT: EarphonePayloadParserRegistrant = object : EarphonePayloadParserRegistrant {
            // All three IDs resolve to this single instance, so indicator messages decode exactly
            // like get and set replies.
            override fun registerTo(registryMap: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                val dropPackParser = EarphoneDropPackParser()
                registryMap[EarphoneID.GET_DROP_STATE] = dropPackParser
                registryMap[EarphoneID.SET_DROP_STATE] = dropPackParser
                registryMap[EarphoneID.DROP_INDICATOR] = dropPackParser
            }
        }
    }
}
