/*
 * Holds the state of the note details screen and carries out its requests. The current note, the
 * screen's note state and translation results live in LiveData. Note updates are published on the
 * UI thread, and changeNoteInfo debounces bursts of edits. onHandle turns each request into a
 * save, upload and global event, or into a coroutine in the view-model scope that runs a loader or
 * translation lambda with this object. loadNote fetches a note from the sample cache, local
 * storage or sync.
 */
package com.galtavo.transaient.ui.note


import app.reflect.getStringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.error.RequestHelper
import app.error.WrappedException
import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.ExceptionPage
import app.loadstate.ExtraState
import app.loadstate.LoadingPageState
import app.loadstate.StatefulView
import app.note.NoteDetailsLoader
import app.note.NoteDetailsViewModel
import app.note.NoteTranslateLambda
import app.note.OfflineTranslateLoader
import app.note.RequestDetailsEvent
import app.note.RequestOfflineTranslateEvent
import app.note.RequestTranslateEvent
import app.note.RequestUpdateNoteEvent
import app.note.UploadStatusListener
import app.note.upload.NoteSynchronizer
import app.note.upload.UploadManager
import app.note2.NoteDetailsState
import app.note2.NormalNoteDetailsStatus
import app.phonetic.DispatchRunnable
import app.reflect.CompatUtils
import app.loadstate.ErrorInfo
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteTranslateBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.event.GlobalEvent
import com.galtavo.transaient.ui.page.PageStateViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.concurrent.CancellationException
import java.io.Serializable

class NoteDetailsRequest : MviDispatcher<NoteDetailsViewModel>(),StatefulView {
    val pageState = PageStateViewModel()
    @JvmField
    val noteStateData = MutableLiveData<NoteDetailsState>(NormalNoteDetailsStatus(0))
    val noteState : LiveData<NoteDetailsState> get() = noteStateData

    @JvmField
    val noteInfoData = MutableLiveData<NoteInfo>()
    val noteInfo : LiveData<NoteInfo> get() = noteInfoData

    val translateData = MutableLiveData<Any?>()
    val translateResult: LiveData<Any?> get() = translateData

    /** The debounced change: it publishes the last note and tag that changeNoteInfo stored. */
    private val pendingUpdate = object : Runnable {
        var data: NoteInfo? = null
        var extra: String? = null
        override fun run() {
            // Nothing is published while data is null, which is the state after onCleared.
            data?.let { publishNoteInfo(it, extra) }
        }
    }

    var translateNote: NoteTranslateBean? = null
    var language: LanguageBean? = null

    fun publishNoteInfo(noteInfo: NoteInfo,from:String?){
        Log.e("NoteDetailsRequest", "from:${from}   changeNoteInfo: $noteInfo")
        ThreadUtils.runOnUiThread(DispatchRunnable(0x06, this, noteInfo))
    }

    // The first change is published at once, later ones are debounced by 500 ms
    fun changeNoteInfo(noteInfo: NoteInfo,from: String?) {
        // data is set on the first call and cleared only in onCleared. Example: calls at 0, 100
        // and 300 ms publish the first note at 0 and the third at 800 ms; the second is never
        // published.
        if (pendingUpdate.data == null) {
            pendingUpdate.data = noteInfo
            pendingUpdate.extra = from
            publishNoteInfo(noteInfo, from)
            return
        }
        pendingUpdate.data = noteInfo
        pendingUpdate.extra = from
        val mainHandler = ThreadUtils.getMainHandler()
        // Removing the queued runnable restarts the 500 ms wait on each call, so only the latest
        // stored note is published.
        mainHandler.removeCallbacks(pendingUpdate)
        ThreadUtils.runOnUiThreadDelayed(pendingUpdate, 500)
    }

    /** Stores the note and shows it, under the given tag. */
    fun saveNote(noteInfo: NoteInfo, from: String) {
        // The note is stored right away, with no debounce, even when the screen update is
        // debounced.
        ServiceHub.getNote().saveNote(noteInfo, from)
        changeNoteInfo(noteInfo, from)
    }

    fun postNoteState(state: NoteDetailsState){
        noteStateData.postValue(state)
    }

