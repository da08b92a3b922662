/*
 * Plays audio bytes through a ContinuousAudioPlayer2 and uses delayed main-thread runnables to
 * detect when playback ends. Each prepare call passes bytes to the player and restarts a
 * two-second end timer. When the timer fires, the player is told the stream has ended, and
 * playback is then polled every 500 ms. Completion can come from the player callback, from a
 * player error or from the poll. In every case both timers are cancelled, audio focus is
 * abandoned, the chat adapter's play state returns to Normal and the registered callback is
 * notified.
 */
package com.galtavo.transaient.ui.play

import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.funs.audio.AudioFocusExt
import com.galtavo.transaient.ui.chat.chat.adapter.AiChatItemPlay
import com.galtavo.transaient.ui.chat.chat.adapter.ChatAdapter
import com.galtavo.transaient.ui.chat.chat.view.ChatRecyclerView

class AiPlayer {

    private var mChatRecyclerView: ChatRecyclerView? = null

    private val player = ContinuousAudioPlayer2().apply {
        setPlayCallback(object : PlayCallback {

            override fun completion() {
                // A completion reported after the player has been stopped is ignored, so a
                // deliberate stop does not count as finished playback.
                if (!this@apply.isStop()) {
                    onCompletion()
                }
            }

            override fun error() = onCompletion()

            override fun start() {
                AudioFocusExt.requestAudioFocus()
            }

            override fun onSeekComplete() {}
            override fun pause() {}
            override fun stop() {}
            override fun prepare() {}
            override fun currentPosition(currentPosition: Long, duration: Long) {}
        })

        setAutoBroadcast(true)
    }
    private var mPlayCallback: MostSimplePlayCallback? = null
    /**
     * Reposts itself every 500 ms while the player is playing and completes once playback stops.
     */
    private val isPlayRunnable = object : Runnable {
        override fun run() {
            if (player.isPlay()) ThreadUtils.runOnUiThreadDelayed(this, 500L)
            else onCompletion()
        }
    }

    // Signals the end of the stream, then polls until playback has finished.
    private val mEndRunnable = object : Runnable {
        override fun run() {
            player.sendEnd()
            // Clearing any pending poll first keeps only one poll chain running.
            ThreadUtils.getMainHandler().removeCallbacks(isPlayRunnable)
            ThreadUtils.runOnUiThreadDelayed(isPlayRunnable, 500L)
        }
    }

    fun setPlayerCallBack(callBack: MostSimplePlayCallback) {
        this.mPlayCallback = callBack
    }

    fun prepare(chatRecyclerView: ChatRecyclerView?, result: ByteArray) {
        // The view is kept so onCompletion can reset its adapter's play state.
        this.mChatRecyclerView = chatRecyclerView
        player.prepare(result)
        // Cancelling the previous timer makes the end fire two seconds after the last prepare. For
        // example, calls at 0 s and 1.5 s end the stream at 3.5 s.
        ThreadUtils.getMainHandler().removeCallbacks(mEndRunnable)
        ThreadUtils.runOnUiThreadDelayed(mEndRunnable, 2 * 1000L)
    }

    fun releasePlay() {
        ThreadUtils.getMainHandler().removeCallbacks(isPlayRunnable)
        ThreadUtils.getMainHandler().removeCallbacks(mEndRunnable)
        player.releasePlay()
    }

    fun startNoContentMp3() {
        Log.e("AiPlayer", "startNoContentMp3")
    }

    fun startNoPermissionMp3() {
        Log.e("AiPlayer", "startNoPermissionMp3")
    }

    fun startTimeoutMp3() {
        Log.e("AiPlayer", "startTimeoutMp3")
    }

    fun stopPlay() {
        ThreadUtils.getMainHandler().removeCallbacks(isPlayRunnable)
        ThreadUtils.getMainHandler().removeCallbacks(mEndRunnable)
        player.stopPlay()
    }

    /**
     * Cancelling both runnables here stops a later poll or end signal from completing the same
     * playback twice.
     */
    private fun onCompletion() {
        ThreadUtils.getMainHandler().removeCallbacks(isPlayRunnable)
        ThreadUtils.getMainHandler().removeCallbacks(mEndRunnable)
        AudioFocusExt.abandonAudioFocus()
        val chatAdapter = mChatRecyclerView?.adapter
        if (chatAdapter is ChatAdapter) chatAdapter.changePlayState(AiChatItemPlay.Normal)
        mPlayCallback?.completion()
    }
}
