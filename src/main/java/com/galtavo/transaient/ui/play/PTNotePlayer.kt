/*
 * Plays transcription-note audio, either synthesized byte chunks or a URL, through one
 * ContinuousAudioPlayer2, and resets the matching row of a PhoneticTranslationAdapter to Normal
 * when playback ends. onSpeechSynthesis or prepare first stores the recycler view, id and role,
 * then passes the data to the player. onSpeechSynthesis also arms a 2000 ms end timer that calls
 * sendEnd and then polls isPlay on the main thread every 500 ms. The player's completion and error
 * callbacks and the poll all lead to onCompletion, which compares the stored id and role with the
 * adapter's state. stopPlay and releasePlay cancel both timers before they touch the player.
 */
package com.galtavo.transaient.ui.play

import android.text.TextUtils
import android.util.Log

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.ui.note.phonetic_translation.PhoneticTranslationPlayState
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailRecyclerView
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationAdapter
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationRecyclerView

/**
 * 转录 笔记(原文、译文) 播放器
 */
class PTNotePlayer {
    /**
     * One player serves both the byte-chunk path and the URL path, so a new call overwrites
     * whatever the previous call set up.
     */
    private val player = ContinuousAudioPlayer2()
    private var mRecyclerView: RecyclerView? = null
    /**
     * role and id name the item now playing; onCompletion matches them against the adapter state,
     * and every onSpeechSynthesis or prepare call replaces them.
     */
    private var role: Int = -1 //播放的 role
    private var id = ""//播放的 id

    init {
        player.setPlayCallback(object : PlayCallback {
            override fun prepare() {
            }

            override fun start() {
            }

            override fun pause() {
            }

            override fun stop() {
            }

            // Completion is skipped while player.isStop() is true, so a stop does not reset the
            // row through this path.
            override fun completion() {
                if (!player.isStop()) {
                    onCompletion()
                }
            }

            // An error always goes to onCompletion, so a failed item leaves its Play or Down state
            // just as a finished one does.
            override fun error() {
                onCompletion()
            }

            override fun currentPosition(currentPosition: Long, totalDuration: Long) {
            }

            override fun onSeekComplete() {
            }

        })
        player.setAutoBroadcast(true)
    }


    /**
     * 语音合成 配置 参数
     */
    fun onSpeechSynthesis(
        recyclerView: RecyclerView,
        noteId: String,
        noteItemDetailsId: String,
        role: Int,
        result: ByteArray,
        reason: Int
    ) {
        // Only the PhoneticTranslationRecyclerView subtype is refreshed; other RecyclerViews are
        // stored without a refresh.
        if (recyclerView is PhoneticTranslationRecyclerView) recyclerView.refresh()
        // These fields are set before the bytes are queued, so any completion that follows is
        // checked against this item.
        this.id = noteItemDetailsId
        this.role = role
        mRecyclerView = recyclerView
        playMp3FromBytes(noteId, noteItemDetailsId, result, role, reason)

        // Removing and reposting restarts the countdown: chunks arriving at 0 ms and 1500 ms move
        // sendEnd to 3500 ms, 2 s after the last chunk.
        ThreadUtils.getMainHandler().removeCallbacks(mEndRunnable)
        ThreadUtils.runOnUiThreadDelayed(mEndRunnable, 2000)
    }


    /**
     * 语音合成 playMp3FromBytes
     */
    @Synchronized
    private fun playMp3FromBytes(
        noteId: String,
        noteItemDetailsId: String,
        bytes: ByteArray,
        role: Int,
        reason: Int
    ) {
        // Empty and one-byte arrays are logged and never reach the player, but the caller has
        // already stored id and role and still arms the end timer.
        if (bytes.isEmpty()) {
            Log.e("AudioPlayer", "playMp3FromBytes is empty")
            return
        }

        if (bytes.size <= 1) {
            Log.e("AudioPlayer", "playMp3FromBytes is too small")
            return
        }

        player.prepare(bytes)
    }


