/*
 * Lists NoteInfoItemDetails rows and plays each row's source or translated audio. init sets a
 * vertical layout, registers three item views for the details type chosen through
 * ItemTypeLinker(2), and adds row spacing. playItem picks one source for the audio, in order: the
 * local file, a download, or speech synthesis. It records that choice in the adapter's playState,
 * so a second tap on the same item and role stops playback. The view is also a StarrySky listener:
 * a failure clears the play state, and speech-synthesis states are dispatched on the UI thread.
 * playItem does nothing until setPlayer has supplied a player. On detach, the job is cancelled and
 * the listener is removed under "phoneticTranslation".
 */
package com.galtavo.transaient.ui.note.phonetic_translation.view

import kotlinx.coroutines.Job

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.audio2.TranslationAudioPlayer
import app.chat.ui.ItemTypeLinker
import app.error.RequestHelper
import app.lifecycle.LifecycleScopes
import app.note.model.EmptyNoteItem
import app.note.model.NoteItemWithIndex
import app.note.model.NoteItemWithRole
import app.note.offlinedetail.NoOpDetailsListener
import app.note.offlinedetail.PhoneticDetailsListenerA
import app.note.offlinedetail.PhoneticDetailsListenerB
import app.note.offlinedetail.phoneticDownload
import app.note.offlinedetail.speaKoroutine
import app.note.offlinedetail.PhoneticTranslationDownloadListener
import app.phonetic.DispatchRunnable
import app.insets.showToast
import app.reflect.getStringRes
import com.galtavo.transaient.error.ErrorCoroutineExceptionHandler

import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.funs.record.StarrySkyErrorEvent
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultCode
import com.galtavo.transaient.ui.view.DbRecyclerView

