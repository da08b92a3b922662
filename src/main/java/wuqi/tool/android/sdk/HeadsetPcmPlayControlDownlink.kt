package wuqi.tool.android.sdk

import ml.OpusBandwidth
import wuqi.tool.android.all.protocol.audio.AudioMessageResponseBase
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.all.protocol.audio.message.transdown.StopControlRequest

/**
 * The SDK's headset PCM downlink over PlayControl (no file of the project holds it; written from its
 * callers): the wire tune of a play-control session and the host-side finish of a downlink.
 */
object HeadsetPcmPlayControlDownlink {

    /**
     * Wire tune of a play-control downlink session. The slots follow the order in which the lanes'
     * production tunes give them (TtsDownlinkConfig names the first fourteen).
     */
    data class HeadsetPcmPlayControlTune(
        /** Opus frames sent in one AudioDataTrans packet. */
        val downlinkOpusBatchSize: Int,
        val interBatchExtraMarginMs: Long,
        val requireAudioDataAck: Boolean,
        val audioDataTransTimeoutMs: Long,
        val downlinkChannel: Int,
        val opusComplexity: Int,
        val encodeStereoInterleavedInput: Boolean,
        val opusTargetBitrateBps: Int,
        val opusVbr: Boolean?,
        val opusVoiceSignalHint: Boolean,
        /** Bytes of one Opus frame on the wire (CBR); PlayControl announces it. */
        val forceOpusFrameSizeBytes: Int,
        val padTailPcmToFullFrame: Boolean,
        val sendSilenceWhenIdle: Boolean,
        val stopOnFirstError: Boolean,
        val alignChunksToFrame: Boolean,
        val idleCloseDelayMs: Long,
        val ackTimeoutMs: Long,
        val minPacketIntervalMs: Long,
        val postPlayControlWarmupDelayMs: Long,
        val detailedLoggingEnabled: Boolean,
        val reuseSessionOpusEncoder: Boolean,
        val debugLogPlayServiceRequestWireBytes: Boolean,
        val opusPacketLossPerc: Int? = null,
        /** Extra warmup after PlayControl when its ack was not waited for. */
        val postPlayControlWarmupExtraMsWhenPlayControlAckSkipped: Long = 0L,
        /** The Opus bandwidth cap; null for none (TtsDownlinkConfig and the tuning panel read it). */
        val opusMaxBandwidth: OpusBandwidth? = null,
    ) {
        /** The channel that PlayControl starts on. */
        val startCh: Int get() = downlinkChannel
    }

    /**
     * Sends StopControl for a downlink whose wire sn is still open (a session that was dropped
     * without stopping) and clears the sn. Returns false only when a needed stop failed.
     */
    fun finishPlayDownlinkAtController(
        playHandler: AudioPlayHandler,
        playIdRef: SnRef,
        tune: HeadsetPcmPlayControlTune,
        scene: String,
        needsStopControl: Boolean,
    ): Boolean {
        if (!needsStopControl || playIdRef.v.toInt() == 0) return true
        val response = playHandler.doRequest<StopControlRequest, AudioMessageResponseBase>(
            StopControlRequest(),
            tune.audioDataTransTimeoutMs,
        )
        playIdRef.v = 0u
        app.instance.AppLog.info("AvHeadsetTtsDl", "finishPlayDownlink scene=$scene code=${response.code}")
        return response.success
    }
}
