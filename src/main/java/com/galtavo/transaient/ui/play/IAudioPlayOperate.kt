package com.galtavo.transaient.ui.play

import app.player.SoundChannel

/**
 * 音频播放操作
 */
interface IAudioPlayOperate {
    /**
     * 是否暂停
     */
    fun isPause(): Boolean

    /**
     * 是否播放中
     */
    fun isPlay(): Boolean

    /**
     * 是否结束销毁
     */
    fun isStop(): Boolean
    /**
     * 准备中
     */
    fun isPrepare(): Boolean
    /**
     * 空闲中
     */
    fun isIdle(): Boolean
    //设置播放倍率
    fun setPlaySpeed(speed:Float)

    /**
     * Whether playback begins as soon as preparation completes is the player's own auto-play
     * setting; autoStart false only leaves out the audio focus request.
     */
    fun prepare(url:String,autoStart:Boolean=true)
    fun prepare(url:List<String>)
    fun prepare(byteArray: ByteArray)

    /**
     * With no argument, playback starts from position 0.
     */
    fun start(position:Long=0)
    fun stop()
    fun release()
    fun pause(pause:Boolean)

    fun init()

    fun sendEnd()

    fun setLeftChannel()

    fun setRightChannel()

    fun setStereoChannel()

    val channel: SoundChannel

    fun seek(position: Long)
    fun setPlayCallback(callback: PlayCallback?)
}
