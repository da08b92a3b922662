/*
 * Mutable holder of three float gains, with field-by-field equals, hashCode and toString.
 * GainConfigHolder clamps and copies these values into PcmUtils only when setConfig is called, so
 * editing the fields later does not reach PcmUtils.
 */
package app.welnovel;

public final class TtsGainConfig {
    public float dlTtsPlaybackGain;
    public float ulTtsPlaybackGain;
    public float dlRecognitionLinearGain;

    public TtsGainConfig(float dlTtsPlaybackGain, float ulTtsPlaybackGain, float dlRecognitionLinearGain) {
        this.dlTtsPlaybackGain = dlTtsPlaybackGain;
        this.ulTtsPlaybackGain = ulTtsPlaybackGain;
        this.dlRecognitionLinearGain = dlRecognitionLinearGain;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TtsGainConfig)) {
            return false;
        }
        TtsGainConfig config = (TtsGainConfig) obj;

        // Float.compare makes NaN equal to NaN and treats 0.0f and -0.0f as different, which
        // matches Float.hashCode.
        if (Float.compare(this.dlTtsPlaybackGain, config.dlTtsPlaybackGain) != 0) {
            return false;
        }
        if (Float.compare(this.ulTtsPlaybackGain, config.ulTtsPlaybackGain) != 0) {
            return false;
        }
        return Float.compare(this.dlRecognitionLinearGain, config.dlRecognitionLinearGain) == 0;
    }

    public final int hashCode() {
        // Combines the hashes as (h(dlTts) * 31 + h(ulTts)) * 31 + h(dlRecognition), so swapping
        // two gains usually changes the hash.
        return Float.hashCode(this.dlRecognitionLinearGain) + ((Float.hashCode(this.ulTtsPlaybackGain) + (Float.hashCode(this.dlTtsPlaybackGain) * 31)) * 31);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("Config(dlTtsPlaybackGain=");
        builder.append(this.dlTtsPlaybackGain);
        builder.append(", ulTtsPlaybackGain=");
        builder.append(this.ulTtsPlaybackGain);
        builder.append(", dlRecognitionLinearGain=");
        builder.append(this.dlRecognitionLinearGain);
        builder.append(')');
        return builder.toString();
    }
}
