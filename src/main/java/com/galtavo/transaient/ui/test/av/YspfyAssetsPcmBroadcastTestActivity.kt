/*
 * Drives a manual test screen with three buttons: start a translation session on a connected
 * headset, read PCM audio from assets and send it to the headset in chunks, and end the session.
 * The three click handlers share one busy flag, so only one of these operations can run at a time;
 * each handler clears the flag in a finally block. The session flag controls the status text and
 * the start button. It also decides whether onDestroy exits the translation mode. Ending the
 * session saves any pending broadcast source before clearing it.
 */
package com.galtavo.transaient.ui.test.av

import androidx.lifecycle.lifecycleScope
import app.insets.WindowInsetsUtils.applyInsetPadding
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.showToast
import app.ixbezo.ActivityYspfyAssetsPcmBroadcastTestBindingInflater
import app.ixbezo.ExitAudioVideoTranslationModeCoroutine
import app.ixbezo.YspfyAssetsPcmReader
import app.ixbezo.YspfyPcmStartTranslation
import app.tws.BleController
import com.galtavo.entity.ann.AudioVideoTranslationBroadcastSource
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityYspfyAssetsPcmBroadcastTestBinding
import com.galtavo.transaient.funs.record.headset.HeadsetCaptureSessionGate
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Each handler launches in lifecycleScope, so its coroutine is cancelled when the activity's
 * lifecycle is destroyed.
 */
class YspfyAssetsPcmBroadcastTestActivity : BaseDataBindActivity<ActivityYspfyAssetsPcmBroadcastTestBinding>(ActivityYspfyAssetsPcmBroadcastTestBindingInflater) {

    /**
     * Read by the start handler (early return), by showStatus (status prefix and start-button
     * enablement) and by onDestroy (whether to exit the mode first).
     */
    var sessionActive = false

    /**
     * These two fields act as a pair: persistBroadcastSource saves the source only when the flag
     * is set and the source is non-null.
     */
    var hasPendingBroadcast = false
    var broadcastSource: AudioVideoTranslationBroadcastSource? = null

    /**
     * Busy flag shared by all three buttons; a click while another operation holds it is dropped
     * silently rather than queued.
     */
    val operationRunning = AtomicBoolean(false)

    override fun initView() {
        applyInsetPadding(binding.root)
        showStatus("未开始")
    }

    override fun setListener() {
        binding.btnYspfyAssetsPcmStartSession.setThrottledClickListener(200L) { _ ->
            if (!operationRunning.compareAndSet(false, true)) return@setThrottledClickListener
            lifecycleScope.launch {
                try {
                    if (sessionActive) {
                        showToast("已处于会话就绪，请先点结束")
                        return@launch
                    }
                    val tw = BleController.getTwsState()
                    // Both the Bluetooth link and the headset command channel must be up before
                    // the session is entered.
                    if (!tw.isBtConnected || !IDeviceManager.get().isEarphoneConnectedAndCmdPass()) {
                        showToast("请先连接耳机并确保指令链可用")
                        return@launch
                    }
                    showStatus("开始：闸门与进会话…")
                    // The start call runs inside the exclusive capture gate for the
                    // AudioVideoTranslation scene.
                    HeadsetCaptureSessionGate.withExclusiveHeadsetCaptureSession(SceneType.AudioVideoTranslation) {
                        YspfyPcmStartTranslation(this@YspfyAssetsPcmBroadcastTestActivity).run()
                    }
                } finally {
                    operationRunning.set(false)
                }
            }
        }

        binding.btnYspfyAssetsPcmSendData.setThrottledClickListener(200L) { _ ->
            if (!operationRunning.compareAndSet(false, true)) return@setThrottledClickListener
            lifecycleScope.launch {
                try {
                    showStatus("读取 Assets…")
                    val pcm = withContext(Dispatchers.IO) {
                        // The asset read runs on the IO dispatcher to keep the main thread free,
                        // and the result is cast to ByteArray; an empty result stops before
                        // anything is sent.
                        YspfyAssetsPcmReader(this@YspfyAssetsPcmBroadcastTestActivity, null).invokeSuspend(Unit) as ByteArray
                    }
                    if (pcm.isEmpty()) {
                        showToast("Assets PCM 为空")
                        showStatus("读文件失败或空")
                        return@launch
                    }
                    val dm = IDeviceManager.get()
                    showStatus("下发中 bytes=${pcm.size}")
                    // Send the PCM in 3200-byte chunks with a short pause between chunks
                    var offset = 0
                    while (offset < pcm.size) {
                        // Example: for 8000 bytes the chunks are 0..3200, 3200..6400 and
                        // 6400..8000. A 15 ms pause follows only the first two, because end equals
                        // the size on the last chunk.
                        val end = minOf(offset + 3200, pcm.size)
                        dm.playYspfyTtsPcmToHeadset(pcm.copyOfRange(offset, end))
                        if (end < pcm.size) delay(15)
                        offset = end
                    }
                    // The busy flag stays held during this 2.5 s wait, so no other button can run
                    // until it ends.
                    delay(2500)
                    showToast("PCM 已入队，可再次传数或点结束")
                    showStatus("本轮传数完成 bytes=${pcm.size}")
                } finally {
                    operationRunning.set(false)
                }
            }
        }

        binding.btnYspfyAssetsPcmEndSession.setThrottledClickListener(200L) { _ ->
            if (!operationRunning.compareAndSet(false, true)) return@setThrottledClickListener
            lifecycleScope.launch {
                try {
                    showStatus("结束中…")
                    // runCatching swallows a failed exit, so the broadcast source is still saved
                    // and the session flag is still reset.
                    runCatching { IDeviceManager.get().exitAudioVideoTranslationMode() }
                    persistBroadcastSource()
                    sessionActive = false
                    showToast("已结束")
                    showStatus("已结束")
                } finally {
                    operationRunning.set(false)
                }
            }
        }
    }

    override fun onDestroy() {
        if (sessionActive) {
            // runBlocking holds the calling thread until the exit coroutine finishes, so the exit
            // completes before super.onDestroy runs.
            runBlocking {
                ExitAudioVideoTranslationModeCoroutine(this@YspfyAssetsPcmBroadcastTestActivity).invoke(this)
            }
        }
        super.onDestroy()
    }

    fun showStatus(msg: String) {
        // Example: with sessionActive false and msg "已结束", the text becomes "状态：未开始 | 已结束".
        binding.tvYspfyAssetsPcmStatus.text = "状态：${if (sessionActive) "会话已就绪" else "未开始"} | $msg"
        binding.btnYspfyAssetsPcmStartSession.isEnabled = !sessionActive
        binding.btnYspfyAssetsPcmSendData.isEnabled = true
        binding.btnYspfyAssetsPcmEndSession.isEnabled = true
    }

    fun persistBroadcastSource() {
        if (hasPendingBroadcast && broadcastSource != null) {
            ServiceHub.cacheInterface.saveAudioVideoTranslationBroadcastSource(broadcastSource!!)
        }
        // Both fields are cleared even when nothing was saved, so a second call saves nothing.
        hasPendingBroadcast = false
        broadcastSource = null
    }
}
