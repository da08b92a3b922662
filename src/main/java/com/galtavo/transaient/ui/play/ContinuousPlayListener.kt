/*
 * Callbacks for the start and end of continuous playback.
 */
package com.galtavo.transaient.ui.play

/**
 * 连续播放的时候设置监听器
 */
interface ContinuousPlayListener {
    fun startPlay()
    fun endPlay()
}
