/*
 * Decodes each RecordDataTransResponse frame into interleaved 16-bit PCM with one shared decoder
 * and routes it into two shared flows. Every frame goes to audioFrames. Depending on the current
 * mode, the frame is also tagged UL or DL on audioFramesWithDirection, and stereo is split into
 * its two channels. Callers first set the decoder's options through syncDecoderFromRecordApi or
 * applyDefaultDecoderOptions, then choose the mode with applyModeForRecordScene. After that, for
 * each frame, they call decodeToInterleavedPcm16 and then emitDecodedPcmForDispatch.
 */
package com.zenderex.atmosphere.headset.av

import com.zenderex.atmosphere.headset.CapturedAudioFrame
import kotlinx.coroutines.flow.MutableSharedFlow
import wuqi.tool.android.all.protocol.audio.message.transup.RecordDataTransResponse
import wuqi.tool.android.sdk.RecordApi
import wuqi.tool.android.sdk.RecordDataTransOpusPcmDecoder
import wuqi.tool.android.sdk.RecordScene
import wuqi.tool.android.sdk.WuQiDeviceSession

/**
 * 多路录音 PCM 的解码与 UL/DL 分流。
 * */
class AvPcmDispatch(
    private val audioFrames: MutableSharedFlow<ByteArray>,
    private val audioFramesWithDirection: MutableSharedFlow<CapturedAudioFrame>,
) {
    private val opusPcmDecoder = RecordDataTransOpusPcmDecoder()

    /** 在线通话录音时是否同时输出上行（UL）帧。 */
    @Volatile
    var onlineCallRecordingAllowUplink: Boolean = false

    /**
     * This is the mode for the next CALL scene. applyModeForRecordScene uses it once and resets
     * it, so it must be set before that call.
     */
    @Volatile
    var pendingCallMode: AvPcmDispatchMode = AvPcmDispatchMode.CallOnlineRecording

    /**
     * It is read on every dispatch and is volatile, so the next frame sees a change made from
     * another thread.
     */
    @Volatile
    var mode: AvPcmDispatchMode = AvPcmDispatchMode.AudioVideoTranslate

    fun resetDecoder() {
        opusPcmDecoder.reset()
    }

    fun resetModeAfterStop() {
        mode = AvPcmDispatchMode.AudioVideoTranslate
    }

    /** 按录音场景与传输方式的默认音频参数重置解码器。 */
    fun applyDefaultDecoderOptions(
        sessionRecordScene: RecordScene,
        sessionTransport: WuQiDeviceSession.Transport,
    ) {
        val opts = RecordApi.audioOptionsForScene(sessionRecordScene, sessionTransport)
        opusPcmDecoder.reset()
        opusPcmDecoder.preferredSampleRate = opts.sampleRate.toInt()
        opusPcmDecoder.preferredChannels = opts.channels.toInt()
    }

    /** 通话场景取用待定的通话模式（随后复位为在线录音），其他场景为音视频翻译。 */
    fun applyModeForRecordScene(recordScene: RecordScene) {
        mode = when (recordScene) {
            // Example: with pendingCallMode = WelnoVel, a CALL scene sets mode to WelnoVel and
            // pendingCallMode returns to CallOnlineRecording. A later CALL with no new pending
            // value then records online.
            RecordScene.CALL -> pendingCallMode.also {
                pendingCallMode = AvPcmDispatchMode.CallOnlineRecording
            }
            else -> AvPcmDispatchMode.AudioVideoTranslate
        }
    }

    fun decodeToInterleavedPcm16(rsp: RecordDataTransResponse): ByteArray =
        opusPcmDecoder.decodeToInterleavedPcm16(rsp)

    /**
     * pcm must come from decodeToInterleavedPcm16 for the same rsp. rsp is only read for its
     * channel count.
     */
    fun emitDecodedPcmForDispatch(rsp: RecordDataTransResponse, pcm: ByteArray) {
        when (mode) {
            AvPcmDispatchMode.AudioVideoTranslate -> emitAudioVideoTranslate(rsp, pcm)
            AvPcmDispatchMode.CallOnlineRecording -> emitCallOnlineRecording(rsp, pcm)
            AvPcmDispatchMode.WelnoVel -> emitWelnoVel(rsp, pcm)
        }
    }

    /** 优先使用协商后的音频参数，未协商时回退到场景默认参数。 */
    fun syncDecoderFromRecordApi(
        api: RecordApi,
        sessionRecordScene: RecordScene,
        sessionTransport: WuQiDeviceSession.Transport,
    ) {
        val neg = api.getLastNegotiatedAudio()
        opusPcmDecoder.reset()
        // Negotiated values are used as they are. Only when none were recorded does it fall back
        // to the scene defaults, which reset the decoder a second time.
        if (neg != null) {
            opusPcmDecoder.preferredSampleRate = neg.sampleRate
            opusPcmDecoder.preferredChannels = neg.channels
        } else {
            applyDefaultDecoderOptions(sessionRecordScene, sessionTransport)
        }
    }

    private fun emitAudioVideoTranslate(rsp: RecordDataTransResponse, pcm: ByteArray) {
        audioFrames.tryEmit(pcm)
    }

    private fun emitCallOnlineRecording(rsp: RecordDataTransResponse, pcm: ByteArray) {
        // tryEmit never suspends and its false return is ignored, so a frame that a full flow
        // can't accept is lost.
        audioFrames.tryEmit(pcm)
        if (shouldTreatPcmAsStereoCall(rsp, pcm)) {
            // The first part of the split is UL and the second is DL. DL is always emitted; UL
            // only when onlineCallRecordingAllowUplink is set.
            val split = PcmS16LeUtils.deinterleaveStereoS16LeToUlDl2(pcm)
            audioFramesWithDirection.tryEmit(CapturedAudioFrame(split.second, "DL"))
            if (onlineCallRecordingAllowUplink) {
                audioFramesWithDirection.tryEmit(CapturedAudioFrame(split.first, "UL"))
            }
        } else {
            // Mono data is copied so that the DL frame doesn't share the array already emitted to
            // audioFrames.
            audioFramesWithDirection.tryEmit(CapturedAudioFrame(pcm.copyOf(), "DL"))
        }
    }

    private fun emitWelnoVel(rsp: RecordDataTransResponse, pcm: ByteArray) {
        audioFrames.tryEmit(pcm)
        if (shouldTreatPcmAsStereoCall(rsp, pcm)) {
            val split = PcmS16LeUtils.deinterleaveStereoS16LeToUlDl2(pcm)
            // This mode emits both directions for stereo, UL first. Mono is tagged UL here,
            // whereas online recording tags it DL.
            audioFramesWithDirection.tryEmit(CapturedAudioFrame(split.first, "UL"))
            audioFramesWithDirection.tryEmit(CapturedAudioFrame(split.second, "DL"))
        } else {
            audioFramesWithDirection.tryEmit(CapturedAudioFrame(pcm.copyOf(), "UL"))
        }
    }

    private fun shouldTreatPcmAsStereoCall(rsp: RecordDataTransResponse, interleavedPcm: ByteArray): Boolean {
        // The channel count is the larger of the frame's reported count and the decoder's
        // preferred count, which is raised to at least 1. Example: rsp reports 1 and the decoder
        // prefers 2, so outCh is 2 and a 640-byte buffer is treated as stereo.
        val outCh = rsp.channelNumber.toInt()
            .coerceAtLeast(opusPcmDecoder.preferredChannels.coerceAtLeast(1))
        if (outCh < 2) return false
        // Stereo 16-bit PCM needs whole 4-byte sample pairs. For example, 642 bytes fails the
        // modulo check and is routed as mono.
        if (interleavedPcm.size < 4) return false
        if (interleavedPcm.size % 4 != 0) return false
        return true
    }

    private companion object {
        private const val TAG_SILENT_PCM = "WelnoVelSilentPcm"
    }
}
