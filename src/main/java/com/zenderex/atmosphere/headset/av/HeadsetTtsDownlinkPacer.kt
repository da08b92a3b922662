/*
 * Suspends after a PCM chunk is sent so that sending keeps pace with the chunk's audio length plus
 * a margin. Returns the milliseconds waited, which is 0 when pacing is off, the chunk is empty or
 * the send already took long enough.
 */
package com.zenderex.atmosphere.headset.av

import android.os.SystemClock

object HeadsetTtsDownlinkPacer {
    suspend fun awaitAfterChunk(
        policy: HeadsetTtsDownlinkPolicy,
        pcmBytes: Int,
        sendStartElapsedMs: Long,
    ): Long {
        if (!policy.paceByAudioDuration || pcmBytes <= 0) return 0L
        val audioMs = policy.audioDurationMsForPcmBytes(pcmBytes)
        val elapsed = (SystemClock.elapsedRealtime() - sendStartElapsedMs).coerceAtLeast(0L)
        // For example, 100 ms of audio, 30 ms elapsed and a 10 ms margin give an 80 ms wait.
        val wait = (audioMs.toLong() - elapsed + policy.interChunkMarginMs).coerceAtLeast(0L)
        if (wait > 0L) kotlinx.coroutines.delay(wait)
        return wait
    }
}
