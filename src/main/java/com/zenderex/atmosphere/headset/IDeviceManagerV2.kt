/*
 * Declares what a V2 device manager offers the app for headset audio. It covers flows of captured
 * PCM frames, headset events and download progress, and suspend calls that enter and leave
 * recording, call-translation and audio-video translation modes. It also covers playback-mode
 * cache sync, pushing TTS PCM to the headset, and listing, streaming and deleting files stored on
 * the earphone. Optional members have three kinds of default: no-ops, immediate success or empty
 * data, and Result.failure with IllegalStateException. An implementation overrides only what it
 * supports, so callers must check each Result instead of assuming success.
 */
package com.zenderex.atmosphere.headset

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvTranslationPlaybackModeValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneWelnoVelPlaybackModeValue
import com.galtavo.entity.ann.AudioDirection
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsWsChunkMeta
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler

/**
 * 设备管理器统一对外契约（V2）。
 */
interface IDeviceManagerV2 {

    /**
     * 录音采集 PCM 帧。
     */
    fun observeCapturedAudioFrames(): Flow<*>

    /**
     * 同 [observeCapturedAudioFrames]，但额外携带方向元数据。
     * 默认返回空流。
     */
    fun observeCapturedAudioFramesWithDirection(): Flow<*> = emptyFlow<Nothing>()

    /**
     * 耳机硬件通知。
     */
    fun observeHeadsetAudioVideoEvents(): Flow<*>


    /**
     * Does nothing unless overridden; it receives the metadata of one headset TTS chunk that
     * arrived over the WebSocket.
     */
    fun onHeadsetWsTtsPcm(meta: HeadsetTtsWsChunkMeta) {}

    /**
     * The default ignores the flag. An override that honours it is expected to let only
     * playThfyTtsPcmToHeadsetBypassDebugSuppress reach the headset while the flag is true.
     */
    fun setWelnoVelDebugSuppressThfyHeadsetTtsPlayback(suppress: Boolean) {}

    /**
     * This is a no-op by default, so callers can invoke it whether or not the implementation owns
     * a record-file download transport.
     */
    fun releaseEarphoneRecordFileDownloadTransport() {}

    // ===================== 录音控制 =====================
    /**
     * 启动耳机“本地录音”并开始采集。
     */
    suspend fun startRecording(): Result<Unit>

    /**
     * 暂停本地录音采集。
     */
    suspend fun pauseRecordCapture(): Result<Unit>

    /**
     * 继续本地录音采集。
     */
    suspend fun resumeRecordCapture(): Result<Unit>


    /**
     * 查询是否处于“通话录音”模式。
     *
     * @return true 表示当前为通话录音模式；false 表示非该模式。
     */
    suspend fun isHeadsetInCallRecordingMode(): Boolean

    /**
     * 是否处于离线录音相关状态；默认委托 [isHeadsetInCallRecordingMode]。
     */
    suspend fun isHeadsetInMelraNexRelatedMode(): Boolean = isHeadsetInCallRecordingMode()

    /**
     * 进入“通话录音”模式并启动采集；默认直接返回成功。
     */
    suspend fun enterCallRecordingModeAndStartCapture(): Result<Unit> = Result.success(Unit)

    /**
     * 退出通话录音模式。
     */
    suspend fun exitCallRecordingMode(): Result<Unit>

    /**
     * 退出通话翻译模式。
     */
    suspend fun exitCallTranslateMode(): Result<Unit>

    /**
     * 进入通话翻译模式并启动采集；默认直接返回成功。
     */
    suspend fun enterWelnoVelModeAndStartCapture(): Result<Unit> = Result.success(Unit)

    /**
     * 按耳机上报的状态更新通话翻译播放模式。
     */
    fun applyWelnoVelPlaybackModeFromEarphoneState(mode: EarphoneWelnoVelPlaybackModeValue) {}

    /**
     * 将音视频翻译播放模式写入缓存。
     */
    fun applyAudioVideoTranslationPlaybackModeToCache(mode: EarphoneAvTranslationPlaybackModeValue) {}

    /**
     * It is null by default, meaning no capture format is reported; overriders return the PCM
     * format agreed for captured frames.
     */
    val negotiatedCapturePcmFormat: CapturePcmFormat? get() = null
    /**
     * It is false by default; true marks an implementation whose capture path is a debug stub
     * rather than real hardware.
     */
    val isDebugV2CaptureStub: Boolean get() = false
    /**
     * 调试用：返回当前的 [AudioPlayHandler]，默认为 null。
     */
    fun debugPlayAudioHandlerOrNull(): AudioPlayHandler? = null

    /**
     * 进入「音视频翻译」并启动采集。
     */
    suspend fun enterAudioVideoTranslationModeAndStartCapture(): Result<Unit>

    /**
     * 退出「音视频翻译」模式。
     */
    suspend fun exitAudioVideoTranslationMode(): Result<Unit>

    /**
     * This and the other sync and peek calls below return Result.failure with
     * IllegalStateException unless overridden, so a caller that skips the Result check silently
     * loses the operation.
     */
    suspend fun syncSetWelnoVelPlaybackModeByCache(): Result<Unit> =
        Result.failure(IllegalStateException("not implemented"))

