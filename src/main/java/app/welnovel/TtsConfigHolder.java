/*
 * Global current TTS downlink config. setConfig also copies its fallback mode into
 * PcmUtils.currentMode, which the initial default does not do.
 */
package app.welnovel;

import app.headset.route.PcmUtils;

public final class TtsConfigHolder {
    public static TtsDownlinkConfig config = new TtsDownlinkConfig();

    public static void setConfig(TtsDownlinkConfig newConfig) {
        config = newConfig;
        PcmUtils.currentMode = newConfig.ttsSingleLaneFallbackMode;
    }
}
