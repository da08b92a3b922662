/*
 * Stores the active gain settings, but only setConfig pushes them into PcmUtils, clamped, so the
 * initial default never reaches PcmUtils.
 */
package app.welnovel;

import app.headset.route.PcmUtils;

public abstract class GainConfigHolder {
    public static TtsGainConfig config = new TtsGainConfig(2.3760002f, 0.75f, 2.2f);

    public static void setConfig(TtsGainConfig ttsGainConfig) {
        config = ttsGainConfig;

        // Example: a gain of 4.0 becomes 3.5 here, while config still holds the unclamped 4.0.
        PcmUtils.pitchFactor = kotlin.ranges.RangesKt.coerceIn(ttsGainConfig.dlTtsPlaybackGain, 1.0f, 3.5f);

        PcmUtils.volumeScale = kotlin.ranges.RangesKt.coerceIn(ttsGainConfig.ulTtsPlaybackGain, 0.5f, 1.2f);

        PcmUtils.speedFactor = kotlin.ranges.RangesKt.coerceIn(ttsGainConfig.dlRecognitionLinearGain, 1.0f, 3.5f);
    }
}
