/*
 * Packs and parses the eight-byte key definition for no-call mode, with one byte for each ear and
 * gesture. A single parser instance serves both the query and the set command IDs, so packing and
 * parsing for both go through the same object. Packing writes the fields in rule order N0 to N7,
 * and parsing reads them back at the same positions. If the layout changes, both methods must
 * change together.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneNoCallCustomKeyEventPackRule

/**
 * 无通话模式按键定义
 *
 * - [EarphoneID.GET_NO_CALL_CUSTOM_KEYEVENT]：查询，应答为本结构 8 字节
 * - [EarphoneID.SET_NO_CALL_CUSTOM_KEYEVENT]：下发 8 字节定义
 *
 * 字段顺序与 [EarphoneNoCallCustomKeyEventPackRule] 一致（N0～N7）。
 *
 * @see EarphoneID.GET_NO_CALL_CUSTOM_KEYEVENT
 * @see EarphoneID.SET_NO_CALL_CUSTOM_KEYEVENT
 */
class EarphoneNoCallCustomKeyEventPackParser :
    AbsPackParser<EarphoneNoCallCustomKeyEventPackRule, EarphoneNoCallCustomKeyEventPackInfo>() {

    override fun onDispose() {
    }

    /**
     * An info flagged isEmptyData is packed with no fields put, which gives a payload without a
     * definition. Otherwise all eight fields are written.
     */
    override fun onPackSelf(earphoneCustomKeyEventPackInfo: EarphoneNoCallCustomKeyEventPackInfo): ByteArray =
        if (earphoneCustomKeyEventPackInfo.isEmptyData) {
            toPack()
        } else {
            // Order on the wire: double click at N0/N1, triple click at N2/N3, long press at
            // N4/N5, and single click last at N6/N7. In each pair the left ear comes before the
            // right.
            putValue(earphoneCustomKeyEventPackInfo.left_double_click, EarphoneNoCallCustomKeyEventPackRule.N0)
                .putValue(earphoneCustomKeyEventPackInfo.right_double_click, EarphoneNoCallCustomKeyEventPackRule.N1)
                .putValue(earphoneCustomKeyEventPackInfo.left_triple_click, EarphoneNoCallCustomKeyEventPackRule.N2)
                .putValue(earphoneCustomKeyEventPackInfo.right_triple_click, EarphoneNoCallCustomKeyEventPackRule.N3)
                .putValue(earphoneCustomKeyEventPackInfo.left_long_press, EarphoneNoCallCustomKeyEventPackRule.N4)
                .putValue(earphoneCustomKeyEventPackInfo.right_long_press, EarphoneNoCallCustomKeyEventPackRule.N5)
                .putValue(earphoneCustomKeyEventPackInfo.left_single_click, EarphoneNoCallCustomKeyEventPackRule.N6)
                .putValue(earphoneCustomKeyEventPackInfo.right_single_click, EarphoneNoCallCustomKeyEventPackRule.N7)
                .toPack()
        }

    override fun onParser(sourceData: ByteArray): EarphoneNoCallCustomKeyEventPackInfo =
        EarphoneNoCallCustomKeyEventPackInfo().apply {
            // An empty payload returns a freshly constructed info with its default field values.
            // Any non-empty payload is read as the full N0 to N7 layout.
            if (sourceData.isNotEmpty()) {
                left_double_click = parserSingleByte(sourceData, EarphoneNoCallCustomKeyEventPackRule.N0)
                right_double_click = parserSingleByte(sourceData, EarphoneNoCallCustomKeyEventPackRule.N1)
                left_triple_click = parserSingleByte(sourceData, EarphoneNoCallCustomKeyEventPackRule.N2)
                right_triple_click = parserSingleByte(sourceData, EarphoneNoCallCustomKeyEventPackRule.N3)
                left_long_press = parserSingleByte(sourceData, EarphoneNoCallCustomKeyEventPackRule.N4)
                right_long_press = parserSingleByte(sourceData, EarphoneNoCallCustomKeyEventPackRule.N5)
                left_single_click = parserSingleByte(sourceData, EarphoneNoCallCustomKeyEventPackRule.N6)
                right_single_click = parserSingleByte(sourceData, EarphoneNoCallCustomKeyEventPackRule.N7)
            }
        }

    companion object {

        /** 查询与设置共用同一个解析器：[EarphoneID.GET_NO_CALL_CUSTOM_KEYEVENT]、[EarphoneID.SET_NO_CALL_CUSTOM_KEYEVENT] */
        @JvmField
        val REGISTRANT = EarphonePayloadParserRegistrant { map ->
            val parser = EarphoneNoCallCustomKeyEventPackParser()
            map[EarphoneID.GET_NO_CALL_CUSTOM_KEYEVENT] = parser
            map[EarphoneID.SET_NO_CALL_CUSTOM_KEYEVENT] = parser
        }
    }
}
