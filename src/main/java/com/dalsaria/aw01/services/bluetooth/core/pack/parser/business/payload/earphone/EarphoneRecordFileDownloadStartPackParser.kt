/*
 * Packs the start-download request for a recording file and parses both the request and the
 * response, choosing the model from the payload length. Packing accepts only the request model and
 * writes the ear side, the file name split into low and high bytes, and the download type. Parsing
 * reads six bytes as a response and seven or more as a response that also carries the master/slave
 * switch flag. Three to five bytes are read as a request, and anything shorter becomes an empty
 * response.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDownloadStartPayload
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDownloadStartRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDownloadStartResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.AbsPackParser
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.EarphonePayloadParserRegistrant
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone.EarphoneRecordFileDownloadStartPackRule

/**
 * 录音文件开始下载
 *
 * - **请求**：3 字节（无 DownloadType）耳机端(1)、FileName(2)；或 4 字节（含 DownloadType）；**应答**：6 字节
 *    ResultCode(1)、FileSize(4 Uint32 LE)、DownloadType(1) 或 7 字节再含 NeedSwitchMasterSlave(1)（1=需切主从）。
 */
class EarphoneRecordFileDownloadStartPackParser :
    AbsPackParser<EarphoneRecordFileDownloadStartPackRule, EarphoneRecordFileDownloadStartPayload>() {

    override fun onPackSelf(data: EarphoneRecordFileDownloadStartPayload): ByteArray {
        require(data is EarphoneRecordFileDownloadStartRequestPackInfo) {
            "开始下载仅支持请求模型组包：$data"
        }
        resetItemPackCaches()
        val info = data
        val fileBytes = parserUnit16ToBytes(info.fileNameUint16)
        // Every field, including N3_DOWNLOAD_TYPE, is put, so packing always produces the form
        // with a download type. The three-byte form only comes up when parsing.
        return putValue(info.earSide.toByte(), EarphoneRecordFileDownloadStartPackRule.N0_EAR)
            .putValue(fileBytes[0], EarphoneRecordFileDownloadStartPackRule.N1_FILE_NAME_LO)
            .putValue(fileBytes[1], EarphoneRecordFileDownloadStartPackRule.N2_FILE_NAME_HI)
            .putValue(
                info.downloadType.toByte(),
                EarphoneRecordFileDownloadStartPackRule.N3_DOWNLOAD_TYPE
            )
            .toPack()
    }

    override fun onParser(sourceData: ByteArray): EarphoneRecordFileDownloadStartPayload =

        when {
            // Branch order matters: sizes 6 and 7 or more are tested before size 4 or more,
            // otherwise a response would be decoded as a request. Sizes 4 and 5 therefore end up
            // as requests.
            sourceData.size == 6 ->
                EarphoneRecordFileDownloadStartResponsePackInfo().apply {
                    resultCode = parserSingleByte(
                        sourceData,
                        EarphoneRecordFileDownloadStartPackRule.N0_RESULT
                    )
                    // FileSize takes the four bytes after the result code. Example: 00 00 10 00 00
                    // 02 gives result 0, fileSize 0x00001000 = 4096 from the little-endian bytes,
                    // and downloadType 2.
                    fileSize = BluetoothDataUtil.bytesToUInt32LE(
                            getBytes(sourceData, 1, 4)
                    )
                    downloadType = parserSingleByte(sourceData, 5)
                }

            sourceData.size >= 7 ->
                EarphoneRecordFileDownloadStartResponsePackInfo().apply {
                    resultCode = parserSingleByte(
                        sourceData,
                        EarphoneRecordFileDownloadStartPackRule.N0_RESULT
                    )
                    fileSize = BluetoothDataUtil.bytesToUInt32LE(
                            getBytes(sourceData, 1, 4)
                    )
                    downloadType = parserSingleByte(sourceData, 5)
                    // Only the value 1 sets needSwitchMasterSlave, and any other byte leaves it
                    // false. Bytes after index 6 are ignored.
                    needSwitchMasterSlave = parserSingleByte(sourceData, 6) == 1
                }

            sourceData.size == 3 ->
                EarphoneRecordFileDownloadStartRequestPackInfo(
                    earSide = parserSingleByte(
                        sourceData,
                        EarphoneRecordFileDownloadStartPackRule.N0_EAR
                    ),
                    fileNameUint16 = byteArrayUint16Le(sourceData, 1),
                    downloadType = 0,
                )
            // Sizes 4 and 5 land here. The download type comes from byte 3, and any byte at index
            // 4 is ignored.
            sourceData.size >= 4 ->
                EarphoneRecordFileDownloadStartRequestPackInfo(
                    earSide = parserSingleByte(
                        sourceData,
                        EarphoneRecordFileDownloadStartPackRule.N0_EAR
                    ),
                    fileNameUint16 = byteArrayUint16Le(sourceData, 1),
                    downloadType = parserSingleByte(
                        sourceData,
                        EarphoneRecordFileDownloadStartPackRule.N3_DOWNLOAD_TYPE
                    ),
                )
            else ->
                EarphoneRecordFileDownloadStartResponsePackInfo()
        }

    override fun onDispose() {
    }

    companion object {

        @JvmField
        val REGISTRANT = EarphonePayloadParserRegistrant { map ->
            map[EarphoneID.RECORD_FILE_DOWNLOAD_START] =
                EarphoneRecordFileDownloadStartPackParser()
        }
    }
}
