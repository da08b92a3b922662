/*
 * Decodes the earphone's three custom EQ presets into an EarphoneEqCustomPackInfo. Each preset is
 * a list of ten gains read from consecutive indices, starting at the GAIN0, GAIN1 and GAIN2 rule
 * entries. Outgoing packs carry no data from the info object. The registrant maps the parser only
 * under the get EQ custom state ID.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneEQCustomPackRule
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneEQCustomPackRule.*

/**
 * 耳机 EQ自定义配置 包解析器
 */
class EarphoneEQCustomPackParser : AbsPackParser<EarphoneEQCustomPackRule, EarphoneEqCustomPackInfo>() {

    // The argument is not read and no values are put, so the pack holds only what toPack builds
    // with nothing added.
    override fun onPackSelf(earphoneEqPackInfo: EarphoneEqCustomPackInfo): ByteArray {
        return toPack()
    }

    // An empty payload skips all three loops, and the info keeps its default gain lists.
    override fun onParser(sourceData: ByteArray): EarphoneEqCustomPackInfo {
        val earphoneEqPackInfo = EarphoneEqCustomPackInfo()
        if (sourceData.isNotEmpty()) {
            val eqCustom0GainInfo = ArrayList<Int>()
            // 十段增益值
            for (i in 0 until 10) {
                eqCustom0GainInfo.add(
                    signedByteToInt(
                        getSingleByte(sourceData, GAIN0.index + i)
                    )
                )
            }
            earphoneEqPackInfo.custom0GainInfo = eqCustom0GainInfo

            val eqCustom1GainInfo = ArrayList<Int>()
            // 十段增益值
            for (i in 0 until 10) {
                eqCustom1GainInfo.add(
                    signedByteToInt(
                        getSingleByte(sourceData, GAIN1.index + i)
                    )
                )
            }
            earphoneEqPackInfo.custom1GainInfo = eqCustom1GainInfo

            val eqCustom2GainInfo = ArrayList<Int>()
            // 十段增益值
            for (i in 0 until 10) {
                eqCustom2GainInfo.add(
                    signedByteToInt(
                        getSingleByte(sourceData, GAIN2.index + i)
                    )
                )
            }
            earphoneEqPackInfo.custom2GainInfo = eqCustom2GainInfo
        }
        return earphoneEqPackInfo
    }

    override fun onDispose() {

    }

    companion object {
        @JvmField
        val REGISTRANT: EarphonePayloadParserRegistrant = object : EarphonePayloadParserRegistrant {
            // Only the get ID is registered, so this parser decodes EQ custom state replies and is
            // not mapped for any set command.
            override fun registerTo(registryMap: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                // 注册器
                val eqPackParser = EarphoneEQCustomPackParser()
                registryMap[EarphoneID.GET_EQ_CUSTOM_STATE] = eqPackParser
            }
        }
    }
}
