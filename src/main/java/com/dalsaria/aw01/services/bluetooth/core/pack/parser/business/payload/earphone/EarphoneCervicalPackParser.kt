/*
 * Converts the cervical mode value between an EarphoneCervicalPackInfo and a payload holding a
 * single rule slot, N0. onPackSelf writes the value unless the info reports isEmptyData. onParser
 * reads it back, and an empty payload leaves the default. REGISTRANT shares one parser instance
 * across the get, set and indicator cervical IDs.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCervicalPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneCervicalPackRule
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneCervicalPackRule.*

/**
 * 颈椎模式 模式切换包
 */
class EarphoneCervicalPackParser : AbsPackParser<EarphoneCervicalPackRule, EarphoneCervicalPackInfo>() {

    // An info with isEmptyData set produces a pack with nothing put into N0.
    override fun onPackSelf(cervicalPackInfo: EarphoneCervicalPackInfo): ByteArray {
        return if (cervicalPackInfo.isEmptyData) {
            toPack()
        } else {
            putValue(cervicalPackInfo.value, N0).toPack()
        }
    }

    // An empty sourceData skips parsing, so the returned info keeps its constructor default.
    override fun onParser(sourceData: ByteArray): EarphoneCervicalPackInfo {
        val cervicalPackInfo = EarphoneCervicalPackInfo()
        if (sourceData.isNotEmpty()) {
            cervicalPackInfo.value = parserSingleByte(sourceData, N0)
        }
        return cervicalPackInfo
    }

    override fun onDispose() {

    }

    companion object {
        @JvmField
        val REGISTRANT: EarphonePayloadParserRegistrant = object : EarphonePayloadParserRegistrant {
            // Three IDs point at one instance, so get replies, set replies and indicator messages
            // all pass through the same onParser.
            override fun registerTo(registryMap: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                val cervicalPackParser = EarphoneCervicalPackParser()
                registryMap[EarphoneID.GET_CERVICAL] = cervicalPackParser
                registryMap[EarphoneID.SET_CERVICAL] = cervicalPackParser
                registryMap[EarphoneID.CERVICAL_INDICATOR] = cervicalPackParser
            }
        }
    }

}
