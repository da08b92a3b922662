/*
 * Sends a delete request for one recorded file over the control channel that
 * EarphoneRecordFileChannelPolicy selects. On BLE it sends through fileTransport and waits for a
 * reply picked by deleteAckFilter, then hands that reply, or null, to FileDeleteAckLogger on the
 * main thread. On SPP it first checks the command channel: if it is down, it runs the
 * not-connected handler, and otherwise it passes fileId and offset to the activity's sppSession.
 */
package app.earphone.download

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDeleteAckPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDeleteRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.galtavo.transaient.ui.test.spp.EarphoneRecordDownloadDemoActivity
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileChannelPolicy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 按当前控制通道（BLE 或 SPP）发送录音文件删除请求
 */
class RecordFileDelete(
    private val activity: EarphoneRecordDownloadDemoActivity,
    private val fileId: Int,
    private val offset: Int,
) {

    suspend fun RecordDelete() {
        if (EarphoneRecordFileChannelPolicy.useBleForControl) {
            val ack = activity.fileTransport.sendAndAwaitBlocking(
                id = EarphoneID.RECORD_FILE_DELETE,
                payload = EarphoneRecordFileDeleteRequestPackInfo(fileId, offset, 0),
                pick = RecordFileMessageMapper.deleteAckFilter
            ) as EarphoneRecordFileDeleteAckPackInfo?
            withContext(Dispatchers.Main) {  FileDeleteAckLogger(ack, activity, null).invokeSuspend(Unit) }
            // Returning here means the BLE path never looks at the SPP connection state.
            return
        }
        val svc = activity.earphoneService
        val canSend = svc.isSppCommandChannelConnected()
        if (!canSend) {
            withContext(Dispatchers.Main) { DeleteFileWithoutSpp(2, null).invokeSuspend(Unit) }
            return
        }
        val session = activity.sppSession
        // A null session means nothing is sent and no handler runs, unlike the disconnected case
        // above.
        session?.sendDelete(fileId, offset)
    }

}
