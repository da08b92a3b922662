/*
 * Lists a note's sentence pairs and plays the audio of whichever side the user taps. Each tap
 * tries three sources in order: a local file, then a download fetched through a key, then speech
 * synthesis of the text. The adapter's mPhoneticTranslationPlayState (Normal, Play or Down) is the
 * shared state. The click handler, the download callback and the synthesis listener all read it to
 * decide whether an event still belongs to the item and role the user chose, and they change it
 * only through changeState. Clicks do nothing until setPlayer has supplied a player.
 */
package com.galtavo.transaient.ui.note.phonetic_translation.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.ann.DownloadParentBean
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.error.ErrorCoroutineExceptionHandler
import com.galtavo.transaient.error.launchTry
import com.galtavo.transaient.ext.getPt
import com.galtavo.transaient.ext.showToast
import com.galtavo.transaient.funs.down.DownCallback
import com.galtavo.transaient.funs.down.DownManger
import com.galtavo.transaient.funs.down.DownloadStatus
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener
import com.galtavo.transaient.ui.note.phonetic_translation.PhoneticTranslationPlayState
import com.galtavo.transaient.ui.note.phonetic_translation.adapter.OfflineNoteOriginDetailItemViewBinder
import com.galtavo.transaient.ui.note.phonetic_translation.adapter.PhoneticTranslationLeftItemViewBinder
import com.galtavo.transaient.ui.note.phonetic_translation.adapter.PhoneticTranslationRightItemViewBinder
import com.galtavo.transaient.ui.play.PTNotePlayer
import com.galtavo.transaient.ui.view.DbRecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Acts as its own StarrySkyListener, so synthesis results arrive in onStarryState once a click has
 * registered this view in StarrySky.init.
 */
class PhoneticTranslationRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DbRecyclerView(context, attrs), StarrySkyListener {

    /**
     * Holds the list and the shared play state that every handler here checks before acting.
     */
    private val mAdapter = PhoneticTranslationAdapter()
    /**
     * While this is null, onClickData returns at once and no audio or download starts.
     */
    var mPlayer: PTNotePlayer? = null
    /**
     * Assigned at the end of init, after the adapter and decoration are set up.
     */
    private val mDownCallback: DownCallback

