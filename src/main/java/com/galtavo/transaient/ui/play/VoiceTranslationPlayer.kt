/*
 * Wraps one ContinuousAudioPlayer2 for playing transcription content and passes synthesized bytes,
 * pause, speed and auto-broadcast settings straight to it.
 */
package com.galtavo.transaient.ui.play

/**
 * 转录 内容 播放器
 */
class VoiceTranslationPlayer {
    private val mContinuousPlayer = ContinuousAudioPlayer2()

    init {
        // Every callback is empty, so this class tells its callers nothing about progress,
        // completion or errors.
        mContinuousPlayer.setPlayCallback(object : PlayCallback {
            override fun prepare() {
            }

            override fun start() {
            }

            override fun pause() {
            }

            override fun stop() {
            }

            override fun completion() {
            }

            override fun error() {
            }

            override fun currentPosition(currentPosition: Long, totalDuration: Long) {
            }

            override fun onSeekComplete() {
            }
        })
        mContinuousPlayer.isAutoBroadcast = true
    }

    /**
     * 语音合成
     */
    fun onSpeechSynthesis(result: ByteArray) {
        // Bytes go to the player without a size check, and no end timer is armed.
        mContinuousPlayer.prepare(result)
    }
    fun pause(isPaused: Boolean) {
        mContinuousPlayer.pause(isPaused)
    }
    fun setPlaySpeed(speed: Float) {
        mContinuousPlayer.setPlaySpeed(speed)
    }
    fun setAutoBroadcast(autoBroadcast: Boolean) {
        mContinuousPlayer.isAutoBroadcast = autoBroadcast
    }
    fun releasePlay() {
        mContinuousPlayer.releasePlay()
    }
}
