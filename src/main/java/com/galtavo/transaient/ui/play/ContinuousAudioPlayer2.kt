/*
 * Wraps another IAudioPlayOperate, forwarding every interface call to it through Kotlin
 * delegation, and calls its init() once at construction. Switching isAutoBroadcast off stops the
 * wrapped player. setPlayCallback installs a relay that passes each event on except position
 * updates.
 */
package com.galtavo.transaient.ui.play

/**
 * 连续播放
 */
open class ContinuousAudioPlayer2(
    val player:IAudioPlayOperate=JustThisOneAudioPlay()
): IAudioPlayOperate by player {
    /**
     * The initializer writes the backing field directly, so construction never runs this setter or
     * stopPlay.
     */
    var isAutoBroadcast = false
        set(value) {
            field = value
            if (!value) {
                stopPlay()
            }
        }
    override fun prepare(byteArray: ByteArray) {
        player.prepare(byteArray)
    }
    init {
        player.init()
    }
    fun prepare2(byteArray: ByteArray) {
        player.prepare(byteArray)
    }

    fun stopPlay() {
        player.stop()
    }

    fun releasePlay() {
        // An exception from release is printed and swallowed rather than passed to the caller.
        try {
            player.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setPlayCallback(callback: PlayCallback?) {
        player.setPlayCallback(object:PlayCallback{
            override fun onSeekComplete() {
                callback?.onSeekComplete()
            }

            override fun error() {
                callback?.error()
            }

            override fun stop() {
                callback?.stop()
            }

            override fun pause() {
                callback?.pause()
            }

            override fun start() {
                callback?.start()
            }

            override fun prepare() {
                callback?.prepare()
            }

            // Position updates stop here, so the outer callback never receives currentPosition.
            override fun currentPosition(position: Long, duration: Long) {

            }

            override fun completion() {
                callback?.completion()
            }

        })
    }
}
