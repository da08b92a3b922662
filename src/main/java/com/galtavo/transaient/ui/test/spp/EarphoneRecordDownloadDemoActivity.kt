/*
 * Demo screen that drives a record-file download over SPP from a connected earphone. onCreate gets
 * the earphone service and ends the activity if the service is missing. It then builds an SPP
 * session around a command sender and registers a listener for incoming business frames. The
 * buttons all share one click-listener class, told apart by an index. onDestroy runs the cancel
 * function that the registration returned. formatRxPacket turns a received packet into log text,
 * and appendLog writes text to the on-screen log from any thread.
 */
package com.galtavo.transaient.ui.test.spp

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.earphone.download.DemoEarphoneCommandSender
import app.earphone.download.BusinessInfoConsumer
import app.earphone.download.EarphoneRecordDownloadClickListener
import app.earphone.download.RecordFileMessageMapper
import app.earphone.download.SessionSupplier
import app.input.ClipboardLongClickListener
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.showToast
import app.tws.BleController

import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.EarphoneService
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallRecordFileListQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallRecordFileListResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDeleteAckPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDeleteRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDownloadStartRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDownloadStartResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileListQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileListResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileStorageResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferChunkPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferCompleteAckPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferCompleteRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferRequestPackInfo
import com.galtavo.transaient.databinding.ActivityEarphoneRecordDownloadDemoBinding
import com.zenderex.atmosphere.headset.spp.EarphoneRecordDownloadSppSession
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileBleTransport
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileChannelPolicy


/**
 * # SPP通讯实现下载录音文件Demo
 */
@SuppressLint("MissingPermission")
class EarphoneRecordDownloadDemoActivity : AppCompatActivity() {

    companion object {
        /**
         * The header masks ser and cmd with 0xFF so that negative bytes print as two hex digits,
         * for example byte -16 gives 240, which prints as 0xF0. A summary matching the concrete
         * dataInfo type follows. The when has no else branch, so an unmatched type leaves only the
         * header.
         */
        fun formatRxPacket(activity: EarphoneRecordDownloadDemoActivity, info: BusinessPackInfo): String {
            val sb = StringBuilder()
            sb.append(
                String.format(
                    "RX ser=0x%02X cmd=0x%02X payloadLen=%d",
                    info.ser.toInt() and 0xFF,
                    info.cmd.toInt() and 0xFF,
                    info.data.size
                )
            )
            // A packet with null dataInfo returns early with the header and a marker.
            val d = info.dataInfo ?: run {
                sb.append(" | (no dataInfo)")
                return sb.toString()
            }
            when (d) {
                is EarphoneRecordFileListResponsePackInfo -> {
                    sb.append(" | LIVE LIST files=${d.fileCount}")
                    // Lists at most the first 8 entries, with the raw file name in hex. For 10
                    // entries it prints #0 to #7 and then "... (10 total)".
                    d.entries.take(8).forEachIndexed { index, entry ->
                        sb.append("\n   #$index name=0x%x size=${entry.fileSize}".format(entry.fileNameRaw))
                    }
                    if (d.entries.size > 8) sb.append("\n   ... (${d.entries.size} total)")
                }

                is EarphoneCallRecordFileListResponsePackInfo -> {
                    sb.append(" | CALL LIST files=${d.fileCount}")
                    // Same truncation rule as the live list: 8 entries shown, then a total line
                    // when there are more.
                    d.entries.take(8).forEachIndexed { index, entry ->
                        sb.append("\n   #$index name=0x%x size=${entry.fileSize}".format(entry.fileNameRaw))
                    }
                    if (d.entries.size > 8) sb.append("\n   ... (${d.entries.size} total)")
                }

                is EarphoneRecordFileStorageResponsePackInfo -> {
                    // Puts the left and right storage figures on one line, each side as
                    // recordable, total and remaining.
                    sb.append(
                        " | STORAGE L rec=${d.leftRecordableU16} Ltot=${d.leftTotalU32} Lfree=${d.leftRemainingU32}" +
                                " R rec=${d.rightRecordableU16} Rtot=${d.rightTotalU32} Rfree=${d.rightRemainingU32}"
                    )
                }

                is EarphoneRecordFileListQueryPackInfo -> {
                    sb.append(" | LIVE LIST req echo ear=${d.earSide}")
                }

                is EarphoneCallRecordFileListQueryPackInfo -> {
                    sb.append(" | CALL LIST req echo ear=${d.earSide}")
                }

                is EarphoneRecordFileDownloadStartResponsePackInfo -> {
                    sb.append(" | START rsp code=${d.resultCode} size=${d.fileSize}")
                }

                is EarphoneRecordFileDownloadStartRequestPackInfo -> {
                    sb.append(" | START req ear=${d.earSide} file=${d.fileNameUint16} type=${d.downloadType}")
                }

                is EarphoneRecordFileDeleteAckPackInfo -> {
                    sb.append(" | DELETE ack code=${d.resultCode}")
                }

                is EarphoneRecordFileDeleteRequestPackInfo -> {
                    sb.append(" | DELETE req ear=${d.earSide} file=${d.fileNameUint16} type=${d.deleteType}")
                }

                is EarphoneRecordFileTransferChunkPackInfo -> {
                    // Takes the first 16 bytes, formats each with byteFormatter and joins them
                    // with no separator. The "..." suffix is added even when the chunk is shorter
                    // than 16 bytes.
                    val preview = d.chunk.take(16).joinToString(
                        separator = "",
                        transform = { RecordFileMessageMapper.byteFormatter(it) as CharSequence }
                    )
                    sb.append(" | TRANSFER chunk ${d.chunk.size}B preview=$preview...")
                }

                is EarphoneRecordFileTransferRequestPackInfo -> {
                    sb.append(" | TRANSFER req ear=${d.earSide} off=${d.offset} len=${d.length}")
                }

                is EarphoneRecordFileTransferCompleteAckPackInfo -> {
                    sb.append(" | COMPLETE ack code=${d.resultCode}")
                }

                is EarphoneRecordFileTransferCompleteRequestPackInfo -> {
                    sb.append(" | COMPLETE req file=${d.fileNameUint16} size=${d.fileSize}")
                }
            }
            return sb.toString()
        }
    }

