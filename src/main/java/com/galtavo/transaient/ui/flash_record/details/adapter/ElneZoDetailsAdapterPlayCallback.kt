/*
 * Defines a playback-control contract for the details adapter. Implementers supply mPlay, the
 * current position and duration, and a URI-based start. State checks, resume, pause and seek
 * default to forwarding straight to mPlay.
 */
package com.galtavo.transaient.ui.flash_record.details.adapter

import com.galtavo.transaient.ui.play.JustThisOneAudioPlay

interface ElneZoDetailsAdapterPlayCallback {

    fun getCurrentPosition(): Long

    fun getCurrentDuration(): Long

    var mPlay: JustThisOneAudioPlay

    fun isIdle(): Boolean {
        return mPlay.isIdle()
    }

    fun isPrepare(): Boolean {
        return mPlay.isPrepare()
    }

    fun isPlay(): Boolean {
        return mPlay.isPlay()
    }

    fun isPause(): Boolean {
        return mPlay.isPause()
    }

    fun start(uri: String)

    /**
     * Unlike start(uri), which each implementer must define, this default calls mPlay.start() with
     * no source, so it depends on mPlay already holding one.
     */
    fun start2() {
        mPlay.start()
    }

    fun pause(isPause: Boolean) {
        mPlay.pause(isPause)
    }

    fun seek(progress: Long) {
        mPlay.seek(progress)
    }
}
