package wuqi.tool.android.sdk

/**
 * The SDK's headset PCM downlink over PlayControl (no file of the project holds it; written from its
 * callers). So far only its tune is here, with the member the downlink policy reads.
 */
object HeadsetPcmPlayControlDownlink {

    /** Wire tune of a play-control downlink session. */
    data class HeadsetPcmPlayControlTune(
        /** Opus frames sent in one AudioDataTrans packet. */
        val downlinkOpusBatchSize: Int,
    )
}
