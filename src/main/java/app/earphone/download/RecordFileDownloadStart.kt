/*
 * Starts the download of one recorded file, with fileId and offset saying which file and where to
 * begin. When the policy chooses BLE, it sends the start request through fileTransport, waits for
 * the response that downloadStartFilter picks, and passes it to FileDownloadStartLogger on the
 * main thread. On SPP it checks the command channel, runs the not-connected handler if the channel
 * is down, and otherwise sends through the SPP session.
 */
package app.earphone.download

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDownloadStartRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDownloadStartResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.galtavo.transaient.ui.test.spp.EarphoneRecordDownloadDemoActivity
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileChannelPolicy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 按当前控制通道（BLE 或 SPP）发送录音文件下载开始请求
 */
class RecordFileDownloadStart(
    private val activity: EarphoneRecordDownloadDemoActivity,
    private val fileId: Int,
    private val offset: Int,
) {

    suspend fun RecordFileDownloadStart() {
        if (EarphoneRecordFileChannelPolicy.useBleForControl) {
            // The nullable cast keeps a missing response as null, so the logger must handle null.
            // A non-null reply of any other type would throw ClassCastException here.
            val response = activity.fileTransport.sendAndAwaitBlocking(
                id = EarphoneID.RECORD_FILE_DOWNLOAD_START,
                payload = EarphoneRecordFileDownloadStartRequestPackInfo(fileId, offset, 0),
                pick = RecordFileMessageMapper.downloadStartFilter
            ) as EarphoneRecordFileDownloadStartResponsePackInfo?
            withContext(Dispatchers.Main) {  FileDownloadStartLogger(response, activity, null).invokeSuspend(Unit) }
            return
        }
        val svc = activity.earphoneService
        val deviceEligible = svc.isSppCommandChannelConnected()
        if (!deviceEligible) {
            withContext(Dispatchers.Main) { StartDownloadWithoutSpp(2, null).invokeSuspend(Unit) }
            return
        }
        val session = activity.sppSession
        // If sppSession is null, the request is skipped without any feedback.
        session?.sendDownloadStart(fileId, offset)

    }

}
