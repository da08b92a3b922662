/*
 * Handles the storage-information query and its response. Packing accepts only the query model and
 * produces an empty body, so the command ID alone makes the request. Parsing uses length to
 * decide: 20 or more bytes become a response, and anything shorter becomes the query model. The
 * response is read at fixed little-endian offsets: a 16-bit value at 0, 32-bit values at 2 and 6,
 * a 16-bit value at 10, and 32-bit values at 12 and 16, which together cover exactly 20 bytes.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileStorageQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileStorageResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneRecordFileStorageQueryPackRule
import kotlin.jvm.JvmField

/** 存储信息：空查询请求组包；解析查询请求或响应（至少 20 字节）。 */
class EarphoneRecordFileStoragePackParser : AbsPackParser<EarphoneRecordFileStorageQueryPackRule, BasePackInfo>() {

    override fun onPackSelf(data: BasePackInfo): ByteArray {
        if (data !is EarphoneRecordFileStorageQueryPackInfo) {
            throw IllegalArgumentException("存储查询仅支持空请求组包：$data")
        }
        resetItemPackCaches()
        // The storage query has no payload, so its body is a zero-length array.
        return ByteArray(0)
    }

    override fun onParser(sourceData: ByteArray): BasePackInfo {
        // Bytes after offset 19 are ignored. A 19-byte payload produces a query model rather than
        // an error.
        return if (sourceData.size >= 20) {
            EarphoneRecordFileStorageResponsePackInfo(
                byteArrayUint16Le(sourceData, 0),
                BluetoothDataUtil.bytesToUInt32LE(getBytes(sourceData, 2, 4)),
                BluetoothDataUtil.bytesToUInt32LE(getBytes(sourceData, 6, 4)),
                byteArrayUint16Le(sourceData, 10),
                BluetoothDataUtil.bytesToUInt32LE(getBytes(sourceData, 12, 4)),
                BluetoothDataUtil.bytesToUInt32LE(getBytes(sourceData, 16, 4))
            )
        } else {
            EarphoneRecordFileStorageQueryPackInfo()
        }
    }

    override fun onDispose() {
    }

    companion object {
        @JvmField
        val REGISTRANT: EarphonePayloadParserRegistrant = EarphonePayloadParserRegistrant { map ->
            map[EarphoneID.RECORD_FILE_STORAGE_QUERY] = EarphoneRecordFileStoragePackParser()
        }
    }
}
