/*
 * Packs the delete request for a recording file and parses either direction by payload length.
 * Packing splits the Uint16 file name into two bytes and always writes all four fields, including
 * the delete type. Parsing treats zero or one byte as an acknowledgement, three bytes as a request
 * without a delete type, and four or more bytes as a full request.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDeleteAckPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDeleteRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneRecordFileDeletePackRule

/**
 * 录音文件删除
 *
 * - **应答**：负载为空，或仅 **1 字节** 结果码。
 * - **请求**：3 字节 — 耳机端(1)、FileName(2) Uint16 LE；或 4 字节再含 DeleteType(1)。
 */
class EarphoneRecordFileDeletePackParser : AbsPackParser<EarphoneRecordFileDeletePackRule, BasePackInfo>() {

    override fun onDispose() {
    }

    override fun onPackSelf(data: BasePackInfo): ByteArray {
        require(data is EarphoneRecordFileDeleteRequestPackInfo) {
            "删除指令仅支持请求模型组包：$data"
        }
        resetItemPackCaches()
        val info = data
        // fileBytes[0] fills the N1_FILE_NAME_LO slot and fileBytes[1] fills the N2_FILE_NAME_HI
        // slot. onParser reads the same two bytes back from offset 1 with byteArrayUint16Le.
        val fileBytes = parserUnit16ToBytes(info.fileNameUint16)
        return putValue(info.earSide.toByte(), EarphoneRecordFileDeletePackRule.N0_EAR)
            .putValue(fileBytes[0], EarphoneRecordFileDeletePackRule.N1_FILE_NAME_LO)
            .putValue(fileBytes[1], EarphoneRecordFileDeletePackRule.N2_FILE_NAME_HI)
            .putValue(info.deleteType.toByte(), EarphoneRecordFileDeletePackRule.N3_DELETE_TYPE)
            .toPack()
    }

    override fun onParser(sourceData: ByteArray): BasePackInfo =
        when {
            // A null result code marks an ack that carried no byte. A two-byte payload reaches the
            // else branch and gives the same result.
            sourceData.size == 0 -> EarphoneRecordFileDeleteAckPackInfo(null)
            sourceData.size == 1 ->
                EarphoneRecordFileDeleteAckPackInfo(parserSingleByte(sourceData, 0).toInt())
            // Example: bytes 01 34 12 give earSide 1 and file name 0x1234, read little-endian from
            // offset 1, with deleteType defaulting to 0. A fourth byte would supply deleteType
            // instead.
            sourceData.size == 3 ->
                EarphoneRecordFileDeleteRequestPackInfo(
                    earSide = parserSingleByte(sourceData, EarphoneRecordFileDeletePackRule.N0_EAR),
                    fileNameUint16 = byteArrayUint16Le(sourceData, 1),
                    deleteType = 0,
                )
            sourceData.size >= 4 ->
                EarphoneRecordFileDeleteRequestPackInfo(
                    earSide = parserSingleByte(sourceData, EarphoneRecordFileDeletePackRule.N0_EAR),
                    fileNameUint16 = byteArrayUint16Le(sourceData, 1),
                    deleteType = parserSingleByte(
                        sourceData,
                        EarphoneRecordFileDeletePackRule.N3_DELETE_TYPE
                    ),
                )
            else -> EarphoneRecordFileDeleteAckPackInfo(null)
        }

    companion object {

        @JvmField
        val REGISTRANT = EarphonePayloadParserRegistrant { map ->
            map[EarphoneID.RECORD_FILE_DELETE] = EarphoneRecordFileDeletePackParser()
        }
    }
}