    /**
     * Assigned at the start of onCreate, before anything can return.
     */
    lateinit var binding: ActivityEarphoneRecordDownloadDemoBinding

    /**
     * Stays unassigned when onCreate finishes early. onDestroy reads only frameListenerCancel,
     * which is still null on that path.
     */
    lateinit var earphoneService: EarphoneService

    @JvmField
    var sppSession: EarphoneRecordDownloadSppSession? = null

    /**
     * Built at construction with this activity and handed to the SPP session in onCreate.
     */
    private val frameCallback = DemoEarphoneCommandSender(this)

    /**
     * Holds the function returned by registerSppBusinessFrameListener; invoking it undoes the
     * registration.
     */
    @JvmField
    var frameListenerCancel: (() -> Any?)? = null

    /**
     * Built from SessionSupplier when the activity is constructed.
     */
    val fileTransport = EarphoneRecordFileBleTransport(SessionSupplier)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEarphoneRecordDownloadDemoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val svc = BluetoothServiceManager.getInstance().earphoneService
        // The !is check is also true for null, so a missing service gets the same toast and
        // finish.
        if (svc !is EarphoneService) {
            showToast("EarphoneService 不可用")
            finish()
            return
        }
        earphoneService = svc

        // The session is created before the frame listener is registered.
        sppSession = EarphoneRecordDownloadSppSession(frameCallback)
        frameListenerCancel = earphoneService.registerSppBusinessFrameListener(BusinessInfoConsumer(this, 0))

        // Every button uses the same listener class with an index from 0 to 8 that picks its
        // action, and clicks are throttled to one per 200 ms.
        binding.btnConnect.setThrottledClickListener(200L, EarphoneRecordDownloadClickListener(this, 0))
        binding.btnDisconnect.setThrottledClickListener(200L, EarphoneRecordDownloadClickListener(this, 1))
        binding.btnCmdList.setThrottledClickListener(200L, EarphoneRecordDownloadClickListener(this, 2))
        binding.btnCmdStorage.setThrottledClickListener(200L, EarphoneRecordDownloadClickListener(this, 3))
        binding.btnCmdStart.setThrottledClickListener(200L, EarphoneRecordDownloadClickListener(this, 4))
        binding.btnCmdDelete.setThrottledClickListener(200L, EarphoneRecordDownloadClickListener(this, 5))
        binding.btnCmdTransfer.setThrottledClickListener(200L, EarphoneRecordDownloadClickListener(this, 6))
        binding.btnCmdComplete.setThrottledClickListener(200L, EarphoneRecordDownloadClickListener(this, 7))
        binding.btnClearLog.setThrottledClickListener(200L, EarphoneRecordDownloadClickListener(this, 8))

        // The clear-log button also gets a long-press handler, a ClipboardLongClickListener with
        // index 1.
        binding.btnClearLog.setOnLongClickListener(ClipboardLongClickListener(this, 1))

        // Logs the current channel mode of EarphoneRecordFileChannelPolicy at startup.
        appendLog("channel=${EarphoneRecordFileChannelPolicy.mode} (${"长按清空日志切换"})")

        val mac = BleController.getTwsState().btMac
        // A whitespace-only cached MAC counts as blank and leaves the hint unchanged.
        if (!mac.isBlank()) {
            binding.etBtMac.hint = "BT MAC，当前缓存: $mac"
        }

    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy. Setting the field to null keeps a later call from
        // invoking the cancel function again.
        frameListenerCancel?.invoke()
        frameListenerCancel = null
        super.onDestroy()
    }

    /**
     * UI 日志
     * */
    fun appendLog(text: String) {
        // runOnUiThread runs the append at once on the UI thread and posts it otherwise, so
        // callers on other threads can log.
        runOnUiThread {
            binding.tvLog.append("$text\n")
        }
    }

    /**
     * Returns 1 only when the right ear is checked; any other state, including nothing checked,
     * gives 0.
     */
    fun getSelectedEarSide(): Int = if (binding.rbEarRight.isChecked) 1 else 0

}
