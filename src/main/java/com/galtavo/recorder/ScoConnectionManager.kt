/*
 * Requests a Bluetooth SCO audio link and reports the outcome once through a success or failure
 * callback. A caller sets retries, timeouts and callbacks through chained setters, then calls
 * connect, which starts SCO, posts a timeout on a main-thread handler and registers a receiver for
 * SCO audio state broadcasts. The receiver cancels the pending timeout on each broadcast, retries
 * after a delay on disconnection until the limit is reached, and fires success on connection.
 * Every ending path unregisters the receiver and calls reset, which clears the handler and both
 * callbacks, so callbacks must be set again before each connect.
 */
package com.galtavo.recorder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.blankj.utilcode.util.Utils

/**
 * sco连接管理器（超时机制、重连机制、连接成功/失败后的低操作）
 */
class ScoConnectionManager(
    private val audioManager: AudioManager,
) {
    companion object {
        private const val TAG = "ScoConnectionManager"
    }

    private var handler: Handler? = null
    private var onSuccess: (() -> Unit)? = null
    private var onFailure: (() -> Unit)? = null
    private var maxRetries = 5 // 最大重连次数
    private var timeoutMillis = 5000L // 单次尝试超时时间（毫秒）
    private var retryDelayMillis = 1000L // 重试延迟时间
    private var receiver: BroadcastReceiver? = null
    private var timeoutRunnable: Runnable? = null
    /**
     * Set by close and cancel and cleared by connect; a broadcast arriving while it is set only
     * unregisters the receiver.
     */
    private var isClosing = false

    /**
     * Retries already scheduled in the current attempt, compared against maxRetries.
     */
    private var connectIndex = 0

    /**
     * 设置最大重连次数
     */
    fun setMaxRetries(count: Int): ScoConnectionManager {
        maxRetries = count
        return this
    }

    /**
     * 设置单次连接超时时间
     */
    fun setTimeoutMillis(timeout: Long): ScoConnectionManager {
        timeoutMillis = timeout
        return this
    }

    /**
     * 设置重试延迟时间
     */
    fun setRetryDelayMillis(delay: Long): ScoConnectionManager {
        retryDelayMillis = delay
        return this
    }

    /**
     * 设置连接成功回调
     */
    fun onSuccess(callback: () -> Unit): ScoConnectionManager {
        onSuccess = callback
        return this
    }

    /**
     * 设置连接失败回调
     */
    fun onFailure(callback: () -> Unit): ScoConnectionManager {
        onFailure = callback
        return this
    }

    /**
     * 开始连接
     */
    fun connect() {
        Log.e(TAG, "SCO连接 开始申请开通sco")
        connectIndex = 0
        isClosing = false
        // Drops anything still queued from an earlier connect before the handler is replaced, so
        // an old timeout cannot fire failure during the new attempt.
        handler?.removeCallbacksAndMessages(null)
        handler = Handler(Looper.getMainLooper())

        audioManager.startBluetoothSco()
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.isSpeakerphoneOn = false
        audioManager.isBluetoothScoOn = true
        // Runs if no state broadcast removes it within timeoutMillis; restartTimeout re-posts this
        // same instance on each retry.
        val runnable = Runnable {
            Log.e(TAG, "SCO连接 申请开通sco超时")
            unregisterScoStateListener()
            onFailure?.invoke()
            reset()
        }
        timeoutRunnable = runnable
        handler?.postDelayed(runnable, timeoutMillis)
        // If registration fails, its reset removes the timeout posted just above, so failure is
        // reported only once.
        registerScoStateListener()
    }

    /**
     * A nested rather than inner class, so it reaches the manager's private state through the
     * owner it is given.
     */
    private class ScoStateReceiver(
        val owner: ScoConnectionManager,
    ) : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent,
        ) {
            if (owner.isClosing) {
                owner.unregisterScoStateListener()
                return
            }

            if (intent.action == AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED) {
                val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
                Log.e(TAG, "SCO连接 申请开通sco 返回的状态是 $state")
                // 取消超时任务
                owner.timeoutRunnable?.let { owner.handler?.removeCallbacks(it) }

                // States other than DISCONNECTED and CONNECTED, including the -1 default for a
                // missing extra, change nothing beyond the timeout removal above.
                when (state) {
                    // With maxRetries 5, disconnections one to five each schedule restartTimeout
                    // after retryDelayMillis and raise connectIndex to 5; the sixth reports
                    // failure.
                    AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> {
                        // 连接断开，尝试重连
                        if (owner.connectIndex < owner.maxRetries && !owner.isClosing) {
                            Log.e(
                                TAG,
                                "SCO连接 蓝牙录音尝试重连 尝试次数为 ${owner.connectIndex + 1}/${owner.maxRetries}",
                            )
                            // The timeout stays cancelled during the retry delay and is armed
                            // again only when restartTimeout runs.
                            owner.handler?.postDelayed(
                                { restartTimeout(owner) },
                                owner.retryDelayMillis,
                            )
                            owner.connectIndex++
                        } else {
                            // 超出最大重连次数
                            Log.e(TAG, "SCO连接 蓝牙录音重连失败，尝试次数已超过最大限制")
                            owner.unregisterScoStateListener()
                            owner.onFailure?.invoke()
                            owner.reset()
                        }
                    }
                    AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                        owner.audioManager.isBluetoothScoOn = true
                        // Also drops any retry still scheduled, so no SCO request follows a
                        // reported success.
                        owner.handler?.removeCallbacksAndMessages(null)
                        owner.unregisterScoStateListener()
                        owner.onSuccess?.invoke()
                        owner.reset()
                    }
                    else -> {}
                }
            }
        }

        /**
         * 重新申请sco并重新开始超时计时
         */
        private fun restartTimeout(owner: ScoConnectionManager) {
            // Removing before posting keeps at most one copy of the timeout pending.
            owner.audioManager.startBluetoothSco()
            val timeoutRunnable = owner.timeoutRunnable
            if (timeoutRunnable != null) {
                owner.handler?.removeCallbacks(timeoutRunnable)
                owner.handler?.postDelayed(timeoutRunnable, owner.timeoutMillis)
            }
        }
    }

    /**
     * A registration failure reports failure at once and resets the manager.
     */
    private fun registerScoStateListener() {
        receiver = ScoStateReceiver(this@ScoConnectionManager)
        try {
            Utils.getApp().registerReceiver(
                receiver,
                IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED),
            )
        } catch (e: Exception) {
            Log.e(TAG, "SCO连接 注册广播接收器失败: ${e.message}")
            e.printStackTrace()
            onFailure?.invoke()
            reset()
        }
    }

    /**
     * Same teardown as close, which sets isClosing again itself.
     */
    fun cancel() {
        isClosing = true
        close()
    }

    /**
     * Stops SCO and turns the speaker back on only while the SCO flag is still set, then restores
     * normal mode and clears everything through reset; no callback fires.
     */
    fun close() {
        Log.e(TAG, "SCO连接 close")
        isClosing = true
        handler?.removeCallbacksAndMessages(null)
        if (audioManager.isBluetoothScoOn) {
            audioManager.stopBluetoothSco()
            audioManager.isBluetoothScoOn = false
            audioManager.isSpeakerphoneOn = true
        }
        try {
            audioManager.mode = AudioManager.MODE_NORMAL
        } catch (e: Exception) {
            Log.e("ScoConnection", "Failed to set audio mode", e)
        }

        unregisterScoStateListener()
        reset()
    }

    private fun unregisterScoStateListener() {
        try {
            receiver?.let {
                Utils.getApp().unregisterReceiver(it)
                // 注销广播
            }
            // Skipped when unregistering throws; reset nulls the field afterwards anyway.
            receiver = null
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "SCO连接 广播接收器注销失败: ${e.message}")
        }
    }

    /**
     * Leaves isClosing and connectIndex for connect to reset, and because both callbacks are
     * cleared, they must be set again before the next connect.
     */
    fun reset() {
        Log.e(TAG, "SCO连接 reset")
        handler?.removeCallbacksAndMessages(null)
        unregisterScoStateListener()
        receiver = null
        handler = null
        timeoutRunnable = null
        onSuccess = null
        onFailure = null
    }
}
