/*
 * Immutable set of settings for sending TTS audio down to a headset as Opus: batching and pacing,
 * acknowledgement, timeout and retry, channel and stereo input, Opus encoder options, frame size
 * and tail padding, plus a fallback test-signal mode. The no-argument constructor fills it from
 * the production play tune and PcmUtils.defaultMode. TtsConfigHolder keeps the current instance
 * and mirrors its fallback mode into PcmUtils. Equality and hashing cover all fifteen fields, so
 * two configs match only when every setting is the same.
 */
package app.welnovel;


import com.galtavo.transaient.proider.net.HashCombiner;
import com.zenderex.atmosphere.headset.av.thfy.ThfyHeadsetTtsDownlinkDefaults;

import app.headset.route.PcmUtils;
import app.headset.route.TestSignalType;
import ml.OpusBandwidth;

public final class TtsDownlinkConfig {

    /**
     * Fields are final, so changing one setting means building a new instance and handing it to
     * TtsConfigHolder.setConfig.
     */
    public final int downlinkOpusBatchSize;

    public final long interBatchExtraMarginMs;

    public final boolean requireAudioDataAck;

    public final long audioDataTransTimeoutMs;

    public final long audioDataTransRetryDelayMs;

    public final int downlinkChannel;

    public final boolean encodeStereoInterleavedInput;

    public final int opusTargetBitrateBps;

    public final boolean opusVbr;

    public final int opusComplexity;

    public final boolean opusVoiceSignalHint;

    /** May be null. */
    public final OpusBandwidth opusMaxBandwidth;

    public final int forceOpusFrameSizeBytes;

    public final boolean padTailPcmToFullFrame;

    /**
     * TtsConfigHolder.setConfig copies this into PcmUtils.currentMode. The default constructor
     * takes PcmUtils.defaultMode, and hashCode needs this field to be non-null.
     */
    public final TestSignalType ttsSingleLaneFallbackMode;

    /**
     * Every argument is stored as given, with no range or null checks. opusMaxBandwidth and the
     * fallback mode may be passed as null, though a null mode later breaks hashCode.
     */
    public TtsDownlinkConfig(
            int downlinkOpusBatchSize,
            long interBatchExtraMarginMs,
            boolean requireAudioDataAck,
            long audioDataTransTimeoutMs,
            long audioDataTransRetryDelayMs,
            int downlinkChannel,
            boolean encodeStereoInterleavedInput,
            int opusTargetBitrateBps,
            boolean opusVbr,
            int opusComplexity,
            boolean opusVoiceSignalHint,
            OpusBandwidth opusMaxBandwidth,
            int forceOpusFrameSizeBytes,
            boolean padTailPcmToFullFrame,
            TestSignalType ttsSingleLaneFallbackMode) {
        this.downlinkOpusBatchSize = downlinkOpusBatchSize;
        this.interBatchExtraMarginMs = interBatchExtraMarginMs;
        this.requireAudioDataAck = requireAudioDataAck;
        this.audioDataTransTimeoutMs = audioDataTransTimeoutMs;
        this.audioDataTransRetryDelayMs = audioDataTransRetryDelayMs;
        this.downlinkChannel = downlinkChannel;
        this.encodeStereoInterleavedInput = encodeStereoInterleavedInput;
        this.opusTargetBitrateBps = opusTargetBitrateBps;
        this.opusVbr = opusVbr;
        this.opusComplexity = opusComplexity;
        this.opusVoiceSignalHint = opusVoiceSignalHint;
        this.opusMaxBandwidth = opusMaxBandwidth;
        this.forceOpusFrameSizeBytes = forceOpusFrameSizeBytes;
        this.padTailPcmToFullFrame = padTailPcmToFullFrame;
        this.ttsSingleLaneFallbackMode = ttsSingleLaneFallbackMode;
    }

