/*
 * Shows a vertical list of offline note rows and also starts and stops audio for them. It builds
 * an OfflineNoteOriginDetailAdapter with an OriginDetailAdapterDelegate for NoteInfoItemDetails
 * and spaces the rows with an item decoration. playItemAudio takes a row and a side and either
 * stops the current play or plays a local file, downloads by key or synthesizes speech, keeping
 * the adapter's playState in step and the speech coroutine in pendingJob. StarrySky states reset
 * playState on failure and send speech synthesis states to the UI thread. Detaching cancels
 * pendingJob and calls StarrySky.reRemove with this view.
 */
package com.galtavo.transaient.ui.note.phonetic_translation.view

import kotlinx.coroutines.Job

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio2.TranslationAudioPlayer
import app.error.RequestHelper
import app.insets.showToast
import app.reflect.getStringRes
import app.note.model.EmptyNoteItem
import app.note.model.NoteItemWithIndex
import app.note.model.NoteItemWithRole
import app.note.offlinedetail.OfflineDownloadListener
import app.note.offlinedetail.OriginDetailAdapterDelegate
import app.note.offlinedetail.originDownload
import app.note.offlinedetail.speechPlayback
import app.phonetic.DispatchRunnable
import com.galtavo.transaient.error.ErrorCoroutineExceptionHandler
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.ann.FontSettings
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener
import com.galtavo.transaient.ui.view.DbRecyclerView
import app.lifecycle.LifecycleScopes

