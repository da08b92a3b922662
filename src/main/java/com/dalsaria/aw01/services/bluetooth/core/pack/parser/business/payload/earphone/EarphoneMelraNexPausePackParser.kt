/*
 * Builds and reads the payload for pausing offline recording, under one command ID. Packing
 * accepts only the request model and writes its single action byte. Parsing picks the model by
 * payload length: an empty payload becomes the acknowledgement and a one-byte payload becomes a
 * request.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneMelraNexPauseAckPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneMelraNexPauseRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneMelraNexPausePackRule

/**
 * 暂停离线录音
 *
 * - **命令 ID：**[EarphoneID.OFFLINE_RECORDING_PAUSE]
 * - **请求**：1 字节暂停操作（[EarphoneMelraNexPausePackRule.N0_ACTION]）。
 * - **响应**：负载为空，长度为 0。
 */
class EarphoneMelraNexPausePackParser :
    AbsPackParser<EarphoneMelraNexPausePackRule, BasePackInfo>() {

    override fun onDispose() {
    }

    override fun onPackSelf(data: BasePackInfo): ByteArray {
        // The parser is typed on BasePackInfo so that it can return both models, so this runtime
        // check is what stops an acknowledgement from being packed.
        require(data is EarphoneMelraNexPauseRequestPackInfo) {
            "暂停离线录音仅支持请求模型组包：$data"
        }
        resetItemPackCaches()
        return putValue(data.action.toByte(), EarphoneMelraNexPausePackRule.N0_ACTION)
            .toPack()
    }

    override fun onParser(sourceData: ByteArray): BasePackInfo =
        when (sourceData.size) {
            // Example: an empty payload gives an ack, and [0x01] gives a request whose action is
            // 0x01. Any longer payload also falls back to an ack.
            0 -> EarphoneMelraNexPauseAckPackInfo()
            1 -> EarphoneMelraNexPauseRequestPackInfo(parserSingleByte(sourceData, 0))
            else -> EarphoneMelraNexPauseAckPackInfo()
        }

    companion object {

        @JvmField
        val REGISTRANT = EarphonePayloadParserRegistrant { map ->
            map[EarphoneID.OFFLINE_RECORDING_PAUSE] = EarphoneMelraNexPausePackParser()
        }
    }
}
