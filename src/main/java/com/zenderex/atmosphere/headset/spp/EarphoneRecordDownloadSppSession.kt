/*
 * Builds the recording-file and offline-recording request packets and sends each one through the
 * single injected sender, pairing every payload class with its EarphoneID. Each method returns the
 * sender's Boolean unchanged and keeps no state, so the caller decides the order of list queries,
 * download start, chunk requests, completion and delete.
 */
package com.zenderex.atmosphere.headset.spp

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallRecordFileListQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneMelraNexPauseRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneMelraNexStatusQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDeleteRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDownloadStartRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileListQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileStorageQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferCompleteRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.spp.EarphoneSpp2023CommandSender

/**
 * 封装录音文件相关 SPP 指令的构建与发送。
 */
class EarphoneRecordDownloadSppSession(
    private val sender: EarphoneSpp2023CommandSender,
) {

    /**
     * Asks for the recording file list of one ear; earSide is put into the payload with no range
     * check.
     */
    fun sendQueryFileList(earSide: Int): Boolean =
        sender.sendEarphoneCommand(
            EarphoneID.RECORD_FILE_LIST,
            EarphoneRecordFileListQueryPackInfo(earSide),
        )

    /**
     * Has the same shape as the file list query but uses the call-recording ID and payload, so the
     * two lists are requested separately.
     */
    fun sendQueryCallFileList(earSide: Int): Boolean =
        sender.sendEarphoneCommand(
            EarphoneID.CALL_RECORD_FILE_LIST,
            EarphoneCallRecordFileListQueryPackInfo(earSide),
        )

    /**
     * Takes no ear side, because the storage query payload is built with no arguments.
     */
    fun sendQueryStorageInfo(): Boolean =
        sender.sendEarphoneCommand(
            EarphoneID.RECORD_FILE_STORAGE_QUERY,
            EarphoneRecordFileStorageQueryPackInfo(),
        )

    /**
     * downloadType falls back to 0 when omitted; the named arguments keep the two Int fields from
     * being swapped without notice.
     */
    fun sendDownloadStart(
        earSide: Int,
        fileNameUint16: Int,
        downloadType: Int = 0,
    ): Boolean =
        sender.sendEarphoneCommand(
            EarphoneID.RECORD_FILE_DOWNLOAD_START,
            EarphoneRecordFileDownloadStartRequestPackInfo(
                earSide = earSide,
                fileNameUint16 = fileNameUint16,
                downloadType = downloadType,
            ),
        )

    /**
     * The arguments go in by position as earSide, offset, length; offset and length are both Long,
     * so swapping them still compiles and sends a different range.
     */
    fun sendTransferChunkRequest(
        earSide: Int,
        offset: Long,
        length: Long,
    ): Boolean =
        sender.sendEarphoneCommand(
            EarphoneID.RECORD_FILE_TRANSFER,
            EarphoneRecordFileTransferRequestPackInfo(
                earSide,
                offset,
                length,
            ),
        )

    /**
     * Unlike start and delete, no earSide is sent here: the file is named only by fileNameUint16
     * and its size.
     */
    fun sendTransferComplete(
        fileNameUint16: Int,
        fileSize: Long,
    ): Boolean =
        sender.sendEarphoneCommand(
            EarphoneID.RECORD_FILE_TRANSFER_COMPLETE,
            EarphoneRecordFileTransferCompleteRequestPackInfo(
                fileNameUint16,
                fileSize,
            ),
        )

    /**
     * deleteType falls back to 0 when omitted.
     */
    fun sendDelete(
        earSide: Int,
        fileNameUint16: Int,
        deleteType: Int = 0,
    ): Boolean =
        sender.sendEarphoneCommand(
            EarphoneID.RECORD_FILE_DELETE,
            EarphoneRecordFileDeleteRequestPackInfo(
                earSide = earSide,
                fileNameUint16 = fileNameUint16,
                deleteType = deleteType,
            ),
        )

    fun sendQueryMelraNexStatus(): Boolean =
        sender.sendEarphoneCommand(
            EarphoneID.OFFLINE_RECORDING_STATUS_QUERY,
            EarphoneMelraNexStatusQueryPackInfo(),
        )

    /**
     * action falls back to 1 when omitted and goes into the pause payload unchanged.
     */
    fun sendPauseMelraNex(action: Int = 1): Boolean =
        sender.sendEarphoneCommand(
            EarphoneID.OFFLINE_RECORDING_PAUSE,
            EarphoneMelraNexPauseRequestPackInfo(action = action),
        )
}
