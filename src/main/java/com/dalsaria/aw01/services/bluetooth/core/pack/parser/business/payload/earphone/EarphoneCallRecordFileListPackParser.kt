/*
 * Packs the one-byte ear-side query for the call-record file list, and decodes either that query
 * or the device's file-list response, choosing by payload length. A response holds the ear side,
 * then a little-endian 16-bit file count, then 8-byte entries. Each entry is a 32-bit
 * little-endian file id followed by a 32-bit little-endian file size. The registrant maps one
 * instance to CALL_RECORD_FILE_LIST.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallRecordFileListPayload
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallRecordFileListQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallRecordFileListResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileEntry
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneRecordFileListPackRule

/**
 * 通话录音文件列表查询载荷解码。
 *
 * 下发：单字节耳机侧标记；响应：`3 + 8 * count` 字节（`bytes[0]` 耳机侧，`bytes[1..2]` 小端文件总数，
 * `bytes[3..]` 起重复 8 字节条目）。
 */
class EarphoneCallRecordFileListPackParser : AbsPackParser<EarphoneRecordFileListPackRule, EarphoneCallRecordFileListPayload>() {
    companion object {
        @JvmField
        val REGISTRANT: EarphonePayloadParserRegistrant = EarphonePayloadParserRegistrant { map ->
            map[EarphoneID.CALL_RECORD_FILE_LIST] = EarphoneCallRecordFileListPackParser()
        }
    }

    override fun onPackSelf(data: EarphoneCallRecordFileListPayload): ByteArray {
        // require throws IllegalArgumentException for the response model, so only a query can be
        // packed.
        require(data is EarphoneCallRecordFileListQueryPackInfo) {
            "通话列表指令仅支持查询请求组包：$data"
        }
        resetItemPackCaches()
        return putValue(data.earSide.toByte(), EarphoneRecordFileListPackRule.N0_EAR).toPack()
    }

    override fun onParser(sourceData: ByteArray): EarphoneCallRecordFileListPayload {
        // Three or more bytes are taken as a response. Example: bytes 01 02 00 followed by two
        // 8-byte entries (19 bytes in all) give earSide 1 and count 2, with entries read at
        // offsets 3 and 11.
        if (sourceData.size >= 3) {
            val earSide = parserSingleByte(sourceData, EarphoneRecordFileListPackRule.N0_EAR)
            val totalFilesCount = byteArrayUint16Le(sourceData, 1)
            val info = EarphoneCallRecordFileListResponsePackInfo(earSide, totalFilesCount)
            var offset = 3
            for (i in 0 until totalFilesCount) {
                // The loop stops when fewer than 8 bytes remain. A count larger than the data
                // therefore yields fewer entries than totalFilesCount reports, and trailing bytes
                // shorter than one entry are ignored.
                if (offset + 8 > sourceData.size) break
                val fileId = BluetoothDataUtil.bytesToUInt32LE(getBytes(sourceData, offset, 4))
                offset += 4
                val fileSize = BluetoothDataUtil.bytesToUInt32LE(getBytes(sourceData, offset, 4))
                info.entries.add(EarphoneRecordFileEntry(fileId, fileSize))
                offset += 4
            }
            return info
        }
        // A single byte is read back as a query carrying that ear side. An empty or 2-byte payload
        // falls through to a query with ear side 0.
        if (sourceData.size == 1) {
            return EarphoneCallRecordFileListQueryPackInfo(
                parserSingleByte(
                    sourceData, 0
                )
            )
        }
        return EarphoneCallRecordFileListQueryPackInfo(0)
    }

    override fun onDispose() {}
}