class OfflineNoteOriginDetailRecyclerView(
    context: Context, attrs: AttributeSet?,
) : DbRecyclerView(context, attrs), StarrySkyListener {

    @JvmField
    val adapter = OfflineNoteOriginDetailAdapter()

    @JvmField
    val touchHelper: OfflineDownloadListener

    /**
     * The running speech job. playItemAudio cancels it before starting another one and when the
     * same speech row and side is tapped again; onDetachedFromWindow also cancels it.
     */
    @JvmField
    var pendingJob: Job? = null

    @JvmField
    var player: TranslationAudioPlayer? = null

    @JvmField
    var playingIndex = -1

    fun setFontSetting(fontSettings: FontSettings) {
        adapter.notifyDataSetChanged()
    }

    fun setPlayer(mPlayer: TranslationAudioPlayer) {
        // The player is shared with the adapter so that updatePlayState can release it.
        player = mPlayer
        adapter.player = mPlayer
    }

    init {
        setLayoutManager(
            LinearLayoutManager(
                getContext(),
                RecyclerView.VERTICAL,
                false
            )
        )
        adapter.register(
            NoteInfoItemDetails::class.java,
            OriginDetailAdapterDelegate(this)
        )
        setAdapter(adapter)
        // No gap above the first row, 20pt above every other row, and 20pt below only the last;
        // with 3 rows, row 0 gets 0/0, row 1 gets 20/0 and row 2 gets 20/20.
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                outRect.apply {
                    if (childAdapterPosition == 0) {
                        top = AdaptScreenUtils.pt2Px(0f)
                    } else {
                        top = AdaptScreenUtils.pt2Px(20f)
                    }
                    if (childAdapterPosition == adapter.itemCount - 1) {
                        bottom = AdaptScreenUtils.pt2Px(20f)
                    } else {
                        bottom = AdaptScreenUtils.pt2Px(0f)
                    }
                }

            }

        })
        touchHelper = OfflineDownloadListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // pendingJob is cancelled here so no speech job keeps running for this view after it
        // leaves the window.
        pendingJob?.cancel(null)
        StarrySky.reRemove("offlineNoteOriginDetail", this)
    }

    override fun onStarryState(state: StarrySkyState) {
        // A failure resets playState to empty, which refreshes the row that was marked as playing.
        if (state is StarrySkyState.OnFailed) {
            adapter.updatePlayState("OnFailed", EmptyNoteItem.EMPTY)
        }
        if (state is StarrySkyState.SpeechSynthesis) {
            // Speech synthesis states are passed with this view to DispatchRunnable on the UI
            // thread.
            ThreadUtils.runOnUiThread(DispatchRunnable(10, this, state))
        }
    }

    companion object {

        /**
         * holder picks the side: 0 for the original text and audio, 1 for the translation. Any
         * other value finds no path or key and goes on to speech without the text and language
         * checks.
         */
        @JvmStatic
        fun playItemAudio(
            pnv: OfflineNoteOriginDetailRecyclerView,
            holder: Int,
            details: NoteInfoItemDetails,
            adapterPosition: Int
        ) {
            // Without a player the tap does nothing, not even stopping a current play.
            val mPlayer: TranslationAudioPlayer = pnv.player ?: return
            val adp = pnv.adapter
            val stateIn = adp.playState
            // Both flags record what was playing before the state is reset below; speechPlayback
            // later gets their OR.
            val isSameRole = stateIn is NoteItemWithRole
            val isSameDetails = stateIn is NoteItemWithIndex
            val noteItemEmpty = EmptyNoteItem.EMPTY
            // Every branch releases the player before any new play starts.
            when (stateIn) {
                is NoteItemWithRole -> {
                    mPlayer.release()
                    // Tapping the row that is playing from a file clears the state; on the same
                    // side the tap just stops, and on the other side it goes on to play that side.
                    if (TextUtils.equals(
                            stateIn.details?.noteItemDetailsId,
                            details.noteItemDetailsId
                        )
                    ) {
                        adp.updatePlayState("停止播放", noteItemEmpty)
                        if (stateIn.role == holder) {
                            return
                        }
                    } else {
                        // A different row was playing: its state is cleared and the tapped row is
                        // played below.
                        adp.updatePlayState("id 对不上", noteItemEmpty)
                    }
                }

                is NoteItemWithIndex -> {
                    mPlayer.release()
                    if (TextUtils.equals(
                            stateIn.details?.noteItemDetailsId,
                            details.noteItemDetailsId
                        )
                    ) {
                        // Same row and side of a TTS play: stops the job, clears the state and returns.
                        if (stateIn.role == holder) {
                            pnv.pendingJob?.cancel(null)
                            adp.updatePlayState("停止播放", noteItemEmpty)
                            return
                        }
                        // Same row but the other side: the state is cleared and the tapped side is
                        // played below; the old job is cancelled further down.
                        adp.updatePlayState("不是同一个角色", noteItemEmpty)
                    } else {
                        adp.updatePlayState("id 对不上2", noteItemEmpty)
                    }
                }

                else -> {
                    mPlayer.release()
                }
            }
            //先查询是否下载好
            val audioLocalPath = when (holder) {
                0 -> {
                    details.audioLocalPath ?: ""
                }

                1 -> {
                    details.targetAudioLocalPath ?: ""
                }

                else -> ""
            }
            if (!TextUtils.isEmpty(audioLocalPath)) {
                // NoteItemWithRole marks a file play, which makes a later updatePlayState or tap
                // release the player.
                val itemWithRole = NoteItemWithRole(adapterPosition, holder, details)
                adp.updatePlayState("path 播放", itemWithRole)
                pnv.player?.playFromUrl(
                    pnv, audioLocalPath, details.noteItemDetailsId, holder
                )
                return
            }
            val audioDownKey = when (holder) {
                0 -> {
                    details.audioDownKey ?: ""
                }

                1 -> {
                    details.targetAudioDownKey ?: ""
                }

                else -> ""
            }
            if (!TextUtils.isEmpty(audioDownKey)) {
                // If no LifecycleOwner is found the tap ends here; otherwise the download runs in
                // that owner's lifecycle scope with the key, row position and side.
                val owner: LifecycleOwner = com.bumptech.glide.c.k(pnv) ?: return
                RequestHelper.launchDefault(
                    LifecycleScopes.lifecycleScopeOf(owner)
                ) { originDownload(audioDownKey, pnv, details, adapterPosition, holder, details) }
                return
            }
            //从文字转音频
            when (holder) {
                // A side with no text or no language code returns here, before playState is set,
                // so playState stays as set above.
                0 -> {
                    //没有原文不播放
                    val originContent = details.details
                    if (TextUtils.isEmpty(originContent)) {
                        return
                    }
                    //TTS播放的先查询语言
                    val languageTag = details.sourceLanguage?.langCode ?: ""
                    //源语言为空，不播放
                    if (TextUtils.isEmpty(languageTag)) {
                        return
                    }
                }

                1 -> {
                    //没有翻译不播放
                    val transContent = details.translation
                    if (TextUtils.isEmpty(transContent)) {
                        return
                    }
                    //TTS播放的先查询语言
                    val languageTag = details.targetLanguage?.langCode ?: ""
                    //目标语言为空，不播放
                    if (TextUtils.isEmpty(languageTag)) {
                        return
                    }
                }

                else -> {}
            }
            // NoteItemWithIndex marks a speech play, so a second tap on the same row and side
            // cancels pendingJob in the branch above.
            adp.updatePlayState("tts", NoteItemWithIndex(adapterPosition, holder, details))
            val owner: LifecycleOwner? = com.bumptech.glide.c.k(pnv)
            // The previous job is cancelled before the new one is stored. If there is no owner,
            // pendingJob becomes null and no job starts.
            pnv.pendingJob?.cancel(null)
            //新任务
            pnv.pendingJob = owner?.let { LifecycleScopes.lifecycleScopeOf(it) }?.let { scope ->
                RequestHelper.launchWithContext(
                    scope,
                    // A failed broadcast is told by toast and the row stops showing as playing.
                    ErrorCoroutineExceptionHandler { _, _ ->
                        ThreadUtils.runOnUiThread {
                            showToast(getStringRes(com.galtavo.string.R.string.broadcast_error_355eb9))
                            pnv.adapter.updatePlayState("播报错误1", EmptyNoteItem.EMPTY)
                        }
                    }
                ) {
                    // The flag tells speechPlayback whether a file or speech play was in progress
                    // when this tap came.
                    speechPlayback(isSameRole || isSameDetails, pnv, owner, details, holder)
                }
            }
        }
    }
}
