/*
 * Builds the query for the earphone's recording-file list and parses both that query and the list
 * response, choosing between them by payload length. Packing accepts only the query model and
 * writes one ear-side byte through the N0_EAR rule. Parsing treats 3 or more bytes as a response:
 * byte 0 is read through N0_EAR, bytes 1–2 hold a little-endian record count, and 8-byte records
 * follow, each a file number then a length (both 32-bit little-endian). Anything shorter is read
 * back as a query. REGISTRANT maps RECORD_FILE_LIST to a new instance.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileEntry
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileListPayload
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileListQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileListResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneRecordFileListPackRule
import kotlin.jvm.JvmField

/**
 * 耳机录音文件列表：查询请求组包，查询请求与列表响应解析。
 */
class EarphoneRecordFileListPackParser : AbsPackParser<EarphoneRecordFileListPackRule, EarphoneRecordFileListPayload>() {

    override fun onPackSelf(data: EarphoneRecordFileListPayload): ByteArray {
        if (data !is EarphoneRecordFileListQueryPackInfo) {
            throw IllegalArgumentException("列表指令仅支持查询请求组包：$data")
        }
        resetItemPackCaches()
        return putValue(data.earSide.toByte(), EarphoneRecordFileListPackRule.N0_EAR).toPack()
    }

    override fun onParser(sourceData: ByteArray): EarphoneRecordFileListPayload {
        // Three bytes is the smallest response: one ear byte plus the two-byte count, even when no
        // records follow.
        if (sourceData.size >= 3) {
            val n0 = parserSingleByte(sourceData, EarphoneRecordFileListPackRule.N0_EAR)
            // The count comes from offsets 1–2, so bytes 02 00 mean two records, which need 3 + 2
            // × 8 = 19 bytes in all.
            val total = byteArrayUint16Le(sourceData, 1)
            val resp = EarphoneRecordFileListResponsePackInfo(n0, total)
            var idx = 3
            // A count of 0 skips the loop and returns a response with no entries.
            repeat(total) {
                // 数据不足一条完整记录（8 字节）时返回已解析部分
                if (idx + 8 > sourceData.size) {
                    // repeat is inline, so this return leaves onParser itself, not just one pass
                    // of the loop; records already added are kept.
                    return resp
                }
                // With idx = 3, the file number is read from bytes 3–6 and the length from bytes
                // 7–10, and the next record starts at 11.
                val fileNo = BluetoothDataUtil.bytesToUInt32LE(getBytes(sourceData, idx, 4))
                idx += 4
                val len = BluetoothDataUtil.bytesToUInt32LE(getBytes(sourceData, idx, 4))
                idx += 4
                resp.entries.add(EarphoneRecordFileEntry(fileNo, len))
            }
            return resp
        }
        // Only a 1-byte payload carries an ear side; an empty or 2-byte payload yields a query
        // with ear side 0.
        val n0 = if (sourceData.size == 1) {
            parserSingleByte(sourceData, 0)
        } else {
            0
        }
        return EarphoneRecordFileListQueryPackInfo(n0)
    }

    override fun onDispose() {
    }

    companion object {
        @JvmField
        val REGISTRANT: EarphonePayloadParserRegistrant = EarphonePayloadParserRegistrant { map ->
            map[EarphoneID.RECORD_FILE_LIST] = EarphoneRecordFileListPackParser()
        }
    }
}