    /**
     * A view-level copy of the state, separate from the adapter's. Every click clears it, and
     * onSpeechSynthesis sets it to Play; refresh pushes it back into the adapter.
     */
    private var mPhoneticTranslationPlayState: PhoneticTranslationPlayState? = null

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Registers three binders for the same item class, and the linker below returns an index
        // into them: 0 for left, 1 for right, 2 for origin.
        mAdapter.register(
            NoteInfoItemDetails::class.java
        ).to(object : PhoneticTranslationLeftItemViewBinder() {
            // Both bubble binders forward to onClickData, swapping the argument order to (id,
            // data, position); the id is the role, 0 for original and 1 for translation.
            override fun onClickData(
                id: Int,
                position: Int,
                data: NoteInfoItemDetails
            ) {
                this@PhoneticTranslationRecyclerView.onClickData(id, data, position)
            }
        }, object : PhoneticTranslationRightItemViewBinder() {
            override fun onClickData(
                id: Int,
                position: Int,
                data: NoteInfoItemDetails
            ) {
                this@PhoneticTranslationRecyclerView.onClickData(id, data, position)
            }
        }, object : OfflineNoteOriginDetailItemViewBinder() {
            // The origin binder's change callbacks are left empty, so edits there trigger nothing
            // in this view.
            override fun onChangeAfter(position: Int, item: NoteInfoItemDetails) {
            }

            override fun onChangeBefore(position: Int, item: NoteInfoItemDetails) {
            }
        }).withLinker { _, t ->
            val leftRole = t.isLeftRole
            Log.e("TAG", "leftRole: $leftRole  t=$t")
            // The left role is checked first. An item with isLeftRole and isOrigin both true goes
            // to binder 0, not 2.
            if (leftRole) {
                return@withLinker 0
            }
            if (t.isOrigin) {
                return@withLinker 2
            }
            1
        }
        adapter = mAdapter
        // Spaces the items 20 pt apart with no gap above the first one and 20 pt below the last. A
        // single item gets top 0 and bottom 20.
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                if (position == 0) {
                    outRect.top = getPt(0)
                } else {
                    outRect.top = getPt(20)
                }
                if (position == mAdapter.itemCount - 1) {
                    outRect.bottom = getPt(20)
                } else {
                    outRect.bottom = getPt(0)
                }
            }
        })

        mDownCallback = object : DownCallback {
            override fun updateEvent(info: DownloadStatus) {
                // Only the terminal statuses are handled; progress updates fall through untouched.
                if (info is DownloadStatus.cancelled || info is DownloadStatus.completed || info is DownloadStatus.error) {
                    var id = info.data.entity.downId()
                    var isTranslation = false
                    // Recovers the item id from the download id built in onClickData. For example,
                    // "translation_abc" gives "abc" and sets isTranslation. An id with neither
                    // prefix gives an empty string, which the checks below never match.
                    val noteItemDetailsId = if (id.startsWith(KEY_DOWN_PREFIX_TRANSLATION)) {
                        id.replace(KEY_DOWN_PREFIX_TRANSLATION, "").apply {
                            isTranslation = true
                        }
                    } else {
                        if (id.startsWith(KEY_DOWN_PREFIX_THEORIGINAL)) {
                            id.replace(KEY_DOWN_PREFIX_THEORIGINAL, "")
                        } else {
                            ""
                        }
                    }

                    //只有当前处于下载等待状态时才继续处理
                    val take = mAdapter.mPhoneticTranslationPlayState
                    // A result is used only while the adapter is still in Down. A wait that was
                    // stopped or replaced by another click makes the finished download be ignored.
                    if (take !is PhoneticTranslationPlayState.Down) {
                        return
                    }
                    // Down states are created in onClickData from a non-null clicked item.
                    val noteInfoItemDetails = take.item!!
                    // A cancel or error for the awaited item drops back to Normal. Failures of
                    // other items' downloads change nothing.
                    if (info !is DownloadStatus.completed && !TextUtils.isEmpty(noteItemDetailsId) &&
                        TextUtils.equals(noteInfoItemDetails.noteItemDetailsId, noteItemDetailsId)
                    ) {
                        mAdapter.changeState("下载失败", PhoneticTranslationPlayState.Normal)
                        return
                    }
                    if (TextUtils.equals(
                            noteInfoItemDetails.noteItemDetailsId,
                            noteItemDetailsId
                        ) && !TextUtils.isEmpty(noteItemDetailsId) && info is DownloadStatus.completed
                    ) {
                        // The item is looked up again by id in the current list, since setData may
                        // have replaced it. An index outside the list yields null, which leads to
                        // the "播放失败" branch.
                        val index =
                            mAdapter.indexOfFirst(noteInfoItemDetails.noteItemDetailsId)
                        val noteInfoItemDetailsTemp = mAdapter.items.getOrNull(index)
                        if (noteInfoItemDetailsTemp is NoteInfoItemDetails) {
                            // The file is moved under a name made of the role prefix, a dot and
                            // the downloaded extension. A download at ".../x.mp3" for the
                            // translation is named "translation_.mp3", and the returned path is
                            // stored below.
                            val filePath = info.data.downloadFilePath ?: ""
                            val new = ServiceHub.getFile().moveYyfyFile(
                                filePath,
                                SceneType.PhoneticTranslation.code,
                                "" + (if (isTranslation) {
                                    KEY_DOWN_PREFIX_TRANSLATION
                                } else {
                                    KEY_DOWN_PREFIX_THEORIGINAL
                                }) + "." + FileUtils.getFileExtension(filePath),
                                noteInfoItemDetails
                            )
                            // The downloaded source file is deleted once its moved copy exists.
                            FileUtils.delete(filePath)
                            // Resetting to Normal before re-entering onClickData matters. A Down
                            // state with the same item and role would make that call treat the
                            // click as "stop waiting" and return without playing.
                            mAdapter.changeState("下载完成",PhoneticTranslationPlayState.Normal)
                            Log.e(TAG, "下载完成,开始播放 :${mAdapter.mPhoneticTranslationPlayState}")
                            // The role comes from the Down state rather than the prefix-derived
                            // flag. The new path is saved both on the list item and through the
                            // note service, so the re-entered click finds the file and plays it.
                            if (take.isTranslation) {
                                noteInfoItemDetailsTemp.targetAudioLocalPath = new
                                ServiceHub.getNote()
                                    .updateNoteTargetAudioLocalPath(
                                        noteInfoItemDetails.noteId,
                                        noteInfoItemDetails.noteItemDetailsId,
                                        new
                                    )
                                onClickData(
                                    1,noteInfoItemDetailsTemp,
                                    index
                                )
                            } else if (take.isTheOriginal) {
                                noteInfoItemDetailsTemp.audioLocalPath = new
                                ServiceHub.getNote()
                                    .updateItemAudioLocalPath(
                                        noteInfoItemDetails.noteId,
                                        noteInfoItemDetails.noteItemDetailsId,
                                        new
                                    )
                                onClickData(0,
                                    noteInfoItemDetailsTemp,
                                    index
                                )
                            }
                        } else {
                            mAdapter.changeState("播放失败",PhoneticTranslationPlayState.Normal)
                        }
                    }
                }

            }

        }
    }

    fun setData(noteInfo: NoteInfo, dataList: List<NoteInfoItemDetails>) {
        mAdapter.setNoteInfo(noteInfo)

        val arrayList = java.util.ArrayList<NoteInfoItemDetails>()
        for (noteInfoItemDetails in dataList) {
            noteInfoItemDetails.notesScene = noteInfo.noteScene
            if (noteInfoItemDetails.details.isNullOrEmpty() || noteInfoItemDetails.translation.isNullOrEmpty()) {
                continue
            }
            arrayList.add(noteInfoItemDetails)
        }
        mAdapter.setItems(arrayList)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * The number of the last synthesis chunk received; -1 before any has arrived.
     * onSpeechSynthesis compares the next chunk number against it.
     */
    private var lastNum = -1
    /**
     * Toggles playback for one item and role. If that pair is already playing or waiting, it
     * stops. Otherwise it stops whatever else is active and starts the new pair from a file, a
     * download or synthesis.
     */
    internal fun onClickData(id: Int, t: NoteInfoItemDetails, position: Int) {
        mPhoneticTranslationPlayState = null
        val player = mPlayer ?: return
        // Captured before any state reset, so the synthesis coroutine knows something was active
        // and can end it first.
        val play = mAdapter.isPlay() || mAdapter.isDown()
        // Playing the same item with the same role turns playback off. With the other role it
        // stops and falls through to play that side. A different item is reset and then played.
        if (mAdapter.mPhoneticTranslationPlayState is PhoneticTranslationPlayState.Play) {
            player.stopPlay()
            val take = mAdapter.mPhoneticTranslationPlayState as PhoneticTranslationPlayState.Play
            if (TextUtils.equals(take.item?.noteItemDetailsId, t.noteItemDetailsId)) {
                mAdapter.changeState("停止播放", PhoneticTranslationPlayState.Normal)
                if (take.role == id) {
                    return
                }
            } else {
                mAdapter.changeState("id 对不上", PhoneticTranslationPlayState.Normal)
            }
        } else if (mAdapter.mPhoneticTranslationPlayState is PhoneticTranslationPlayState.Down) {
            player.stopPlay()
            val take = mAdapter.mPhoneticTranslationPlayState as PhoneticTranslationPlayState.Down
            if (!TextUtils.equals(take.item?.noteItemDetailsId, t.noteItemDetailsId)) {
                mAdapter.changeState("id 对不上2", PhoneticTranslationPlayState.Normal)
            } else {
                if (take.role == id) {
                    mAdapter.changeState("停止等待", PhoneticTranslationPlayState.Normal)
                    return
                } else {
                    mAdapter.changeState("不是同一个角色", PhoneticTranslationPlayState.Normal)
                }
            }
        } else {
            player.stopPlay()
        }

        // Role 0 plays the original recording and role 1 the translated one. Any other id yields
        // an empty path and goes straight to the fallbacks.
        val audit = when (id) {
            0 -> t.audioLocalPath ?: ""
            1 -> t.targetAudioLocalPath ?: ""
            else -> ""
        }
        //判断给出的路径是否有效。
        if (!TextUtils.isEmpty(audit) && FileUtils.isFileExists(audit)) {
            mAdapter.changeState("path 播放", PhoneticTranslationPlayState.Play(t, position, id))
            player.prepare(this, audit, t.noteItemDetailsId,id)
            return
        } else {
            //有可能是下载出来的
            val downKey = when (id) {
                0 -> t.audioDownKey ?: ""
                1 -> t.targetAudioDownKey ?: ""
                else -> ""
            }
            if (!TextUtils.isEmpty(downKey)) {
                // Runs only if a lifecycle owner is found, yet the method returns in either case.
                // A null or empty URL leaves the state unchanged. The download id's prefix and
                // item id are exactly what the callback parses back.
                findViewTreeLifecycleOwner()?.lifecycleScope?.launchTry {
                    ModelManager.noteInteractor().down(downKey).getOrNull().run {
                        val url = this ?: ""
                        if (!TextUtils.isEmpty(url)) {
                            mAdapter.changeState(
                                "下载",
                                PhoneticTranslationPlayState.Down(t, position, id)
                            )
                            DownManger.startDown(
                                DownloadParentBean(
                                    (if (id == 1) KEY_DOWN_PREFIX_TRANSLATION else KEY_DOWN_PREFIX_THEORIGINAL) + t.noteItemDetailsId,
                                    url
                                ), mDownCallback
                            )
                        }
                    }
                }
                return
            } else {
                // 播报所用的语言，为空则不播报
                val content = when (id) {
                    0 -> {
                        if (TextUtils.isEmpty(t.details)) {
                            return
                        }
                        if (TextUtils.isEmpty(t.sourceLanguage?.langCode ?: "")) {
                            return
                        }
                        t.sourceLanguage?.langCode
                    }
                    1 -> {
                        if (TextUtils.isEmpty(t?.translation)) {
                            return
                        }
                        if (TextUtils.isEmpty(t.targetLanguage?.langCode ?: "")) {
                            return
                        }
                        t.targetLanguage?.langCode
                    }
                    else -> ""
                }
                // Waiting for synthesis reuses the Down state. A repeat click on the same item and
                // role then stops the wait, and incoming chunks are matched by item.
                mAdapter.changeState("tts",PhoneticTranslationPlayState.Down(t, position, id))
                val lifecycleScope = this.findViewTreeLifecycleOwner()
                // Cancels any earlier synthesis coroutine so that only the latest click's request
                // runs.
                mTTsJob?.cancel()
                // Any exception in the coroutine shows a toast and returns the adapter to Normal.
                mTTsJob = lifecycleScope?.lifecycleScope?.launchTry(handler = ErrorCoroutineExceptionHandler{
                    showToast(TranslateExt.getTranslate(R.string.broadcast_error_355eb9))
                    Log.e(TAG, "播报错误？")
                    mAdapter.changeState("播报错误1",PhoneticTranslationPlayState.Normal)
                }) {
                    // If audio was playing or a download was being awaited at click time,
                    // StarrySky gets an end event, then a one-second wait, before the local player
                    // is stopped.
                    if (play) {
                        StarrySky.sendEndEvent()
                        delay(1000)
                        //停止本地播放
                        mPlayer?.stopPlay()
                    }
                    // Recording is turned off and this view is set as the listener, which routes
                    // results to onStarryState.
                    StarrySky.init(lifecycleScope, SceneType.SpeechSynthesis) {
                        initSoundRecording = false
                        listener = this@PhoneticTranslationRecyclerView
                    }
                    // The origin language is set only when the item has one.
                    t.sourceLanguage?.let { StarrySky.setOriginLanguageBean(it) }
                    delay(100)
                    // The item id sent with the text comes back as synthesis.id, and
                    // onSpeechSynthesis uses it to match chunks to the waiting item.
                    when (id) {
                        0 -> {
                            if (!TextUtils.isEmpty(t.details)) {
                                StarrySky.sendYyhcMessage(
                                    t.noteItemDetailsId, t.details!!,
                                    t.sourceLanguage?.langCode ?: ""
                                )
                            }
                        }
                        1 -> {
                            if (!TextUtils.isEmpty(t?.translation)) {
                                StarrySky.sendYyhcMessage(
                                    t.noteItemDetailsId, t.translation!!,
                                    t.targetLanguage?.langCode ?: ""
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The running synthesis coroutine. It is cancelled on each new synthesis click and when the
     * view detaches.
     */
    private var mTTsJob: Job? = null

    /**
     * Cancels pending synthesis and passes this listener to StarrySky.reRemove under the
     * "phoneticTranslation" key, so results stop arriving after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mTTsJob?.cancel()
        StarrySky.reRemove("phoneticTranslation", this)
    }

    /**
     * A failure resets the adapter to Normal. Synthesis chunks are handled on the main thread
     * because they touch the adapter and the player.
     */
    override fun onStarryState(state: StarrySkyState) {
        if (state is StarrySkyState.OnFailed) {
            mAdapter.changeState("OnFailed",PhoneticTranslationPlayState.Normal)
        }
        when (state) {
            is StarrySkyState.SpeechSynthesis -> ThreadUtils.runOnUiThread { onSpeechSynthesis(state) }
        }
    }

    private fun onSpeechSynthesis(
        synthesis: StarrySkyState.SpeechSynthesis
    ) {
        // A gap in numbering is only logged, and the chunk is still used. With lastNum 2 and num
        // 4, the message is logged and lastNum becomes 4.
        if (lastNum + 1 != synthesis.num) {
            Log.e(
                TAG,
                "语音接收的不完整。 " + lastNum + "  " + synthesis.num
            )
        }
        lastNum = synthesis.num
        val list = synthesis.result

        val star2 = synthesis.id
        val take = mAdapter.mPhoneticTranslationPlayState

        // Normal means the user stopped or nothing is pending, so the player is stopped and the
        // chunk dropped.
        if (take is PhoneticTranslationPlayState.Normal) {
            Log.e(TAG, "onSpeechSynthesis  isNormal")
            mPlayer?.stopPlay()
            return
        }
        // Chunks for any item other than the one in the adapter state are ignored.
        if (!TextUtils.equals(
                take.item?.noteItemDetailsId,
                synthesis.id
            )
        ) {
            Log.e(TAG, "onSpeechSynthesis no find  ")
            return
        }
        // A timeout for the current item ends the wait with Normal, and the chunk is not played.
        if (synthesis.isTimeOut) {
            if (TextUtils.equals(
                    take.item?.noteItemDetailsId,
                    synthesis.id
                )
            ) {
                mAdapter.changeState("2222",PhoneticTranslationPlayState.Normal)
            }
            Log.e(TAG, "onSpeechSynthesis  isTimeOut")
            return
        }
        val index = mAdapter.indexOfFirst(star2)

        val noteInfoItemDetails =
            mAdapter.items.getOrNull(index)

        if (noteInfoItemDetails !is NoteInfoItemDetails) {
            Log.e(TAG, "onSpeechSynthesis  noteInfoItemDetails==null")
            return
        }
        // The role comes from whichever Play or Down state is current. Any other state gives -1
        // and the chunk is dropped.
        val role = when (take) {
            is PhoneticTranslationPlayState.Play -> {
                (take as PhoneticTranslationPlayState.Play).role
            }
            is PhoneticTranslationPlayState.Down -> {
                (take as PhoneticTranslationPlayState.Down).role
            }
            else -> {
                -1
            }
        }
        if (role == -1) {
            Log.e(TAG, "onSpeechSynthesis  role==-1")
            return
        }
        // The note id comes from the NoteInfo passed to setData. Before that call, or with an
        // empty id, chunks are dropped.
        var noteId = mAdapter.noteInfo?.noteId
        if (TextUtils.isEmpty(noteId)) {
            return
        }
        // Recorded at view level so that refresh can restore the Play state later.
        mPhoneticTranslationPlayState = PhoneticTranslationPlayState.Play(noteInfoItemDetails, index, role)
        mPlayer?.onSpeechSynthesis(
            this,
            noteId!!,
            noteInfoItemDetails.noteItemDetailsId,
            role, list, lastNum
        )
    }

    /**
     * The same player goes to the adapter, so the rows and this view act on one instance.
     */
    fun setPlayer(player: PTNotePlayer) {
        this.mPlayer = player
        mAdapter.setPlayer(player)
    }

    /**
     * Pushes the view-level state into the adapter unless the adapter is already playing. After
     * any click, the field stays null until a synthesis chunk is accepted, so refresh does nothing
     * in that window.
     */
    fun refresh() {
        if (mPhoneticTranslationPlayState !=null && mAdapter.mPhoneticTranslationPlayState !is PhoneticTranslationPlayState.Play){
            mAdapter.changeState("1111",mPhoneticTranslationPlayState!!)
        }
    }

    companion object{
        /**
         * These prefixes tag download ids by role and also form the stored file names.
         */
        const val KEY_DOWN_PREFIX_TRANSLATION = "translation_"
        const val KEY_DOWN_PREFIX_THEORIGINAL = "theOriginal_"

        const val TAG = "PhoneticTranslation"
    }


}
