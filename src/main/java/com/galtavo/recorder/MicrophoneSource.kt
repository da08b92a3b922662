/*
 * Supplies microphone AudioRecords and, when Bluetooth recording is selected, delays the start of
 * recording until a Bluetooth SCO link is up. startRecord decides whether to wait. openSco drives
 * a ScoConnectionManager whose success callback starts recording. Its failure callback switches to
 * the phone microphone and still starts recording. The fallback flag then stays set on this
 * instance, so later starts skip the SCO wait.
 */
package com.galtavo.recorder

import android.Manifest
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import androidx.annotation.RequiresPermission
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils

/**
 * 麦克风录音源
 */
internal class MicrophoneSource(
    val recordMethod: Int
) : AudioRecordSource() {

    companion object {
        private const val TAG = "WaveRecorder"
    }


    private val audioManager =
        Utils.getApp().getSystemService(AudioManager::class.java)!!

    private var scoConnectionManager: ScoConnectionManager? = null

    /**
     * Written on the SCO failure path and read in startRecord; nothing in this class clears it
     * once it is set.
     */
    @Volatile
    private var scoFallbackToPhoneMicActive = false

    /**
     * SCO 连接失败时回退到手机麦克风录音
     */
    private fun fallbackToPhoneMicRecording(startRecording: () -> Unit) {
        Log.w(TAG, "SCO连接失败，回退手机麦克风拾音")
        scoFallbackToPhoneMicActive = true
        // Tears down the failed SCO manager before the audio mode is reset; the mode and
        // speakerphone changes run inside runCatching, so an exception there does not stop
        // recording from starting.
        closeSco()
        runCatching {
            audioManager.mode = AudioManager.MODE_NORMAL
            audioManager.isSpeakerphoneOn = true
        }
        // The fallback notification and the recording start are posted to the main thread, with
        // the notification first.
        ThreadUtils.runOnUiThread {
            onScoFallbackToPhoneMic?.invoke()
            startRecording.invoke()
        }
    }


    /**
     * 开启 SCO
     */
    private fun openSco(
        onSuccess: () -> Unit
    ) {
        // 如果已经连接，直接返回
        if (audioManager.isBluetoothScoOn) {
            // If SCO is already connected, the callback runs synchronously and no manager is
            // created.
            onSuccess.invoke()
            return
        }

        // Any previous manager is reset before the field is replaced, so the field only ever
        // tracks the latest connection attempt.
        Log.e("WaveRecorder", "openSco  尝试开启SCO")
        // 清理旧的连接管理器
        scoConnectionManager?.reset()

        // 使用新的连接管理器，支持超时和重试
        scoConnectionManager = ScoConnectionManager(
            audioManager = audioManager
        )
            .setTimeoutMillis(5000L)      // 5秒超时
            .setMaxRetries(5)             // 最多重试5次
            .setRetryDelayMillis(1000L)   // 重试间隔1秒
            .onSuccess {
                onSuccess.invoke()
            }
            .onFailure {
                // Passing onSuccess along means the caller's start action still runs after
                // fallback, just without SCO.
                fallbackToPhoneMicRecording(onSuccess)
            }
        scoConnectionManager?.connect()
    }

    /**
     * 创建 AudioRecord
     */
    @RequiresPermission(
        allOf = [
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS
        ]
    )
    override fun buildAudioRecord(
        config: WaveConfig,
        bufferSize: Int
    ): AudioRecord {
        val format = AudioFormat.Builder()
            .setEncoding(config.audioEncoding)
            .setSampleRate(config.sampleRate)
            .setChannelMask(config.channels)
            .build()

        val audioRecord = AudioRecord.Builder()
            .setAudioFormat(format)
            .setBufferSizeInBytes(bufferSize)
            .setAudioSource(MediaRecorder.AudioSource.MIC)
            .build()

        return audioRecord
    }

    /**
     * 关闭 SCO（幂等）
     */
    override fun closeSco() {
        Log.e("WaveRecorder", "closeSco  关闭SCO")
        scoConnectionManager?.close()
        scoConnectionManager = null
    }

    override fun startRecord(call: () -> Unit) {
        Log.e(
            "WaveRecorder",
            "startRecord  start  ${bleConnect?.value}  recordMethod=$recordMethod"
        )

        // recordMethod 为 1 表示蓝牙录音
        val shouldWaitScoForBleRecord =
            !scoFallbackToPhoneMicActive &&
            recordMethod == 1 &&
                    audioManager.isBluetoothScoAvailableOffCall()
            &&
                    ((bleConnect?.value ?: 0) > 0)


        // Waits only when all of these hold: recordMethod is 1, no fallback has happened, SCO is
        // available off call, and bleConnect holds a positive value. For example, recordMethod 0
        // goes straight to call.
        if (shouldWaitScoForBleRecord && !audioManager.isBluetoothScoOn) {
            Log.e("WaveRecorder", "startRecord 蓝牙录音，等待 SCO 连接后再启动 AudioRecord")
            openSco(call)
            return
        }

        if (shouldWaitScoForBleRecord) {
            Log.e("WaveRecorder", "startRecord 蓝牙录音，SCO 已连接")
        }

        call.invoke()
    }

    /**
     * 开启或关闭 SCO
     */
    fun startScoOrStop(start: Boolean) {
        Log.e("WaveRecorder", "startScoOrStop  start ")
        // Opening SCO here only logs on success; on failure the fallback path still runs and sets
        // the flag, so later startRecord calls use the phone microphone.
        if (start) {
            openSco {
                Log.e("WaveRecorder", "startScoOrStop 蓝牙录音 ok")
            }
        } else {
            closeSco()
        }
    }
}
