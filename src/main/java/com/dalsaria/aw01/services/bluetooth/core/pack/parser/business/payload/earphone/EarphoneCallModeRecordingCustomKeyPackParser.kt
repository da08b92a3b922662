/*
 * Encodes and decodes a four-byte call-mode recording custom-key payload with one byte per key
 * action. The bytes are left double click, right double click, left long press and right long
 * press, at rule offsets N0 to N3. Both directions use the same layout. One parser instance is
 * registered under both the GET and SET IDs, so the decoder cannot tell a GET reply from a SET
 * reply.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallModeRecordingCustomKeyPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneCallModeRecordingCustomKeyPackRule

/**
 * `GET_CALL_MODE_RECORDING_CUSTOM_KEY` / `SET_CALL_MODE_RECORDING_CUSTOM_KEY` 解析器。
 *
 * 接收 / 发送都走 [EarphoneCallModeRecordingCustomKeyPackInfo]，载荷 4 个单字节字段；
 * 空载荷返回默认实例。
 *
 * 同一个解析器实例登记到 GET / SET 两条命令字。
 */
class EarphoneCallModeRecordingCustomKeyPackParser : AbsPackParser<EarphoneCallModeRecordingCustomKeyPackRule, EarphoneCallModeRecordingCustomKeyPackInfo>() {
    companion object {
        @JvmField
        val REGISTRANT: EarphonePayloadParserRegistrant = object : EarphonePayloadParserRegistrant {
            override fun registerTo(map: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                val parser = EarphoneCallModeRecordingCustomKeyPackParser()
                map[EarphoneID.GET_CALL_MODE_RECORDING_CUSTOM_KEY] = parser
                map[EarphoneID.SET_CALL_MODE_RECORDING_CUSTOM_KEY] = parser
            }
        }
    }

    override fun onPackSelf(info: EarphoneCallModeRecordingCustomKeyPackInfo): ByteArray {
        // 空数据时发送空载荷
        if (info.isEmptyData) return toPack()
        // The chain writes N0 to N3 in the same field order that onParser reads them. For example,
        // the value written at N2 (left long press) is read back into left_long_press.
        return putValue(info.left_double_click, EarphoneCallModeRecordingCustomKeyPackRule.N0)
            .putValue(info.right_double_click, EarphoneCallModeRecordingCustomKeyPackRule.N1)
            .putValue(info.left_long_press, EarphoneCallModeRecordingCustomKeyPackRule.N2)
            .putValue(info.right_long_press, EarphoneCallModeRecordingCustomKeyPackRule.N3)
            .toPack()
    }

    override fun onParser(sourceData: ByteArray): EarphoneCallModeRecordingCustomKeyPackInfo {
        val info = EarphoneCallModeRecordingCustomKeyPackInfo()
        // An empty reply returns a fresh instance with constructor defaults instead of failing.
        // Non-empty input is read at all four offsets with no length check in this method.
        if (sourceData.isEmpty()) return info

        info.left_double_click = parserSingleByte(sourceData, EarphoneCallModeRecordingCustomKeyPackRule.N0)
        info.right_double_click = parserSingleByte(sourceData, EarphoneCallModeRecordingCustomKeyPackRule.N1)
        info.left_long_press = parserSingleByte(sourceData, EarphoneCallModeRecordingCustomKeyPackRule.N2)
        info.right_long_press = parserSingleByte(sourceData, EarphoneCallModeRecordingCustomKeyPackRule.N3)
        return info
    }

    override fun onDispose() {}
}
