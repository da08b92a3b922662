/*
 * Plays synthesized speech chunks or a URL through ContinuousAudioPlayer2 and reports the end of
 * playback through onCompletionCallback. onSpeechSynthesis prepares each chunk on a single
 * background thread, then restarts a 2000 ms end timer on the main thread. The timer calls sendEnd
 * and polls isPlay every 500 ms until it turns false. That poll, the error callback and the
 * completion callback (unless stopped) all reach onCompletion. stopPlay and releasePlay shut the
 * executor down and cancel the timers; the next chunk creates a new executor.
 */
package com.galtavo.transaient.ui.play

import android.util.Log

import com.blankj.utilcode.util.ThreadUtils

import com.galtavo.transaient.ext.OnSelectCallback

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class PhoneticTranslationPlayer(val onCompletionCallback: OnSelectCallback) :
    IPhoneticTranslationPlayer {
    val player = ContinuousAudioPlayer2()
    /**
     * Null until the first chunk, and set back to null by stopPlay and releasePlay.
     */
    var executor: ExecutorService? = null

    companion object {
        private const val TAG = "PhoneticTranslation"
    }

    init {
        // Runs init before the callback and auto-broadcast are set.
        player.init()
        player.isAutoBroadcast = true
        player.setPlayCallback(object : PlayCallback {
            override fun prepare() {
            }

            override fun start() {
            }

            override fun pause() {
            }

            override fun stop() {
            }

            // Skipped while the player reports it is stopped, so stopPlay does not reach
            // onCompletionCallback this way.
            override fun completion() {
                if (!player.isStop()) {
                    onCompletion()
                }
            }

            override fun error() {
                onCompletion()
            }

            override fun currentPosition(currentPosition: Long, totalDuration: Long) {
            }

            override fun onSeekComplete() {
            }
        })
    }

    /**
     * 语音合成 playMp3FromBytes
     */
    @Synchronized
    private fun playMp3FromBytes(bytes: ByteArray) {
        // Runs on the executor thread; chunks of zero or one byte are dropped, yet
        // onSpeechSynthesis still restarts the end timer afterward.
        if (bytes.isEmpty()) {
            Log.e("AudioPlayer", "playMp3FromBytes is empty")
            return
        }

        if (bytes.size <= 1) {
            Log.e("AudioPlayer", "playMp3FromBytes is too small")
            return
        }
        //开始播放
        player.prepare2(bytes)
    }

    /**
     * Fires 2 s after the last chunk's prepare, then starts polling playback status.
     */
    private val mEndRunnable = Runnable {
        player.sendEnd()
        //发送结束后，轮询播放状态，直到播放结束
        ThreadUtils.getMainHandler().removeCallbacks(isPlayRunnable)
        ThreadUtils.runOnUiThreadDelayed(isPlayRunnable, 500)
    }

    private val isPlayRunnable = object : Runnable {
        override fun run() {
            // Keeps polling every 500 ms while audio plays; the first false result reports
            // completion.
            if (player.isPlay()) {
                ThreadUtils.runOnUiThreadDelayed(this, 500)
            } else {
                onCompletion()
            }
        }
    }

    override fun setLeftChannel() {
        player.setLeftChannel()
    }

    override fun setRightChannel() {
        player.setRightChannel()
    }

    override fun setStereoChannel() {
        player.setStereoChannel()
    }

    /**
     * Unlike stopPlay, runs directly on the caller's thread.
     */
    fun releasePlay() {
        ThreadUtils.getMainHandler().removeCallbacks(mEndRunnable)
        ThreadUtils.getMainHandler().removeCallbacks(isPlayRunnable)
        player.releasePlay()
        executor?.shutdownNow()
        executor = null
    }

    override fun prepare(url: String) {
        player.prepare(url)
    }

    /**
     * 播放完成后
     */
    private fun onCompletion() {
        // A pending end timer and status poll are cancelled, so completion is reported only once.
        ThreadUtils.getMainHandler().removeCallbacks(mEndRunnable)
        ThreadUtils.getMainHandler().removeCallbacks(isPlayRunnable)
        onCompletionCallback.invoke()
    }

    override fun onSpeechSynthesis(result: ByteArray) {

        // A chunk arriving after stopPlay or releasePlay gets a new single-thread executor.
        if (executor == null || executor?.isShutdown == true) {
            executor = Executors.newSingleThreadExecutor()
        }

        // Capturing exec lets the posted check below tell whether this executor was shut down; the
        // single thread prepares chunks in arrival order.
        executor?.let { exec ->
            exec.execute {
                playMp3FromBytes(result)

                ThreadUtils.runOnUiThread {
                    // If stopPlay shut this executor down after the prepare, the timer is not
                    // armed again.
                    if (exec.isShutdown) return@runOnUiThread
                    ThreadUtils.getMainHandler().removeCallbacks(mEndRunnable)
                    ThreadUtils.runOnUiThreadDelayed(mEndRunnable, 2000)
                }
            }
        }

    }

    /**
     * Posted to the main thread so the timer removals happen on the thread that runs the timers;
     * shutdownNow discards chunks still queued.
     */
    override fun stopPlay() {
        ThreadUtils.runOnUiThread {
            executor?.shutdownNow()
            executor = null
            ThreadUtils.getMainHandler().removeCallbacks(mEndRunnable)
            ThreadUtils.getMainHandler().removeCallbacks(isPlayRunnable)
            player.stopPlay()
        }
    }

}
