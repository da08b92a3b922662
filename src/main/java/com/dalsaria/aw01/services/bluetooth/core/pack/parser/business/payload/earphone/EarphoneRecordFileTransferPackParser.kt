/*
 * Packs the transfer request and parses either that request or a chunk of file data. The request
 * is 9 little-endian bytes: the ear side, a 32-bit offset and a 32-bit length. Parsing uses exact
 * length to decide: 9 bytes become a request, and every other length, including zero, becomes a
 * chunk holding a copy of the payload.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferChunkPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneRecordFileTransferPackRule
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.jvm.JvmField

/** 录音传输：请求（9 字节：耳侧 + offset + len）；其他长度按分片数据解析。 */
class EarphoneRecordFileTransferPackParser : AbsPackParser<EarphoneRecordFileTransferPackRule, BasePackInfo>() {

    override fun onPackSelf(data: BasePackInfo): ByteArray {
        if (data !is EarphoneRecordFileTransferRequestPackInfo) {
            throw IllegalArgumentException("传输指令仅支持耳侧+offset+len 请求组包：$data")
        }
        // 9 bytes is 1 for the ear side plus 4 for the offset plus 4 for the length.
        val buf = ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN)
        // Only the low 8 bits of earSide are sent.
        buf.put((data.earSide and 0xFF).toByte())
        // The offset goes out low byte first: 0x00010000 becomes 00 00 01 00.
        buf.putInt((data.offset and 0xFFFF_FFFFL).toInt())
        buf.putInt((data.length and 0xFFFF_FFFFL).toInt())
        return buf.array()
    }

    override fun onParser(sourceData: ByteArray): BasePackInfo {
        return when {
            // Length alone picks the model, so any 9-byte payload is read as a request, whatever
            // it contains.
            sourceData.size == 9 -> EarphoneRecordFileTransferRequestPackInfo(
                earSide = parserSingleByte(sourceData, 0),
                offset = BluetoothDataUtil.bytesToUInt32LE(getBytes(sourceData, 1, 4)),
                length = BluetoothDataUtil.bytesToUInt32LE(getBytes(sourceData, 5, 4))
            )
            else -> EarphoneRecordFileTransferChunkPackInfo(sourceData.copyOf(sourceData.size))
        }
    }

    override fun onDispose() {
    }

    companion object {
        @JvmField
        val REGISTRANT: EarphonePayloadParserRegistrant = EarphonePayloadParserRegistrant { map ->
            map[EarphoneID.RECORD_FILE_TRANSFER] = EarphoneRecordFileTransferPackParser()
        }
    }
}
