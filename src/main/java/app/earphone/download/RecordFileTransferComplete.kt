/*
 * Sends a transfer-complete message for a recorded file through the BLE or SPP control channel, as
 * the policy flag selects. On BLE it waits for an ack that transferCompleteFilter picks and hands
 * it to TransferCompleteLogger on the main thread. On SPP it runs the connect prompt when the
 * command channel is down, and otherwise sends through sppSession.
 */
package app.earphone.download

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferCompleteAckPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferCompleteRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.galtavo.transaient.ui.test.spp.EarphoneRecordDownloadDemoActivity
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileChannelPolicy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 按当前控制通道（BLE 或 SPP）发送录音文件传输完毕报文
 */
class RecordFileTransferComplete(
    private val activity: EarphoneRecordDownloadDemoActivity,
    private val fileId: Int,
    private val offset: Long,
) {

    /**
     * offset is a Long here, while the delete and download-start requests use Int. It goes
     * unchanged into both the BLE payload and sendTransferComplete.
     */
    suspend fun RecordTransferComplete() {
        if (EarphoneRecordFileChannelPolicy.useBleForControl) {
            val ack = activity.fileTransport.sendAndAwaitBlocking(
                id = EarphoneID.RECORD_FILE_TRANSFER_COMPLETE,
                payload = EarphoneRecordFileTransferCompleteRequestPackInfo(fileId, offset),
                pick = RecordFileMessageMapper.transferCompleteFilter
            ) as EarphoneRecordFileTransferCompleteAckPackInfo?
            withContext(Dispatchers.Main) {  TransferCompleteLogger(ack, activity, null).invokeSuspend(Unit) }
            return
        }
        val svc = activity.earphoneService
        val deviceReady = svc.isSppCommandChannelConnected()
        if (!deviceReady) {
            // UI work is switched to Dispatchers.Main, while the caller's dispatcher is kept for
            // the checks and sends.
            withContext(Dispatchers.Main) { SppConnectPrompt(2, null).invokeSuspend(Unit) }
            return
        }
        val session = activity.sppSession
        session?.sendTransferComplete(fileId, offset)
    }

}
