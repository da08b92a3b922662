/*
 * Fans out StarrySkyState events to registered listeners, headset TTS playback and the foreground
 * service. distributeStarryState first drops late speech-synthesis results, then calls
 * onStarryState, which clears pending headset PCM when recording pauses or stops and queues voice
 * results to the HeadsetTtsPcmDispatcher. It then posts listener callbacks and overlay window
 * updates to the UI thread. Last, failures and recorder transitions start the foreground service
 * with an intent built from a numeric code.
 */
package com.galtavo.transaient.funs.record.client

import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.interfaces.IStarrySkyListener
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener
import com.zenderex.atmosphere.headset.IDeviceManager
import app.recording2.ForegroundServiceLauncher
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.ui.overlay.RecordWindowHelper
import app.ui.overlay.BaseRecordWindow
import app.ui.overlay.SingleLinePanel
import app.ui.overlay.SpeechTextWindow

class StarrySkyListenerWrapper : IStarrySkyListener {
    // 线程安全的监听器列表，避免并发问题
    private val listeners = CopyOnWriteArrayList<StarrySkyListener>()
    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling the whole scope. Each
     * lambda calls IDeviceManager.get() at play time instead of holding a device manager instance.
     */
    private val headsetTtsPcmDispatcher = HeadsetTtsPcmDispatcher(
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
        onWsTtsPcm = { meta -> IDeviceManager.get().onHeadsetWsTtsPcm(meta) },
        playThfy = { pcm, audioDirection -> IDeviceManager.get().playThfyTtsPcmToHeadset(pcm, audioDirection) },
        playYspfy = { pcm -> IDeviceManager.get().playYspfyTtsPcmToHeadset(pcm) },
    )
    /**
     * Set to the wall-clock time whenever a ThfyVoiceResult passes through, both before and inside
     * the UI-thread block.
     */
    private var lastThfyVoiceResultAtMs: Long = 0L