    /** Production play tune defaults; the retry delay is fixed at 15 ms and a missing VBR flag counts as false. */
    public TtsDownlinkConfig() {
        // getProductionPlayTune is called once per argument, so each field reads the tune as it is
        // returned at that moment. The fallback mode comes from PcmUtils.defaultMode at
        // construction time, not from the tune.
        this(
                ThfyHeadsetTtsDownlinkDefaults.INSTANCE.getProductionPlayTune().getDownlinkOpusBatchSize(),
                ThfyHeadsetTtsDownlinkDefaults.INSTANCE.getProductionPlayTune().getInterBatchExtraMarginMs(),
                ThfyHeadsetTtsDownlinkDefaults.INSTANCE.getProductionPlayTune().getRequireAudioDataAck(),
                ThfyHeadsetTtsDownlinkDefaults.INSTANCE.getProductionPlayTune().getAudioDataTransTimeoutMs(),
                15L,
                ThfyHeadsetTtsDownlinkDefaults.INSTANCE.getProductionPlayTune().getDownlinkChannel(),
                ThfyHeadsetTtsDownlinkDefaults.INSTANCE.getProductionPlayTune().getEncodeStereoInterleavedInput(),
                ThfyHeadsetTtsDownlinkDefaults.INSTANCE.getProductionPlayTune().getOpusTargetBitrateBps(),
                Boolean.TRUE.equals(ThfyHeadsetTtsDownlinkDefaults.INSTANCE.getProductionPlayTune().getOpusVbr()),
                ThfyHeadsetTtsDownlinkDefaults.INSTANCE.getProductionPlayTune().getOpusComplexity(),
                ThfyHeadsetTtsDownlinkDefaults.INSTANCE.getProductionPlayTune().getOpusVoiceSignalHint(),
                ThfyHeadsetTtsDownlinkDefaults.INSTANCE.getProductionPlayTune().getOpusMaxBandwidth(),
                ThfyHeadsetTtsDownlinkDefaults.INSTANCE.getProductionPlayTune().getForceOpusFrameSizeBytes(),
                ThfyHeadsetTtsDownlinkDefaults.INSTANCE.getProductionPlayTune().getPadTailPcmToFullFrame(),
                PcmUtils.defaultMode);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // The instanceof test also rejects null.
        if (!(other instanceof TtsDownlinkConfig)) return false;
        TtsDownlinkConfig config = (TtsDownlinkConfig) other;
        // Fields are compared in declaration order, and the first difference returns false.
        if (downlinkOpusBatchSize != config.downlinkOpusBatchSize) return false;
        if (interBatchExtraMarginMs != config.interBatchExtraMarginMs) return false;
        if (requireAudioDataAck != config.requireAudioDataAck) return false;
        if (audioDataTransTimeoutMs != config.audioDataTransTimeoutMs) return false;
        if (audioDataTransRetryDelayMs != config.audioDataTransRetryDelayMs) return false;
        if (downlinkChannel != config.downlinkChannel) return false;
        if (encodeStereoInterleavedInput != config.encodeStereoInterleavedInput) return false;
        if (opusTargetBitrateBps != config.opusTargetBitrateBps) return false;
        if (opusVbr != config.opusVbr) return false;
        if (opusComplexity != config.opusComplexity) return false;
        if (opusVoiceSignalHint != config.opusVoiceSignalHint) return false;
        // Both object-typed fields, opusMaxBandwidth and the fallback mode, are compared with ==,
        // so they match only when they are the same instance.
        if (opusMaxBandwidth != config.opusMaxBandwidth) return false;
        if (forceOpusFrameSizeBytes != config.forceOpusFrameSizeBytes) return false;
        if (padTailPcmToFullFrame != config.padTailPcmToFullFrame) return false;
        return ttsSingleLaneFallbackMode == config.ttsSingleLaneFallbackMode;
    }

    @Override
    public final int hashCode() {
        // Each step adds a field's hash to the running total and multiplies by 31. For a batch
        // size of 4 and a margin of 10 ms, result goes 4 * 31 = 124, then (124 + 10) * 31 = 4154.
        int result = Integer.hashCode(downlinkOpusBatchSize) * 31;
        result = ((result) + Long.hashCode(interBatchExtraMarginMs)) * 31;
        // Boolean fields go through HashCombiner.combine with the running total and 31, instead of
        // the inline add-and-multiply.
        result = HashCombiner.combine(requireAudioDataAck, result, 31);
        result = ((result) + Long.hashCode(audioDataTransTimeoutMs)) * 31;
        result = ((result) + Long.hashCode(audioDataTransRetryDelayMs)) * 31;
        result = ((result) + Integer.hashCode(downlinkChannel)) * 31;
        result = HashCombiner.combine(encodeStereoInterleavedInput, result, 31);
        result = ((result) + Integer.hashCode(opusTargetBitrateBps)) * 31;
        result = HashCombiner.combine(opusVbr, result, 31);
        result = ((result) + Integer.hashCode(opusComplexity)) * 31;
        result = HashCombiner.combine(opusVoiceSignalHint, result, 31);
        // A null opusMaxBandwidth adds 0, which keeps its hash defined.
        result = (result + (opusMaxBandwidth == null ? 0 : opusMaxBandwidth.hashCode())) * 31;
        result = ((result) + Integer.hashCode(forceOpusFrameSizeBytes)) * 31;
        result = HashCombiner.combine(padTailPcmToFullFrame, result, 31);
        // The last step adds the mode's hash without a final multiply. A null mode throws
        // NullPointerException here.
        return ttsSingleLaneFallbackMode.hashCode() + result;
    }

    @Override
    public final String toString() {
        // The text starts with Config( rather than the class name.
        return "Config(downlinkOpusBatchSize=" + downlinkOpusBatchSize
                + ", interBatchExtraMarginMs=" + interBatchExtraMarginMs
                + ", requireAudioDataAck=" + requireAudioDataAck
                + ", audioDataTransTimeoutMs=" + audioDataTransTimeoutMs
                + ", audioDataTransRetryDelayMs=" + audioDataTransRetryDelayMs
                + ", downlinkChannel=" + downlinkChannel
                + ", encodeStereoInterleavedInput=" + encodeStereoInterleavedInput
                + ", opusTargetBitrateBps=" + opusTargetBitrateBps
                + ", opusVbr=" + opusVbr
                + ", opusComplexity=" + opusComplexity
                + ", opusVoiceSignalHint=" + opusVoiceSignalHint
                + ", opusMaxBandwidth=" + opusMaxBandwidth
                + ", forceOpusFrameSizeBytes=" + forceOpusFrameSizeBytes
                + ", padTailPcmToFullFrame=" + padTailPcmToFullFrame
                + ", ttsSingleLaneFallbackMode=" + ttsSingleLaneFallbackMode
                + ")";
    }
}
