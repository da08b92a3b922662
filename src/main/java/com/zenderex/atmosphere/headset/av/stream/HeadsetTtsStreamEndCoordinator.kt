/*
 * Detects where each incoming headset TTS audio stream ends and triggers a tail flush for it. Each
 * websocket chunk is routed by its derived key to one of two kinds of track: a single yspfy track,
 * or one thfy track per audio direction, kept in a map guarded by its own monitor. Every chunk is
 * played first. It is then either flushed at once because it is marked non-streaming, or it arms
 * an idle timer (500 ms for yspfy, 400 ms for thfy) that flushes only if no newer chunk has
 * replaced its track. Flush progress flags on the tracks let callers ask whether segment-idle
 * handling should wait.
 */
package com.zenderex.atmosphere.headset.av.stream

import android.os.SystemClock
import app.instance.AppLog
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsWsChunkMeta
import com.zenderex.atmosphere.headset.av.HeadsetTtsDownlinkLogPolicy
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The two callbacks do the actual tail flushing; this class only decides when to call them and
 * passes a reason string.
 */
internal class HeadsetTtsStreamEndCoordinator(
    private val flushYspfyTail: suspend () -> Unit,
    private val flushThfyTail: suspend (audioDirection: String, reason: String) -> Unit
) {
    /**
     * A fresh Track replaces the stored one on every chunk, so a timer can compare identity (===)
     * to learn whether its track is still current. The flags are volatile because coroutines and
     * the chunk caller both read and write them.
     */
    private data class Track(
        val key: HeadsetTtsStreamKey,
        @Volatile var lastPacketAtMs: Long,
        /** 逻辑包序号。 */
        val packetIndex: Long = 1L,
        @Volatile var idleJob: Job? = null,
        @Volatile var streamEndHandled: Boolean = false,
        @Volatile var streamEndFlushInProgress: Boolean = false,
        @Volatile var deferredTailPaddingPending: Boolean = false
    )

    /**
     * Carries the values decided under the thfy lock out to the logging and playback steps, which
     * run after the lock is released.
     */
    private data class ThfyChunkTransition(
        val track: Track,
        val gapMs: Long,
        val reqSwitch: Boolean
    )

    /**
     * The in-progress flag is set before launching, so a deferral query made before the coroutine
     * starts already sees the flush. The finally block clears the flag even if the flush throws.
     */
    private fun runStreamEndFlush(track: Track, block: suspend () -> Unit) {
        track.streamEndFlushInProgress = true
        ServiceHub.coroutineScope.launch {
            try {
                block()
            } finally {
                track.streamEndFlushInProgress = false
            }
        }
    }

    /**
     * Returns false when there is no yspfy track, either because none has arrived or because reset
     * cleared it. Otherwise it defers until the stream has ended and its flush has finished.
     */
    fun shouldDeferSegmentIdleForYspfy(): Boolean {
        val t = yspfyTrack ?: return false
        return !t.streamEndHandled || t.streamEndFlushInProgress
    }

    /**
     * A running flush or a pending tail fallback on any direction defers first. Otherwise any
     * direction whose stream has not ended defers. An empty map gives false.
     */
    fun shouldDeferSegmentIdleForThfy(): Boolean {
        synchronized(thfyTracks) {
            if (thfyTracks.values.any { it.streamEndFlushInProgress || it.deferredTailPaddingPending }) {
                return true
            }
            return thfyTracks.values.any { !it.streamEndHandled }
        }
    }

    @Volatile
    private var yspfyTrack: Track? = null

    private val thfyTracks = mutableMapOf<String, Track>()

    fun onWsChunk(
        meta: HeadsetTtsWsChunkMeta,
        onPlay: () -> Unit
    ) {
        // A chunk whose metadata yields no key is still played, but nothing tracks where its
        // stream ends.
        val key = HeadsetTtsStreamKey.fromMeta(
            scene = meta.scene,
            taskId = meta.taskId,
            reqId = meta.reqId,
            audioDirection = meta.audioDirection.orEmpty()
        ) ?: run {
            onPlay.invoke()
            return
        }
        when (key) {
            is HeadsetTtsStreamKey.Yspfy -> handleYspfyChunk(key, meta, onPlay)
            is HeadsetTtsStreamKey.Thfy -> handleThfyChunk(key, meta, onPlay)
        }
    }

    /**
     * Only idle timers are cancelled here. A fallback launched earlier later finds the map empty,
     * treats its track as stale and clears its pending flag.
     */
    fun reset() {
        yspfyTrack?.idleJob?.cancel()
        yspfyTrack = null
        synchronized(thfyTracks) {
            thfyTracks.values.forEach { it.idleJob?.cancel() }
            thfyTracks.clear()
        }
    }

    private fun handleYspfyChunk(
        key: HeadsetTtsStreamKey.Yspfy,
        meta: HeadsetTtsWsChunkMeta,
        onPlay: () -> Unit
    ) {
        val previous = yspfyTrack
        // If a different key arrives while the previous stream is unfinished, the previous stream
        // is flushed at once with reason reqId_switch. A chunk with the same key simply replaces
        // the track.
        if (previous != null && previous.key != key && !previous.streamEndHandled) {
            previous.idleJob?.cancel()
            previous.streamEndHandled = true
            flushYspfyAsync("reqId_switch", previous.key.reqId, previous)
        }
        val now = SystemClock.elapsedRealtime()
        val track = Track(key = key, lastPacketAtMs = now)
        yspfyTrack = track
        onPlay.invoke()
        // isStream is nullable, and only an explicit false ends the stream immediately. Null is
        // treated as still streaming.
        if (meta.isStream == false) {
            track.idleJob?.cancel()
            track.streamEndHandled = true
            runStreamEndFlush(track) { flushYspfyTail() }
            AppLog.debug(
                "headsetTtsStreamEnd",
                "yspfy flush reason=isStream_false reqId=${key.reqId}"
            )
            return
        }
        scheduleGapIdle(track, 500L) {
            // The older timer is never cancelled when a newer chunk arrives, so this identity
            // check is what makes a superseded timer do nothing.
            if (yspfyTrack !== track || track.streamEndHandled) return@scheduleGapIdle
            track.streamEndHandled = true
            runStreamEndFlush(track) {
                AppLog.debug(
                    "headsetTtsStreamEnd",
                    "yspfy flush reason=gap_idle reqId=${key.reqId} gapMs=500"
                )
                flushYspfyTail()
            }
        }
    }

    private fun handleThfyChunk(
        key: HeadsetTtsStreamKey.Thfy,
        meta: HeadsetTtsWsChunkMeta,
        onPlay: () -> Unit
    ) {
        val dir = key.audioDirection
        // Reading the previous track, deciding and replacing it all happen under one lock, so two
        // chunks for the same direction cannot both act on the same previous track.
        val transition = synchronized(thfyTracks) {
            val previous = thfyTracks[dir]
            val now = SystemClock.elapsedRealtime()
            // A gap of -1 marks the first chunk seen for this direction.
            val gapMs = if (previous != null) now - previous.lastPacketAtMs else -1L
            val reqSwitch = previous != null && previous.key != key
            if (
                previous != null &&
                reqSwitch &&
                !previous.streamEndHandled
            ) {
                // A switch arriving soon after the last packet is not flushed. For example, a last
                // packet at 1000 ms and a new reqId at 1300 ms gives gap 300, so the flush is
                // skipped. At 1700 ms the gap is 700, so the previous stream is flushed.
                if (gapMs in 0L until 500L) {
                    AppLog.info(
                        "headsetTtsStreamEnd",
                        "thfy skip reqId_switch flush dir=$dir gapMs=$gapMs " +
                            "prevReqId=${previous.key.reqId} nextReqId=${key.reqId}"
                    )
                } else {
                    previous.idleJob?.cancel()
                    previous.streamEndHandled = true
                    flushThfyAsync("reqId_switch", dir, previous.key.reqId, previous)
                }
            }
            // Counts consecutive chunks of the same key: three chunks of one key get 1, 2 and 3,
            // and a key change restarts at 1.
            val nextPacketIndex = if (!reqSwitch && previous != null) {
                previous.packetIndex + 1L
            } else {
                1L
            }
            val next = Track(
                key = key,
                lastPacketAtMs = now,
                packetIndex = nextPacketIndex
            )
            thfyTracks[dir] = next
            ThfyChunkTransition(next, gapMs, reqSwitch)
        }
        val track = transition.track
        logThfyWsAudio(meta, key, transition.gapMs, transition.reqSwitch, track.packetIndex)
        onPlay.invoke()
        if (meta.isStream == false) {
            track.idleJob?.cancel()
            track.streamEndHandled = true
            flushThfyAsync("isStream_false", dir, key.reqId, track)
            return
        }
        scheduleGapIdle(track, 400L) {
            val shouldFlush = synchronized(thfyTracks) {
                thfyTracks[dir] === track && !track.streamEndHandled
            }
            if (!shouldFlush) return@scheduleGapIdle
            track.streamEndHandled = true
            runStreamEndFlush(track) {
                AppLog.debug(
                    "headsetTtsStreamEnd",
                    "thfy flush reason=gap_idle dir=$dir reqId=${key.reqId}"
                )
                flushThfyTail(dir, "gap_idle")
                // This is scheduled inside the flush block, so the pending flag is set before the
                // in-progress flag clears. Thfy deferral therefore never has a gap between the
                // two.
                scheduleDeferredTailPaddingFallback(track, dir, key.reqId)
            }
        }
    }

    private fun flushYspfyAsync(reason: String, reqId: String, track: Track) {
        runStreamEndFlush(track) {
            AppLog.debug(
                "headsetTtsStreamEnd",
                "yspfy flush reason=$reason reqId=$reqId"
            )
            flushYspfyTail()
        }
    }

    private fun flushThfyAsync(
        reason: String,
        audioDirection: String,
        reqId: String,
        track: Track
    ) {
        runStreamEndFlush(track) {
            AppLog.debug(
                "headsetTtsStreamEnd",
                "thfy flush reason=$reason dir=$audioDirection reqId=$reqId"
            )
            flushThfyTail(audioDirection, reason)
        }
    }

    /**
     * After a gap_idle flush, flushes a second time 600 ms later with reason
     * gap_idle_tail_timeout, but only if no newer chunk has replaced the track. Every path clears
     * the pending flag.
     */
    private fun scheduleDeferredTailPaddingFallback(
        track: Track,
        audioDirection: String,
        reqId: String
    ) {
        track.deferredTailPaddingPending = true
        ServiceHub.coroutineScope.launch {
            delay(THFY_DEFERRED_TAIL_PADDING_FALLBACK_MS)
            val stillCurrent = synchronized(thfyTracks) {
                thfyTracks[audioDirection] === track && track.streamEndHandled
            }
            if (!stillCurrent) {
                track.deferredTailPaddingPending = false
                return@launch
            }
            runStreamEndFlush(track) {
                try {
                    AppLog.debug(
                        "headsetTtsStreamEnd",
                        "thfy flush reason=gap_idle_tail_timeout dir=$audioDirection " +
                            "reqId=$reqId delayMs=$THFY_DEFERRED_TAIL_PADDING_FALLBACK_MS"
                    )
                    flushThfyTail(audioDirection, "gap_idle_tail_timeout")
                } finally {
                    track.deferredTailPaddingPending = false
                }
            }
        }
    }

    /**
     * Cancels only this track's own earlier timer. Because every chunk builds a new Track, this
     * earlier timer is normally null.
     */
    private fun scheduleGapIdle(
        track: Track,
        gapMs: Long,
        onFire: () -> Unit
    ) {
        track.idleJob?.cancel()
        track.idleJob = ServiceHub.coroutineScope.launch {
            delay(gapMs)
            onFire()
        }
    }

    /**
     * HeadsetTtsDownlinkLogPolicy decides which chunks are logged, based on packet index, gap,
     * switch and stream flag. The gapEndMs=400 value in the message matches the thfy idle delay.
     */
    private fun logThfyWsAudio(
        meta: HeadsetTtsWsChunkMeta,
        thfy: HeadsetTtsStreamKey.Thfy,
        gapMs: Long,
        reqSwitch: Boolean,
        packetIndex: Long
    ) {
        if (
            !HeadsetTtsDownlinkLogPolicy.shouldLogWsAudio(
                packetIndex = packetIndex,
                gapMs = gapMs,
                reqSwitch = reqSwitch,
                isStream = meta.isStream
            )
        ) {
            return
        }
        AppLog.debug(
            "headsetTtsStreamEnd",
            "thfy wsAudio dir=${thfy.audioDirection} reqId=${thfy.reqId} taskId=${thfy.taskId} " +
                "pcmBytes=${meta.pcmBytes} isStream=${meta.isStream} gapMs=$gapMs reqSwitch=$reqSwitch " +
                "packetIndex=$packetIndex gapEndMs=400"
        )
    }

    private companion object {
        /**
         * Measured from the end of the gap_idle tail flush, not from the last packet.
         */
        private const val THFY_DEFERRED_TAIL_PADDING_FALLBACK_MS = 600L
    }
}
