/*
 * Packs and parses the transfer-complete exchange. Packing accepts only the request model and
 * writes 6 little-endian bytes: a 16-bit file name value followed by a 32-bit file size. Parsing
 * uses length to decide: a single byte becomes an acknowledgement carrying that byte, 6 or more
 * bytes become a request, and any other length becomes an acknowledgement with value 0.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferCompleteAckPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferCompleteRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneRecordFileTransferCompletePackRule
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.jvm.JvmField

/** 录音传输完成：完成请求（文件名 + 文件大小）与完成响应。 */
class EarphoneRecordFileTransferCompletePackParser : AbsPackParser<EarphoneRecordFileTransferCompletePackRule, BasePackInfo>() {

    override fun onPackSelf(data: BasePackInfo): ByteArray {
        if (data !is EarphoneRecordFileTransferCompleteRequestPackInfo) {
            throw IllegalArgumentException("完成指令仅支持请求模型组包：$data")
        }
        // 6 bytes is 2 for the file name value plus 4 for the size; LITTLE_ENDIAN makes the layout
        // match what byteArrayUint16Le and bytesToUInt32LE read back.
        val buf = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN)
        // Only the low 16 bits are sent; 0x10005 goes out as bytes 05 00.
        buf.putShort((data.fileNameUint16 and 0xFFFF).toShort())
        // Masking keeps the low 32 bits, so sizes above Int.MAX_VALUE keep their bit pattern. For
        // example, 3 000 000 000 (0xB2D05E00) is written as bytes 00 5E D0 B2.
        buf.putInt((data.fileSize and 0xFFFF_FFFFL).toInt())
        return buf.array()
    }

    override fun onParser(sourceData: ByteArray): BasePackInfo {
        return when {
            sourceData.size == 1 -> EarphoneRecordFileTransferCompleteAckPackInfo(
                parserSingleByte(sourceData, 0)
            )
            sourceData.size >= 6 -> EarphoneRecordFileTransferCompleteRequestPackInfo(
                fileNameUint16 = byteArrayUint16Le(sourceData, 0),
                fileSize = BluetoothDataUtil.bytesToUInt32LE(getBytes(sourceData, 2, 4))
            )
            else -> EarphoneRecordFileTransferCompleteAckPackInfo(0)
        }
    }

    override fun onDispose() {
    }

    companion object {
        @JvmField
        val REGISTRANT: EarphonePayloadParserRegistrant = EarphonePayloadParserRegistrant { map ->
            map[EarphoneID.RECORD_FILE_TRANSFER_COMPLETE] = EarphoneRecordFileTransferCompletePackParser()
        }
    }
}
