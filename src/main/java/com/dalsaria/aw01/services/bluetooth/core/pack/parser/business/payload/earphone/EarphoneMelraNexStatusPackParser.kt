/*
 * Handles the recording status query: the request packs to an empty payload, and the response
 * decodes a fixed six-byte status. Parsing falls back to the empty query model when the length is
 * not six or when the decoded response fails isValidProtocolPayload. Callers therefore tell a real
 * status from a rejected one by the returned type. The registrant puts a single instance into the
 * map under its command ID.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneMelraNexStatusQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneMelraNexStatusResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneMelraNexStatusQueryPackRule
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneMelraNexStatusResponsePackRule

/**
 * 查询当前录音状态
 *
 * - **命令 ID：**[EarphoneID.OFFLINE_RECORDING_STATUS_QUERY]
 * - **请求**：负载为空。
 * - **响应**：6 字节；长度不为 6 或负载无效时按查询模型返回。
 */
class EarphoneMelraNexStatusPackParser :
    AbsPackParser<EarphoneMelraNexStatusQueryPackRule, BasePackInfo>() {

    override fun onDispose() {
    }

    override fun onPackSelf(data: BasePackInfo): ByteArray {
        require(data is EarphoneMelraNexStatusQueryPackInfo) {
            "当前录音状态查询仅支持空请求组包：$data"
        }
        resetItemPackCaches()
        // The query carries no fields, so the reset is the only work and the returned bytes are
        // empty.
        return byteArrayOf()
    }

    override fun onParser(sourceData: ByteArray): BasePackInfo {
        if (sourceData.size != 6)
            return EarphoneMelraNexStatusQueryPackInfo()
        // Layout by rule index: ear side at byte 0, recording type at byte 1, file name over bytes
        // 2 to 3, and elapsed seconds over bytes 4 to 5.
        val info = EarphoneMelraNexStatusResponsePackInfo(
            parserSingleByte(
                sourceData,
                EarphoneMelraNexStatusResponsePackRule.N0_EAR_SIDE.index,
            ),
            parserSingleByte(
                sourceData,
                EarphoneMelraNexStatusResponsePackRule.N1_RECORDING_TYPE.index,
            ),
            parserTwoByte(
                sourceData,
                EarphoneMelraNexStatusResponsePackRule.N2_N3_FILE_NAME.index,
            ),
            parserTwoByte(
                sourceData,
                EarphoneMelraNexStatusResponsePackRule.N4_N5_ELAPSED_SEC.index,
            ),
        )
        return if (info.isValidProtocolPayload().not()) EarphoneMelraNexStatusQueryPackInfo()
        else info
    }

    companion object {

        @JvmField
        val REGISTRANT = EarphonePayloadParserRegistrant { map ->
            map[EarphoneID.OFFLINE_RECORDING_STATUS_QUERY] = EarphoneMelraNexStatusPackParser()
        }
    }
}
