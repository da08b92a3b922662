/*
 * Runs a factory test screen in which three buttons drive a headset translation session. The start
 * button checks the Bluetooth and command links, then, inside the exclusive headset capture gate,
 * exits and re-enters the mode and sets sessionReady. The run-test button only records a start
 * time under its own pending flag. The end button exits the mode. Start and end share
 * operationLock so they never overlap. Every status change refreshes the buttons, and onDestroy
 * exits the mode if a session is still ready.
 */
package com.galtavo.transaient.ui.test.av

import androidx.lifecycle.lifecycleScope
import app.insets.WindowInsetsUtils.applyInsetPadding
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.showToast
import app.tws.BleController
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.databinding.ActivityFactoryOpusBroadcastTestBinding
import com.galtavo.transaient.funs.record.headset.HeadsetCaptureSessionGate
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 「开始」→ 进 thfy 翻译会话；「结束」退出会话。
 */
class FactoryOpusBroadcastTestActivity : BaseDataBindActivity<ActivityFactoryOpusBroadcastTestBinding>(
    ActivityFactoryOpusBroadcastTestBinding::inflate
) {
    companion object

    /**
     * Set true only after entry succeeds in startSession and cleared by stopSession; it drives the
     * status prefix, the start button and the exit in onDestroy.
     */
    private var sessionReady = false
    /**
     * Wall-clock milliseconds, written each time the run-test action starts.
     */
    private var sessionStartTime = 0L
    /**
     * Held by startSession and stopSession only; the run-test action uses pending instead, so it
     * is not blocked by them.
     */
    private val operationLock = AtomicBoolean(false)
    /**
     * While set, updateButtons disables all three buttons.
     */
    private val pending = AtomicBoolean(false)

    override fun initView() {
        applyInsetPadding(binding.root)
        showStatus("未开始")
    }

    override fun setListener() {
        binding.btnFactoryOpusStartSession.setThrottledClickListener(200L) {
            lifecycleScope.launch {
                startSession()
            }
        }
        binding.btnFactoryOpusRunTest.setThrottledClickListener(200L) {
            lifecycleScope.launch {
                // The compareAndSet claims the flag atomically, so a second click while it is held
                // only shows a toast.
                if (!pending.compareAndSet(false, true)) {
                    showToast("上一操作进行中")
                    return@launch
                }
                try {
                    sessionStartTime = System.currentTimeMillis()
                    updateButtons()
                } finally {
                    pending.set(false)
                    updateButtons()
                }
            }
        }
        binding.btnFactoryOpusEndSession.setThrottledClickListener(200L) {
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
                showToast("已处于会话就绪")
                return
            }
            // Both the Bluetooth link and the command link must be up before the gate is entered.
            if (!BleController.getTwsState().isBtConnected || !com.zenderex.atmosphere.headset.IDeviceManager.get().isEarphoneConnectedAndCmdPass()) {
                showToast("请先连接耳机并确保指令链可用")
                return
            }
            showStatus("开始：闸门与进 thfy 会话…")
            // Returning from this block only leaves the lambda, so the finally below still
            // releases the lock.
            HeadsetCaptureSessionGate.withExclusiveHeadsetCaptureSession(SceneType.WelnoVel) {
                val dm = com.zenderex.atmosphere.headset.IDeviceManager.get()
                // This check is repeated inside the gate, after any wait for it.
                if (!dm.isEarphoneConnectedAndCmdPass()) {
                    showToast("耳机未连 或 指令链不可用")
                    showStatus("未开始")
                    return@withExclusiveHeadsetCaptureSession
                }
                // 退出翻译会话 → 进翻译会话
                dm.exitCallTranslateMode()
                // Entry counts as successful only when isSuccess on the returned value is true.
                val enterSuccess = dm.enterWelnoVelModeAndStartCapture().isSuccess
                if (!enterSuccess) {
                    // runBlocking blocks the current thread until the exit call returns.
                    runBlocking { dm.exitCallTranslateMode() }
                    showToast("开启 thfy 翻译会话失败")
                    showStatus("未开始")
                    return@withExclusiveHeadsetCaptureSession
                }
                sessionReady = true
                showToast("会话就绪：需录制请点「开始」（每轮录 Opus 上下行并校验是否到帧），「结束」退出")
                showStatus("会话已就绪")
            }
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
            // runCatching swallows any exception from the exit call, so sessionReady is still
            // cleared and the status still updates.
            runCatching { com.zenderex.atmosphere.headset.IDeviceManager.get().exitCallTranslateMode() }
            sessionReady = false
            showToast("已结束")
            showStatus("已结束")
        } finally {
            operationLock.set(false)
        }
    }


    private fun updateButtons() {
        // After a successful start this stays false, so start remains disabled until stopSession
        // clears sessionReady.
        binding.btnFactoryOpusStartSession.isEnabled = !sessionReady && !pending.get()
        binding.btnFactoryOpusRunTest.isEnabled = !pending.get()
        binding.btnFactoryOpusEndSession.isEnabled = !pending.get()
    }


    private fun showStatus(msg: String) {
        // The prefix comes from sessionReady, not from msg; after stopping, the text reads "状态：未开始
        // | 已结束".
        binding.tvStatus.text = "状态：${if (sessionReady) "会话已就绪" else "未开始"} | $msg"
        updateButtons()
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