    /**
     * Runs on the main thread 2 s after the last chunk and hands over to the status poll.
     */
    private val mEndRunnable = object : Runnable {
        override fun run() {
            player.sendEnd()
            //发送结束后，轮询播放状态，直到播放结束
            ThreadUtils.getMainHandler().removeCallbacks(isPlayRunnable)
            ThreadUtils.runOnUiThreadDelayed(isPlayRunnable, 500)
        }
    }

    /**
     * Reposts itself every 500 ms while isPlay() is true. If audio ends 1.2 s after sendEnd, the
     * checks run at 0.5, 1.0 and 1.5 s, and completion fires at 1.5 s.
     */
    private val isPlayRunnable = object : Runnable {
        override fun run() {
            if (player.isPlay()) {
                ThreadUtils.runOnUiThreadDelayed(this, 500)
            } else {
                onCompletion()
            }
        }
    }


    /**
     * 播放完成后，根据 id role （ NORMAL DOWN PLAY）
     */
    private fun onCompletion() {
        ((mRecyclerView?.adapter) as? PhoneticTranslationAdapter)?.let { adapter ->
            val state = adapter.mPhoneticTranslationPlayState
            val id = id
            val role = role
            Log.e("completion", "completion $state $id $role")
            // let is inline, so this return leaves onCompletion itself, and mRecyclerView is not
            // cleared in the Normal case.
            if (state is PhoneticTranslationPlayState.Normal) {//如果正常状态不处理
                return
            }
            val item = state.item
            // TextUtils.equals is false when item is null, because this.id is never null, so a
            // missing item takes the "id 对不上" branch.
            if (TextUtils.equals(item?.noteItemDetailsId, this.id)) {//这里需要 id，role 对上
                // Play and Down go back to Normal only when their role equals the stored role; any
                // other state or role only logs.
                if (state is PhoneticTranslationPlayState.Play) {
                    if (state.role == this.role) {
                        adapter.changeState(
                            "onCompletion1",
                            PhoneticTranslationPlayState.Normal
                        )
                    } else {
                        Log.e("completion", "role1 对不上")
                    }
                } else if (state is PhoneticTranslationPlayState.Down) {
                    if (state.role == this.role) {
                        adapter.changeState(
                            "onCompletion2",
                            PhoneticTranslationPlayState.Normal
                        )
                    } else {
                        Log.e("completion", "role2 对不上")
                    }
                } else {
                    Log.e("completion", "state 对不上")
                }
            } else {
                Log.e(
                    "completion",
                    "id 对不上  state.id:${state.item?.noteItemDetailsId}  id:${id}"
                )
            }
        }

        if (mRecyclerView?.adapter is OfflineNoteOriginDetailRecyclerView) {
            val adapter = mRecyclerView?.adapter as OfflineNoteOriginDetailRecyclerView
        }
        // Once cleared, later callbacks find no adapter and change nothing, until the next
        // onSpeechSynthesis or prepare stores a view again.
        mRecyclerView = null
    }


    /**
     * Cancelling the poll first stops it from calling onCompletion after the stop; the adapter
     * state and mRecyclerView are left as they are.
     */
    fun stopPlay() {
        ThreadUtils.getMainHandler().removeCallbacks(isPlayRunnable)
        ThreadUtils.getMainHandler().removeCallbacks(mEndRunnable)
        player.stopPlay()
    }

    fun releasePlay() {
        ThreadUtils.getMainHandler().removeCallbacks(isPlayRunnable)
        ThreadUtils.getMainHandler().removeCallbacks(mEndRunnable)
        player.releasePlay()
    }

    /**
     * URL playback arms no end timer, so the row resets only through the player's completion or
     * error callback.
     */
    fun prepare(
        recyclerView: RecyclerView,
        url: String,
        id: String,
        role: Int
    ) {
        this.mRecyclerView = recyclerView
        this.id = id
        this.role = role
        player.prepare(url)
    }

    fun setPlaySpeed(speed: Float) {
        // Runs setPlaySpeed on a background single thread; the 0F result and the empty onSuccess
        // carry no meaning.
        ThreadUtils.executeBySingle(object :
            ThreadUtils.SimpleTask<Float>() {
            override fun onSuccess(result: Float?) {
            }

            override fun doInBackground(): Float {
                player.setPlaySpeed(speed)
                return 0F
            }
        })
    }
}