    /**
     * The duplicate check uses equals, so a listener registered twice still receives each state
     * only once.
     */
    fun addListener(listener: StarrySkyListener) {
        // 避免重复添加相同的监听器
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Passes the reason straight to the dispatcher and returns its Int result unchanged.
     */
    fun clearHeadsetTtsPcmPending(reason: String): Int {
        return headsetTtsPcmDispatcher.clearPendingAudio(reason)
    }

    companion object {
        private const val TAG = "StarrySkyListenerWrapper"
    }

    /**
     * Only a RecordState whose inner state is PAUSE or STOP triggers a clear; a null inner state
     * or RECORDING returns early. The reason is built from the class name, e.g. record_state_STOP.
     */
    private fun clearHeadsetTtsPcmWhenRecordingStops(state: StarrySkyState) {
        val rs = state as? StarrySkyState.RecordState ?: return
        val s = rs.state ?: return
        if (s !is RecorderState.PAUSE && s !is RecorderState.STOP) return
        headsetTtsPcmDispatcher.clearPendingAudio("record_state_${s::class.java.simpleName}")
    }

    /**
     * Runs on the caller's thread, before the UI-thread hop, so audio is queued without waiting on
     * the main looper.
     */
    private fun dispatchHeadsetTtsPcm(state: StarrySkyState) {
        when (state) {
            is StarrySkyState.ThfyVoiceResult -> {
                lastThfyVoiceResultAtMs = System.currentTimeMillis()
                headsetTtsPcmDispatcher.enqueue(state)
            }
            is StarrySkyState.YspfyVoiceResult -> {
                headsetTtsPcmDispatcher.enqueue(state)
            }
            else -> {}
        }
    }

    override fun distributeStarryState(stateCompat: StarrySkyState) {
        if (stateCompat is StarrySkyState.OnFailed) {
            val errorEvent = stateCompat.errorEvent
            val msg = stateCompat.errorEvent.msg
            com.galtavo.transaient.ext.Log.e(
                TAG,
                "distributeStarryState OnFailed: errorEvent=$errorEvent, msg=$msg"
            )
        }
        // 与当前合成状态匹配时：等待中则取消等待任务，已超时则丢弃该结果
        if (stateCompat is StarrySkyState.SpeechSynthesis) {
            val id = stateCompat.id
            // TextUtils.equals treats two nulls as equal, but with no stored state neither the
            // Wait nor the Timeout check matches, so the event passes through.
            if (TextUtils.equals(id, StarrySky.mYyhcSpeechSynthesisState?.id)) {
                if (StarrySky.mYyhcSpeechSynthesisState is SpeechSynthesisState.Wait) {
                    (StarrySky.mYyhcSpeechSynthesisState as SpeechSynthesisState.Wait).job.cancel()
                } else if (StarrySky.mYyhcSpeechSynthesisState is SpeechSynthesisState.Timeout) {
                    // Returning here also skips onStarryState and the foreground-service start, so
                    // listeners, headset and service never see a timed-out result.
                    return
                }
            }
        }

        // The listener work is posted before startForegroundService is called below.
        onStarryState(stateCompat)
        if (stateCompat is StarrySkyState.OnFailed) {
            // OnFailed and a RecordState of PAUSE or STOP both use code 5, and RECORDING uses 4.
            // Any other state starts nothing.
            val intent = ForegroundServiceLauncher.buildIntent(5)
            Utils.getApp().startForegroundService(intent)
        } else if (stateCompat is StarrySkyState.RecordState) {
            if (stateCompat.state is RecorderState.PAUSE || stateCompat.state is RecorderState.STOP) {
                val intent = ForegroundServiceLauncher.buildIntent(5)
                Utils.getApp().startForegroundService(intent)
            } else if (stateCompat.state is RecorderState.RECORDING) {
                val intent = ForegroundServiceLauncher.buildIntent(4)
                Utils.getApp().startForegroundService(intent)
            }
        }
    }

    /**
     * Order matters: pending headset audio is cleared before new voice results are queued, and
     * both steps finish before the listeners run.
     */
    internal fun onStarryState(state: StarrySkyState) {
        clearHeadsetTtsPcmWhenRecordingStops(state)
        dispatchHeadsetTtsPcm(state)
        // ThreadUtils.runOnUiThread runs the block at once on the main thread and posts it
        // otherwise.
        ThreadUtils.runOnUiThread {
            listeners.forEach {
                // Each listener is guarded on its own, so one that throws does not stop the others
                // or the window updates below.
                try {
                    it.onStarryState(state)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            when (state) {
                is StarrySkyState.yspfyResult, is StarrySkyState.tscyResult -> {
                    // Both types carry an ext payload; given the branch condition, the else side
                    // can only be a yspfyResult.
                    val result = if (state is StarrySkyState.tscyResult) state.ext else (state as StarrySkyState.yspfyResult).ext
                    val window = BaseRecordWindow.activeWindow
                    // The text reaches the window only if it is a SpeechTextWindow with an
                    // attached floatView; any other active window is ignored.
                    if (window?.floatView != null && window.floatView!!.isAttachedToWindow) {
                        // 仅当录音窗口打开时更新语音识别文本
                        (BaseRecordWindow.activeWindow as? SpeechTextWindow)?.updateTranscript(result)
                    }
                }

                is StarrySkyState.AsrLyzxResult -> {
                    RecordWindowHelper.onAsrResult(state.data)
                }

                is StarrySkyState.WelnoVelStreamResult -> {
                    val result = state.ext
                    val window = BaseRecordWindow.activeWindow
                    if (window?.floatView != null && window.floatView!!.isAttachedToWindow) {
                        // A SingleLinePanel only rebinds its labels and does not receive the text.
                        when (window) {
                            is SingleLinePanel -> {
                                window.bindLabels()
                            }
                            is SpeechTextWindow -> {
                                window.updateTranscript(result)
                            }
                            else -> {
                                // 其他窗口类型，不处理
                            }
                        }
                    }
                }

                is StarrySkyState.ThfyVoiceResult -> {
                    lastThfyVoiceResultAtMs = System.currentTimeMillis()
                }

                is StarrySkyState.YspfyVoiceResult -> {
                }

                is StarrySkyState.CallRecordingResult -> {
                    // Call-recording results go through the same RecordWindowHelper path as
                    // AsrLyzxResult.
                    RecordWindowHelper.onAsrResult(state.data)
                }

                else -> {
                    if (state is StarrySkyState.tscyVoiceResult) {
                        // 此处无需处理
                    }
                }
            }
        }
    }

    /**
     * Removal matches by equals; removing an absent listener leaves the list unchanged.
     */
    fun reRemove(from: String, listener: StarrySkyListener) {
        listeners.remove(listener)
    }
}
