/*
 * Runs a broadcast test screen: start enters the translation session, send pushes a bundled PCM
 * asset to the headset, and end exits the session. Start checks the connection, enters the mode
 * inside the exclusive capture gate and marks sessionReady on success. Send reads the asset off
 * the main thread, rejects empty or odd-length data, and streams it in fixed-size chunks in the
 * "DL" direction before a fixed pause. All three actions share one lock, so only one runs at a
 * time. The status text and button states are rewritten together on each change.
 */
package com.galtavo.transaient.ui.test.av

import androidx.lifecycle.lifecycleScope
import app.insets.WindowInsetsUtils.applyInsetPadding
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.showToast
import app.tws.BleController
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.databinding.ActivityThfyAssetsPcmBroadcastTestBinding
import com.galtavo.transaient.funs.record.headset.HeadsetCaptureSessionGate
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * thfy 翻译音频广播测试：「开始」进会话；传数读 assets PCM 分包下发（playThfyTtsPcmToHeadset DL）；「结束」退出会话。
 */
class ThfyAssetsPcmBroadcastTestActivity : BaseDataBindActivity<ActivityThfyAssetsPcmBroadcastTestBinding>(
    ActivityThfyAssetsPcmBroadcastTestBinding::inflate
) {
    companion object

    /**
     * Set only after entry succeeds and cleared by stopSession; it controls the start button, the
     * status prefix and the exit in onDestroy.
     */
    private var sessionReady = false
    /**
     * Shared by all three actions; a click while another action holds it only shows a toast.
     */
    private val operationLock = AtomicBoolean(false)

    override fun initView() {
        applyInsetPadding(binding.root)
        showStatus("未开始")
    }

    override fun setListener() {
        binding.btnThfyAssetsPcmStartSession.setThrottledClickListener(200L) {
            lifecycleScope.launch {
                startSession()
            }
        }
        binding.btnThfyAssetsPcmSendData.setThrottledClickListener(200L) {
            lifecycleScope.launch {
                sendPcmData()
            }
        }
        binding.btnThfyAssetsPcmEndSession.setThrottledClickListener(200L) {
            lifecycleScope.launch {
                stopSession()
            }
        }
    }


    private suspend fun startSession() {
        if (!operationLock.compareAndSet(false, true)) {
            showToast("上一操作进行中")
            return
        }
        try {
            if (sessionReady) {
                showToast("已处于会话就绪，请先点结束")
                return
            }
            if (!BleController.getTwsState().isBtConnected || !com.zenderex.atmosphere.headset.IDeviceManager.get().isEarphoneConnectedAndCmdPass()) {
                showToast("请先连接耳机并确保指令链可用")
                return
            }
            showStatus("开始：闸门与进 thfy 会话…")
            // Returning from this block only leaves the lambda, so the finally below still
            // releases the lock.
            HeadsetCaptureSessionGate.withExclusiveHeadsetCaptureSession(SceneType.WelnoVel) {
                val dm = com.zenderex.atmosphere.headset.IDeviceManager.get()
                // The connection is checked again inside the gate, after any wait for it.
                if (!dm.isEarphoneConnectedAndCmdPass()) {
                    showToast("耳机未连 或 指令链不可用")
                    showStatus("未开始")
                    return@withExclusiveHeadsetCaptureSession
                }
                val enterSuccess = dm.enterWelnoVelModeAndStartCapture().isSuccess
                if (!enterSuccess) {
                    showToast("开启 thfy 翻译会话失败")
                    showStatus("未开始")
                    return@withExclusiveHeadsetCaptureSession
                }
                sessionReady = true
                showToast("会话已就绪，请点「开始」发送一次 Assets PCM")
                showStatus("会话已就绪")
            }
        } finally {
            operationLock.set(false)
        }
    }


    private suspend fun sendPcmData() {
        if (!operationLock.compareAndSet(false, true)) {
            showToast("上一操作进行中")
            return
        }
        try {
            showStatus("读取 Assets…")
            // The asset is read on the IO dispatcher, and execution then resumes on the caller's
            // context with the bytes.
            val pcm = withContext(Dispatchers.IO) { readAssetPcm() }
            // readAssetPcm returns an empty array on a read failure as well as for a zero-length
            // file, so both cases land here.
            if (pcm.isEmpty()) {
                showToast("Assets PCM 为空")
                showStatus("读文件失败或空")
                return
            }
            // s16le samples are two bytes each, so odd lengths are rejected; the status text is
            // not changed here and stays at "读取 Assets…".
            if (pcm.size % 2 != 0) {
                showToast("PCM 长度须为偶数字节（s16le）")
                return
            }

            val dm = com.zenderex.atmosphere.headset.IDeviceManager.get()
            showStatus("下发中 bytes=${pcm.size} direction=DL")

            // Each chunk of 2560 bytes holds 1280 samples; for example, 6000 bytes are sent as
            // chunks of 2560, 2560 and 880 bytes.
            val chunkSize = 2560
            var offset = 0
            while (offset < pcm.size) {
                // minOf clamps the last chunk to the end of the array.
                val end = minOf(offset + chunkSize, pcm.size)
                // copyOfRange excludes end and returns a new array for each chunk.
                val chunk = pcm.copyOfRange(offset, end)
                dm.playThfyTtsPcmToHeadset(chunk, "DL")
                offset = end
            }
            // The lock is still held during this 2500 ms wait, so clicks on any button are refused
            // until it ends.
            delay(2500L)

            showToast("PCM 已入队（thfy），可再次传数或点结束")
            showStatus("本轮传数完成 bytes=${pcm.size}")
        } finally {
            operationLock.set(false)
        }
    }


    private suspend fun stopSession() {
        if (!operationLock.compareAndSet(false, true)) {
            showToast("上一操作进行中")
            return
        }
        try {
            showStatus("结束中…")
            // Any exception from the exit call is swallowed, so the state is still reset and the
            // status still shown.
            runCatching { com.zenderex.atmosphere.headset.IDeviceManager.get().exitCallTranslateMode() }
            sessionReady = false
            showToast("已结束")
            showStatus("已结束")
        } finally {
            operationLock.set(false)
        }
    }


    /** The whole test PCM asset (the one the Yspfy test reads too); empty when it can't be read. */
    private fun readAssetPcm(): ByteArray =
        runCatching { assets.open("yspfy_experiment/test.pcm").use { it.readBytes() } }.getOrDefault(ByteArray(0))


    private fun showStatus(msg: String) {
        binding.tvStatus.text = "状态：${if (sessionReady) "会话已就绪" else "未开始"} | $msg"
        // Start is enabled only without a ready session, while send and end are always enabled.
        binding.btnThfyAssetsPcmStartSession.isEnabled = !sessionReady
        binding.btnThfyAssetsPcmSendData.isEnabled = true
        binding.btnThfyAssetsPcmEndSession.isEnabled = true
    }


    override fun onDestroy() {
        // The exit is run with runBlocking, so destruction waits for it; it is skipped when no
        // session is ready.
        if (sessionReady) {
            runBlocking { com.zenderex.atmosphere.headset.IDeviceManager.get().exitCallTranslateMode() }
        }
        super.onDestroy()
    }
}
