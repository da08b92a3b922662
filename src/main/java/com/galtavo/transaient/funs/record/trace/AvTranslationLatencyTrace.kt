/*
 * Records how many milliseconds pass from the start of an external audio stream to the first
 * occurrence of several pipeline events, logging each event once per session. A start call sets t0
 * and clears every once-flag. Each event method then logs only while armed and only the first time
 * it is reached, and a stop call logs the total and disarms. Every method does nothing outside
 * debug builds, and start and stop also ignore scene types other than AudioVideoTranslation.
 */
package com.galtavo.transaient.funs.record.trace

import android.os.SystemClock

import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo

/**
 * 音视频翻译(AV)链路时延锚点：从「启动外部录音推流」到各阶段首次事件。
 *
 * t0：调用 [onExternalStreamStart] 的时刻（[SystemClock.elapsedRealtime]）。
 * 仅 [ProviderApplicationInfo.isDebug] 且 [SceneType.AudioVideoTranslation] 产生日志。
 */
object AvTranslationLatencyTrace {

    private const val TAG = "AV_LAT"

    /**
     * Baseline taken from elapsedRealtime, so deltas are not shifted by wall-clock changes; it
     * only has meaning while armed is true.
     */
    private var t0: Long = 0L
    /**
     * Set by a matching start and cleared by stop; event methods log nothing unless it is true, so
     * events before the first start or after a stop are dropped.
     */
    private var armed: Boolean = false

    private var loggedFirstPcmIn = false

    private var loggedFirstWs = false

    private var loggedFirstSi = false

    private var loggedFirstSiNonPartial = false

    private var loggedFirstUi = false

    /**
     * Example: t0 = 10000 and a clock reading of 10350 give 350 ms.
     */
    private fun elapsed(): Long = SystemClock.elapsedRealtime() - t0

    /** 每次外部采集会话开始时调用，重置本会话计时与标志。 */
    fun onExternalStreamStart(type: SceneType?) {
        if (!ProviderApplicationInfo.isDebug()) return
        if (type != SceneType.AudioVideoTranslation) return
        t0 = SystemClock.elapsedRealtime()
        armed = true
        loggedFirstPcmIn = false
        loggedFirstWs = false
        loggedFirstSi = false
        loggedFirstSiNonPartial = false
        loggedFirstUi = false
        Log.i(TAG, "t=0ms event=startExternalAudioStream")
    }

    fun onExternalStreamStop(type: SceneType?) {
        if (!ProviderApplicationInfo.isDebug()) return
        if (type != SceneType.AudioVideoTranslation) return
        // A stop without a prior matching start logs nothing, so no total is computed against an
        // unset t0.
        if (!armed) return
        Log.i(TAG, "event=stopExternalAudioStream total=${elapsed()}ms")
        armed = false
    }

    /**
     * Event methods do not check the scene type; they rely on armed, which only an
     * AudioVideoTranslation start sets.
     */
    fun onFirstExternalPcmSubmitted() {
        if (!ProviderApplicationInfo.isDebug() || !armed || loggedFirstPcmIn) return
        loggedFirstPcmIn = true
        Log.i(TAG, "t=${elapsed()}ms event=firstExternalPcmIn")
    }

    fun onFirstSimultaneousNonPartial() {
        if (!ProviderApplicationInfo.isDebug() || !armed || loggedFirstSiNonPartial) return
        loggedFirstSiNonPartial = true
        Log.i(TAG, "t=${elapsed()}ms event=firstSiNonPartial")
    }

    fun onFirstSimultaneousResult(partial: Boolean?) {
        if (!ProviderApplicationInfo.isDebug() || !armed || loggedFirstSi) return
        loggedFirstSi = true
        Log.i(TAG, "t=${elapsed()}ms event=firstSiResult partial=$partial")
    }

    fun onFirstWsAudioUplink(size: Int, partial: Boolean) {
        if (!ProviderApplicationInfo.isDebug() || !armed || loggedFirstWs) return
        // Partial chunks and sizes of 0 or 1 return before the flag is set, so the first later
        // chunk that is non-partial with size 2 or more is the one logged.
        if (partial) return
        if (size <= 1) return
        loggedFirstWs = true
        Log.i(TAG, "t=${elapsed()}ms event=firstWsAudioUplink size=$size")
    }

    fun onFirstYspfyUiApplied() {
        if (!ProviderApplicationInfo.isDebug() || !armed || loggedFirstUi) return
        loggedFirstUi = true
        Log.i(TAG, "t=${elapsed()}ms event=firstYspfyUi")
    }
}
