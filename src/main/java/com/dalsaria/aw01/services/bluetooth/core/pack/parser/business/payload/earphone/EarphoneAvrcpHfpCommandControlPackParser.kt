/*
 * Encodes and decodes the one-byte AVRCP/HFP command-control payload for one earphone ID. The
 * companion registrant puts one parser instance under AVRCP_HFP_COMMAND_CONTROL in the shared
 * ID-to-parser map. When sending, only the SET model becomes bytes. When receiving, the payload
 * length alone picks the model: an empty payload gives the Ack model, and a longer one is read
 * from its first byte as a SET model.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAvrcpHfpCommandControlAckPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAvrcpHfpCommandControlPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAvrcpHfpCommandControlSetPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneAvrcpHfpCommandControlPackRule
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvrcpHfpCommandValue

/**
 * AVRCP/HFP 指令控制解码器。
 *
 * - 下发载荷：1 字节 `command_value`（须为 SET 模型）；
 * - 空载荷 → [EarphoneAvrcpHfpCommandControlAckPackInfo]；
 * - 非空载荷按首字节解析为 SET 模型。
 */
class EarphoneAvrcpHfpCommandControlPackParser : AbsPackParser<EarphoneAvrcpHfpCommandControlPackRule, EarphoneAvrcpHfpCommandControlPackInfo>() {
    companion object {
        @JvmField
        val REGISTRANT: EarphonePayloadParserRegistrant = object : EarphonePayloadParserRegistrant {
            override fun registerTo(map: MutableMap<EarphoneID, AbsPackParser<*, *>>) {
                map[EarphoneID.AVRCP_HFP_COMMAND_CONTROL] = EarphoneAvrcpHfpCommandControlPackParser()
            }
        }
    }

    /**
     * The when lists each subtype with no else branch, so a new subtype of the info model needs a
     * branch here before this compiles.
     */
    override fun onPackSelf(info: EarphoneAvrcpHfpCommandControlPackInfo): ByteArray {
        return when (info) {
            is EarphoneAvrcpHfpCommandControlSetPackInfo -> {
                putValue(info.commandValue, EarphoneAvrcpHfpCommandControlPackRule.N0).toPack()
            }

            is EarphoneAvrcpHfpCommandControlAckPackInfo -> {
                // error() throws IllegalStateException, so packing an Ack model stops with an
                // exception and produces no payload.
                error("不应使用 Ack 模型 [EarphoneAvrcpHfpCommandControlAckPackInfo] 作为下发负载：$info")
            }
        }
    }

    override fun onParser(sourceData: ByteArray): EarphoneAvrcpHfpCommandControlPackInfo {
        if (sourceData.isEmpty()) {
            return EarphoneAvrcpHfpCommandControlAckPackInfo()
        }
        // Only the byte at rule N0 is read here; any bytes after it are not inspected.
        val raw = parserSingleByte(sourceData, EarphoneAvrcpHfpCommandControlPackRule.N0)
        // The raw byte goes through findItem, so the SET model holds an
        // EarphoneAvrcpHfpCommandValue rather than the raw byte.
        val value = EarphoneAvrcpHfpCommandValue.findItem(raw)
        return EarphoneAvrcpHfpCommandControlSetPackInfo.SET_CMD(value)
    }

    override fun onDispose() {}
}
