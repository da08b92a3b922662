package com.zenderex.atmosphere.headset.av

import com.galtavo.transaient.proider.ProviderApplicationInfo

/** Log toggles: verbose TTS downlink logs only in debug builds or when forced on. */
object HeadsetTtsDownlinkLogPolicy {
    /** Without detailed logging, every Nth packet is still logged. */
    private const val RELEASE_PACKET_LOG_EVERY_N = 64L
    private const val WS_AUDIO_GAP_LOG_MS = 250L

    /** When non-null, overrides [ProviderApplicationInfo.isDebug] for TTS downlink verbose logs. */
    @Volatile
    var forceDetailedLogging: Boolean? = null

    val detailedLoggingEnabled: Boolean
        get() = forceDetailedLogging ?: ProviderApplicationInfo.isDebug

    /**
     * Sequences 0 and 1 and every 64th always log. For example, 128 logs but 65 needs detailed or
     * important.
     */
    fun shouldLogPacket(seq: Long, important: Boolean = false): Boolean =
        detailedLoggingEnabled ||
            important ||
            seq <= 1L ||
            seq % RELEASE_PACKET_LOG_EVERY_N == 0L

    /**
     * Also logs on a request switch, on a gap of 250 ms or more, or when isStream is false (null
     * does not count).
     */
    fun shouldLogWsAudio(packetIndex: Long, gapMs: Long, reqSwitch: Boolean, isStream: Boolean?): Boolean =
        shouldLogPacket(packetIndex) ||
            reqSwitch ||
            isStream == false ||
            gapMs >= WS_AUDIO_GAP_LOG_MS
}
