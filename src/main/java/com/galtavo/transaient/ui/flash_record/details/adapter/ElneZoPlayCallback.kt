/*
 * Lists the playback events a player reports to its listener: start, pause, stop, preparation with
 * a time, seek completion, position with duration, error and completion.
 */
package com.galtavo.transaient.ui.flash_record.details.adapter

interface ElneZoPlayCallback {

    /**
     * 播放中
     */
    fun start()

    /**
     * 暂停
     */
    fun pause()

    /**
     * 停止
     */
    fun stop()
    fun prepare(time: Long)
    fun onSeekComplete()
    fun currentPosition(position: Long, duration: Long)
    fun error()
    fun completion()
}