class PhoneticTranslationDetailsRecyclerView(context: Context, attrs: AttributeSet?) :
    DbRecyclerView(context, attrs),
    StarrySkyListener {

    @JvmField
    val translationAdapter = PhoneticTranslationAdapter()
    /**
     * Shared with the adapter through setPlayer; playItem returns without effect while this is
     * null.
     */
    internal var player: TranslationAudioPlayer? = null
    /**
     * Holds the running speech-synthesis coroutine. playItem cancels it before starting another
     * one and when the same item and role are tapped again, and detaching cancels it too.
     */
    var playJob: Job? = null
    /**
     * Receives the tip text of earphone device errors reported in onStarryState.
     */
    var globalErrorCallback: ((String) -> Unit)? = null
    /**
     * playItem resets this to null at the start of every call.
     */
    @JvmField
    var currentState: NoteItemWithRole? = null
    val playbackCallback = PhoneticTranslationDownloadListener(this)
    var playingPosition = -1


    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Each details row is shown by one of these three views, and ItemTypeLinker(2) chooses
        // which.
        translationAdapter.register(NoteInfoItemDetails::class.java)
            .to(
                PhoneticDetailsListenerA(this),
                PhoneticDetailsListenerB(this),
                NoOpDetailsListener()
            )
            .withLinker(ItemTypeLinker(2))
        setAdapter(translationAdapter)
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Row 0 gets no top gap and every other row gets 20pt; only the last row gets a
                // 20pt bottom gap. With 3 items: row 0 is 0/0, row 1 is 20/0 and row 2 is 20/20,
                // all converted by pt2Px.
                val position: Int = parent.getChildAdapterPosition(view)

                if (position == 0) {
                    outRect.top = AdaptScreenUtils.pt2Px(0f)
                } else {
                    outRect.top = AdaptScreenUtils.pt2Px(20f)
                }
                if (position == translationAdapter.itemCount - 1) {
                    outRect.bottom = AdaptScreenUtils.pt2Px(20f)
                } else {
                    outRect.bottom = AdaptScreenUtils.pt2Px(0f)
                }
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels any synthesis still running so it cannot outlive the view.
        playJob?.cancel(null)
        StarrySky.reRemove("phoneticTranslation", this)
    }

    fun setPlayer(mPlayer: TranslationAudioPlayer) {
        player = mPlayer
        translationAdapter.player = mPlayer
    }


    companion object {
        const val INITIAL_VALUE = 0

        /**
         * Plays the source (role 0) or translated (role 1) audio of an item: from the local file if it exists,
         * otherwise from its download key, otherwise through speech synthesis.
         */
        @JvmStatic
        fun playItem(
            pl2Detail: PhoneticTranslationDetailsRecyclerView,
            role: Int,
            details: NoteInfoItemDetails,
            position: Int
        ) {
            // Cleared on every call, whichever branch runs below.
            pl2Detail.currentState = null
            val player = pl2Detail.player
            // Without a player nothing is stopped or started.
            if (player != null) {
                val adapter = pl2Detail.translationAdapter
                val playState = adapter.playState
                // isSameItem is true for any previous file playback, whatever its item. isSameRole
                // is true when any playback state was set, and it is passed on to speaKoroutine.
                val isSameItem = playState is NoteItemWithRole
                val isSameRole = isSameItem || playState is NoteItemWithIndex
                val state = EmptyNoteItem.EMPTY
                // Previous file playback: the player is released. On the same item the state is
                // cleared, and a tap on the same role ends here, which acts as a stop toggle; a
                // tap on the other role goes on to play that role. On a different item the state
                // is cleared and the new item plays.
                if (playState is NoteItemWithRole) {
                    player.release()
                    if (TextUtils.equals(
                            playState.details?.noteItemDetailsId,
                            details.noteItemDetailsId
                        )
                    ) {
                        adapter.updatePlayState("停止播放", state)
                        if (playState.role == role) {
                            return
                        }
                    } else {
                        adapter.updatePlayState("id 对不上", state)
                    }
                } else if (playState is NoteItemWithIndex) {
                    player.release()
                    if (TextUtils.equals(
                            playState.details?.noteItemDetailsId,
                            details.noteItemDetailsId
                        )
                    ) {
                        if (playState.role == role) {
                            adapter.updatePlayState("停止播放", state)
                            pl2Detail.playJob?.cancel(null)
                            return
                        }
                        adapter.updatePlayState("不是同一个角色", state)
                    } else {
                        adapter.updatePlayState("id 对不上2", state)
                    }
                } else {
                    player.release()
                }

                // Role 0 reads the source audio and role 1 the translated audio; any other role
                // yields an empty path, so the file branch is skipped.
                val targetLocalPath: String? =
                    when (role) {
                        0 -> details.audioLocalPath
                        1 -> details.targetAudioLocalPath
                        else -> {
                            ""
                        }
                    }
                // The path must be both non-empty and an existing file. The state becomes
                // NoteItemWithRole so the next tap goes through the release-and-toggle branch
                // above.
                if (!TextUtils.isEmpty(targetLocalPath) && FileUtils.isFileExists(targetLocalPath)) {
                    adapter.updatePlayState(
                        "path 播放", NoteItemWithRole(
                            position, role, details
                        )
                    )
                    pl2Detail.player?.playFromUrl(
                        pl2Detail,
                        targetLocalPath!!,
                        details.noteItemDetailsId,
                        role
                    )
                } else {
                    // Same role mapping as the local path, here for the download key.
                    val targetDownKey: String? =
                        when (role) {
                            0 -> details.audioDownKey
                            1 -> details.targetAudioDownKey
                            else -> {
                                ""
                            }
                        }
                    if (!TextUtils.isEmpty(targetDownKey)) {


                        // The download starts only when com.bumptech.glide.c.k returns non-null
                        // for this view, and it runs in that result's lifecycle scope.
                        com.bumptech.glide.c.k(pl2Detail)?.let {
                            RequestHelper.launchDefault(
                                LifecycleScopes.lifecycleScope(it),
                            ) {
                                phoneticDownload(
                                    targetDownKey!!,
                                    pl2Detail,
                                    details,
                                    position,
                                    role, details
                                )
                            }
                        }

                    } else {
                        // Synthesis needs non-empty text and a language code for the role: details
                        // with sourceLanguage for role 0, translation with targetLanguage for role
                        // 1. Example: role 1 with a non-empty translation but a null
                        // targetLanguage falls back to "", so shouldTts is false and nothing
                        // plays.
                        var shouldTts = true
                        when (role) {
                            0 -> {
                                shouldTts = !TextUtils.isEmpty(details.details)
                                var langCode: String? = ""
                                var langCode2 = details.sourceLanguage?.langCode ?: langCode
                                shouldTts = shouldTts && !TextUtils.isEmpty(langCode2)
                            }
                            1 -> {

                                shouldTts = !TextUtils.isEmpty(details.translation)
                                var langCode: String? = ""
                                shouldTts =
                                    shouldTts && !TextUtils.isEmpty(
                                        details.targetLanguage?.langCode ?: langCode
                                    )
                            }
                        }
                        // NoteItemWithIndex marks synthesis playback, so a repeat tap is stopped
                        // by cancelling playJob.
                        if (shouldTts) {
                            adapter.updatePlayState(
                                "tts", NoteItemWithIndex(
                                    position, role, details
                                )
                            )

                            val owner = com.bumptech.glide.c.k(pl2Detail)

                            // Cancels the previous job first so two syntheses never run at the
                            // same time.
                            pl2Detail.playJob?.cancel(null)

                            // Becomes null when no owner is found, in which case nothing is
                            // played.
                            pl2Detail.playJob = owner?.let {
                                RequestHelper.launchWithContext(
                                    LifecycleScopes.lifecycleScope(it),
                                    // A failed broadcast is told by toast and the row stops
                                    // showing as playing.
                                    ErrorCoroutineExceptionHandler { _, _ ->
                                        ThreadUtils.runOnUiThread {
                                            showToast(getStringRes(com.galtavo.string.R.string.broadcast_error_355eb9))
                                            pl2Detail.translationAdapter.updatePlayState("播报错误1", EmptyNoteItem.EMPTY)
                                        }
                                    }
                                ) {
                                    speaKoroutine(isSameRole, pl2Detail, it, details, role)
                                }
                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * Any failure clears the play state. Only a ParseError whose detail code is
     * EARPHONE_DEVICE_ERROR is forwarded, with its tip or "" when the tip is null.
     */
    override fun onStarryState(state: StarrySkyState) {
        if (state is StarrySkyState.OnFailed) {
            translationAdapter.updatePlayState("OnFailed", EmptyNoteItem.EMPTY)

            if (state.errorEvent is StarrySkyErrorEvent.ParseError
                && (state.errorEvent as StarrySkyErrorEvent.ParseError).asrError.asrDetailError == AsrResultCode.EARPHONE_DEVICE_ERROR
            ) {
                globalErrorCallback?.invoke((state.errorEvent as StarrySkyErrorEvent.ParseError).asrError.tip ?: "")
            }

        }
        if (state is StarrySkyState.SpeechSynthesis) {

            // Synthesis states are handed to DispatchRunnable on the UI thread together with this
            // view.
            ThreadUtils.runOnUiThread(
                DispatchRunnable(
                    11,
                    this, state
                )
            )
        }
    }
}
