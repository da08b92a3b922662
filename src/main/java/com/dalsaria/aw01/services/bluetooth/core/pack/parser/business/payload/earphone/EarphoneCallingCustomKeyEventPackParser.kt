/*
 * Converts the earphone's call-time custom key assignments between an
 * EarphoneCustomKeyEventPackInfo and a byte payload, in both directions. onPackSelf writes six
 * fields into rule slots N0 to N5: left and right double click, triple click and long press.
 * onParser reads the same slots back in the same order, so the two mappings must be changed
 * together. The companion REGISTRANT puts one parser instance into the registry map under both the
 * get and set custom key event IDs.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneCallingCustomKeyEventPackRule
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneCallingCustomKeyEventPackRule.*

/**
 * 耳机 通话自定义策略事件 包解析器
 */
class EarphoneCallingCustomKeyEventPackParser : AbsPackParser<EarphoneCallingCustomKeyEventPackRule, EarphoneCustomKeyEventPackInfo>() {

    // When isEmptyData is true, nothing is put and the result is whatever toPack builds with no
    // values. Otherwise each putValue returns the builder that the next call chains on, and toPack
    // closes the chain.
    override fun onPackSelf(earphoneCustomKeyEventPackInfo: EarphoneCustomKeyEventPackInfo): ByteArray {
        return if (earphoneCustomKeyEventPackInfo.isEmptyData) {
            toPack()
        } else {
            putValue(earphoneCustomKeyEventPackInfo.left_double_click, N0)
                    .putValue(earphoneCustomKeyEventPackInfo.right_double_click, N1)
                    .putValue(earphoneCustomKeyEventPackInfo.left_triple_click, N2)
                    .putValue(earphoneCustomKeyEventPackInfo.right_triple_click, N3)
                    .putValue(earphoneCustomKeyEventPackInfo.left_long_press, N4)
                    .putValue(earphoneCustomKeyEventPackInfo.right_long_press, N5)
                    .toPack()
        }
    }

    // An empty payload returns a fresh info that keeps its default field values instead of
    // failing. A non-empty payload is read slot by slot with parserSingleByte.
    override fun onParser(sourceData: ByteArray): EarphoneCustomKeyEventPackInfo {
        val earphoneCustomKeyEventPackInfo = EarphoneCustomKeyEventPackInfo()
        if (sourceData.isNotEmpty()) {
            earphoneCustomKeyEventPackInfo.left_double_click = parserSingleByte(sourceData, N0)
            earphoneCustomKeyEventPackInfo.right_double_click = parserSingleByte(sourceData, N1)
            earphoneCustomKeyEventPackInfo.left_triple_click = parserSingleByte(sourceData, N2)
            earphoneCustomKeyEventPackInfo.right_triple_click = parserSingleByte(sourceData, N3)
            earphoneCustomKeyEventPackInfo.left_long_press = parserSingleByte(sourceData, N4)
            earphoneCustomKeyEventPackInfo.right_long_press = parserSingleByte(sourceData, N5)
        }
        return earphoneCustomKeyEventPackInfo
    }


    override fun onDispose() {

    }

    companion object {
        @JvmField
        val REGISTRANT: EarphonePayloadParserRegistrant = object : EarphonePayloadParserRegistrant {
            // Both IDs map to the same instance, so replies to the get command and the set command
            // are decoded by one object.
            override fun registerTo(registryMap: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                val eventParser = EarphoneCallingCustomKeyEventPackParser()
                registryMap[EarphoneID.GET_CUSTOM_KEYEVENT] = eventParser
                registryMap[EarphoneID.SET_CUSTOM_KEYEVENT] = eventParser
            }
        }
    }
}