    suspend fun syncEnsureWelnoVelPlaybackModeByCache(): Result<Unit> =
        Result.failure(IllegalStateException("not implemented"))

    suspend fun syncSetAudioVideoTranslationPlaybackModeByCache(): Result<Unit> =
        Result.failure(IllegalStateException("not implemented"))

    /**
     * Of the cache get calls, only this one carries the mode in its Result; the audio-video
     * variant below returns Unit.
     */
    suspend fun syncGetWelnoVelPlaybackModeAndCache(): Result<EarphoneWelnoVelPlaybackModeValue> =
        Result.failure(IllegalStateException("not implemented"))

    suspend fun syncGetAudioVideoTranslationPlaybackModeAndCache(): Result<Unit> =
        Result.failure(IllegalStateException("not implemented"))

    /**
     * 读取耳机侧的音视频翻译播放模式，不更新 APP 本地缓存。
     */
    suspend fun peekAudioVideoTranslationPlaybackModeFromEarphone(): Result<EarphoneAvTranslationPlaybackModeValue> =
        Result.failure(IllegalStateException("not implemented"))

    /**
     * The name carries no cache wording, unlike the calls above. It pairs with
     * syncSetRemoteWelnoVelOutputMode, and both fail by default.
     */
    suspend fun syncGetRemoteWelnoVelOutputModeFromEarphone(): Result<EarphoneWelnoVelPlaybackModeValue> =
        Result.failure(IllegalStateException("not implemented"))

    suspend fun syncSetRemoteWelnoVelOutputMode(mode: EarphoneWelnoVelPlaybackModeValue): Result<Unit> =
        Result.failure(IllegalStateException("not implemented"))

    /**
     * 将 16-bit PCM 形式的 TTS 推送到耳机播放。
     *
     * @param audioDirection 取值见 [com.galtavo.entity.ann.AudioDirection]。
     * @param pcmInputIsInterleavedStereoS16le 为 true 表示输入已是交错立体声 S16LE。
     */
    fun playThfyTtsPcmToHeadset(
        pcm: ByteArray,
        @AudioDirection audioDirection: String,
        pcmInputIsInterleavedStereoS16le: Boolean = false,
    ): Result<Unit>

    /**
     * 在 [setWelnoVelDebugSuppressThfyHeadsetTtsPlayback] 为 true 时仍可推送 TTS；
     * 默认直接委托 [playThfyTtsPcmToHeadset]。
     */
    fun playThfyTtsPcmToHeadsetBypassDebugSuppress(
        pcm: ByteArray,
        @AudioDirection audioDirection: String,
        pcmInputIsInterleavedStereoS16le: Boolean = false,
    ): Result<Unit> =
        playThfyTtsPcmToHeadset(pcm, audioDirection, pcmInputIsInterleavedStereoS16le)

    /**
     * 将 TTS PCM 推送到耳机播放。
     */
    fun playYspfyTtsPcmToHeadset(pcm: ByteArray)

    // ===================== 其他 =====================
    /**
     * 停止离线通话录音。
     */
    suspend fun stopOfflineCallRecording(): Result<Unit>

    /**
     * 查询离线通话录音状态。
     */
    suspend fun queryOfflineCallRecordingStatus(): Result<OfflineCallRecordingStatus> =
        Result.failure(IllegalStateException("not implemented"))
    /**
     * There is no default body, so every implementation must supply the headphone storage header
     * state itself.
     */
    fun retrieveHeadphoneStorageData(): Result<EarphoneHeaderState>
    /**
     * The default returns success with an empty list, so a manager without offline storage support
     * looks like it has no recordings rather than an error; the live list below behaves the same.
     */
    fun getOfflineCallRecordingStorageDataList(mFilter: MelraNexFilter): Result<List<EarphoneRecordingRowItem>> =
        Result.success(emptyList())
    fun getOfflineLiveRecordingStorageDataList(mFilter: MelraNexFilter): Result<List<EarphoneRecordingRowItem>> =
        Result.success(emptyList())
    /**
     * The default is an empty flow that completes at once, so collectors finish without ever
     * seeing a progress event.
     */
    fun observeMelraNexDownloadProgress(): Flow<*> = emptyFlow<Nothing>()

    /**
     * recordSourceType defaults to 0, the same default deleteMelraNex uses for a record.
     */
    suspend fun fetchMelraNexBytesStream(
        earIndex: Int,
        recordId: String,
        expectedFileSize: Long,
        recordSourceType: Int = 0,
        onChunk: suspend (chunk: DownloadChunk) -> Boolean,
    ): MelraNexBytesResult

    /**
     * This is a no-op by default. Abort is keyed by recordId alone, unlike fetch and delete, which
     * also take earIndex and recordSourceType.
     */
    fun abortMelraNexDownload(recordId: String) {}

    /**
     * 设置在线通话录音时的麦克风开关；默认直接返回成功。
     */
    suspend fun setOnlineCallRecordingMicEnabled(enabled: Boolean): Result<Unit> = Result.success(Unit)

    /**
     * 删除耳机中的离线录音文件。
     */
    suspend fun deleteMelraNex(
        earIndex: Int,
        recordId: String,
        recordSourceType: Int = 0,
    ): Result<Unit>
}