    override fun onCleared() {
        // The queued publish is removed and its data cleared, so nothing is published after the
        // view model is cleared.
        val mainHandler = ThreadUtils.getMainHandler()
        mainHandler.removeCallbacks(pendingUpdate)
        pendingUpdate.data = null
        pendingUpdate.extra = null
        super.onCleared()
    }

    override fun onHandle(intent: NoteDetailsViewModel) {
        when (intent){
            is RequestUpdateNoteEvent -> {
                val noteInfo = intent.noteInfo
                // The preview is the first item's details, or null when the note has no items.
                val preview = noteInfo.noteInfoItemDetails.getOrNull(0)?.details
                noteInfo.preview = preview
                ServiceHub.getNote().saveNote(noteInfo,getStringRes(R.string.note_detail_page_updates_data_1e2587))
                // Only notes in edit mode are submitted for upload, but every update is saved and
                // announced through GlobalEvent.
                if (noteInfo.isEditModel) {
                    UploadManager.instance.submit(noteInfo, UploadStatusListener())
                }
                GlobalEvent.postNoteEvent(NoteOperateEventType.UpdateUploadStateNote(noteInfo))
            }
            is RequestTranslateEvent -> {
                RequestHelper.launchDefault(CompatUtils.getViewModelScope(this)) { NoteTranslateLambda(intent, this@NoteDetailsRequest).invoke() }
            }
            is RequestDetailsEvent -> {
                // Only the details load gets a handler that shows an error page; the two
                // translation branches use launchDefault.
                RequestHelper.launchWithContext(
                    CompatUtils.getViewModelScope(this),
                    detailsErrorHandler
                ) { NoteDetailsLoader(intent, this@NoteDetailsRequest).invoke() }
            }
            is RequestOfflineTranslateEvent -> {
                RequestHelper.launchDefault(CompatUtils.getViewModelScope(this)) {
                    OfflineTranslateLoader(intent, this@NoteDetailsRequest).invoke()
                }
            }
        }
    }


    /** A failed details load shows the error page with the failure's message. */
    private val detailsErrorHandler = CoroutineExceptionHandler { _, t ->
        if (t is CancellationException || t.cause is CancellationException) return@CoroutineExceptionHandler
        val cause = WrappedException(null, RequestHelper.toAppException(t), 1)
        // The error is posted to the UI thread because the handler may run off the main thread.
        ThreadUtils.runOnUiThread { showError(ErrorInfo(cause.message, null, cause, 2)) }
    }

    override fun showEmptyPage(emptyState: EmptyPageState) = pageState.showEmptyPage(emptyState)

    override fun showError(errorState: ErrorPageState) = pageState.showError(errorState)

    /**
     * Unlike the other calls, an exception page is sent as an ExtraState result rather than
     * through its own method.
     */
    override fun showExPage(exceptionPage: ExceptionPage) = pageState.postResult(ExtraState(exceptionPage))

    override fun showLoading(loadingState: LoadingPageState) = pageState.showLoading(loadingState)

    override fun showSuccess() = pageState.showSuccess()

    override fun cancelLoading() = pageState.cancelLoading()

    override fun showFinish() = pageState.showFinish()

    override fun showIdle() = pageState.showIdle()

    override fun showNetError() = pageState.showNetError()

    suspend fun loadNote(noteInfo: NoteInfo): Serializable {
        // Sample notes come from the cache, or from a newly built sample when none is cached.
        // Local notes are read by ID, and a missing one fails with the retrieval error. All other
        // notes wait for sync.
        if (noteInfo.isSample) {
            return ServiceHub.getCacheInterface().getSampleNote() ?: NoteInfo.createSampleNote()
        } else if (noteInfo.isLocalNote) {
            val queryNote = ServiceHub.getNote().queryNote(noteInfo.noteId)
                ?: throw WrappedException(getStringRes(R.string.note_retrieval_failed_7801a6), null, 2)
            return queryNote
        }
        val result = NoteSynchronizer.awaitNoteSync(noteInfo)
        if (result.isFailure) {
            // A failed sync rethrows its own exception, or the retrieval error when it carries
            // none.
            throw result.exceptionOrNull() ?: WrappedException(getStringRes(R.string.note_retrieval_failed_7801a6), null, 2)
        }
        return result.getOrNull()!!
    }
}
