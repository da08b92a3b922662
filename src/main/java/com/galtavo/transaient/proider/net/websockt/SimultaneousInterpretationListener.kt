/*
 * Callbacks for simultaneous interpretation: stream results for the general, call-translation and
 * call-recording cases, plus TTS audio chunks to auto-play in a given direction with their chunk
 * meta. Every method has an empty default, so implementers override only what they use.
 */
package com.galtavo.transaient.proider.net.websockt

import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsWsChunkMeta
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm

interface SimultaneousInterpretationListener {
    fun onSimultaneousInterpretationResult(ext: StreamSpeechResultBeanVm) {}
    /**
     * 同传模式自动播报
     * @param result 音频数据
     * @param audioDirection 播放方向
     * @param meta 音频分片信息
     */
    fun onSimultaneousAutoPlay(
        result: ByteArray,
        audioDirection: String,
        meta: HeadsetTtsWsChunkMeta
    ) {}

    /**
     * 通话翻译 - 同声传译结果
     */
    fun onWelnoVelInterpretationResult(ext: StreamSpeechResultBeanVm) {}
    /**
     * 通话录音 - 同声传译结果
     */
    fun onCallRecordingInterpretationResult(ext: StreamSpeechResultBeanVm) {}
}
