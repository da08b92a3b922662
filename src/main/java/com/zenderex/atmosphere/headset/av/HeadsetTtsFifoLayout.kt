package com.zenderex.atmosphere.headset.av

/**
 * TTS PCM FIFO 线格式：单声道 s16le，或交错立体声 s16le。
 */
enum class HeadsetTtsFifoLayout {
    /**
     * Each mono sample takes 2 bytes; each interleaved stereo frame takes 4 bytes, 2 per channel.
     */
    MONO_S16LE,
    STEREO_INTERLEAVED_S16LE,
}
