/*
 * Requests the earphone's record storage information over the channel that
 * EarphoneRecordFileChannelPolicy picks. On the BLE path, the blocking reply from fileTransport
 * goes to FileStorageLogger on the main dispatcher, even when that reply is null. On the SPP path
 * a connected command channel is required, and sppSession sends the query without waiting for an
 * answer here.
 */
package app.earphone.download

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileStorageQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileStorageResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.galtavo.transaient.ui.test.spp.EarphoneRecordDownloadDemoActivity
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileChannelPolicy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EarphoneRecordDownloadDemoActivity.queryStorageCoroutine() {
    if (EarphoneRecordFileChannelPolicy.useBleForControl) {
        // storageFilter returns null for any message that is not an
        // EarphoneRecordFileStorageResponsePackInfo, so only that type can reach
        // FileStorageLogger.
        val responseInfo = fileTransport.sendAndAwaitBlocking(
            EarphoneID.RECORD_FILE_STORAGE_QUERY,
            EarphoneRecordFileStorageQueryPackInfo(),
            pick = RecordFileMessageMapper.storageFilter
        ) as EarphoneRecordFileStorageResponsePackInfo?
        withContext(Dispatchers.Main) {
            FileStorageLogger(responseInfo, this@queryStorageCoroutine, null).invokeSuspend(Unit)
        }
        return
    }
    if (!earphoneService.isSppCommandChannelConnected()) {
        withContext(Dispatchers.Main) {
            appendLog("SPP 链路未连接，无法读取存储信息")
        }
        return
    }
    // When sppSession is null the safe call skips the send silently.
    sppSession?.sendQueryStorageInfo()
}
