package com.galtavo.transaient.ui.main_audio.view.record

import com.galtavo.recorder.RecorderState
import com.galtavo.recorder.WaveRecorderStateListener
import java.io.File

/**
 * 录音功能接口
 */
interface RecordOperate {

    /**
     * 获取当前录音状态
     * @return RecorderState? 当前录音状态，如果未初始化则返回null
     */
    fun getCurrentState(): RecorderState?

    /**
     * 开始录音
     */
    fun startRecording()

    /**
     * 暂停录音
     * @return Boolean 是否成功暂停
     */
    fun pauseRecording(): Boolean

    /**
     * 继续录音
     * @return Boolean 是否成功继续
     */
    fun resumeRecording(): Boolean

    /**
     * 终止录音
     */
    fun stopRecording()

    /**
     * 在指定文件上继续录音
     * @param path 原音频文件路径
     */
    fun continueRecording(path: String)

    /**
     * 录音状态变化监听器
     * @param listener 录音状态监听回调，用于监听录音状态变化（开始、暂停、继续、停止录音等）
     */
    fun onStateChangeListener(listener: WaveRecorderStateListener?)

    /**
     * 录音时长监听器（以毫秒为单位）
     * @param block 时间流逝回调，通知当前已录音时长
     */
    fun onTimeElapsedInMillis(block: ((Long) -> Unit)? = null)

    /**
     * 录音文件创建监听器
     * @param block 文件创建回调，返回新创建的音频文件
     */
    fun onFileCreatedListener(block: ((File) -> Unit)? = null)

    /**
     * 音频块数据捕获监听器
     * @param block 音频数据监听回调，返回实时录音的音频数据块
     */
    fun onAudioChunkCaptured(block: ((ByteArray) -> Unit)? = null)

    /**
     * 音量变化监听器
     * @param listener 音量变化回调，用于监听录音音量的实时变化
     */
    fun onAmplitudeListener(listener: (Int) -> Unit)
}
