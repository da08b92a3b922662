package com.galtavo.transaient.ui.flash_record.details

import androidx.lifecycle.MutableLiveData
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.UploadErrorHandler
import com.galtavo.transaient.ui.page.PageStateViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher
import app.reflect.CompatUtils
import app.error.RequestHelper
import app.elnezo.details.AppEvent
import app.elnezo.details.CreateTodoCoroutine
import app.elnezo.details.DefaultRequestState
import app.elnezo.details.DownloadTodoTextCoroutine
import app.elnezo.details.EditState
import app.elnezo.details.ImageUploader
import app.elnezo.details.NoteInfoRefresher
import app.elnezo.details.RequestDetailsEvent
import app.elnezo.details.RequestRenameEvent
import app.elnezo.details.RequestSaveContentEvent
import app.elnezo.details.RequestSaveElneZoImageEvent
import app.elnezo.details.RequestSaveToDoEvent
import app.elnezo.details.RequestToDoEvent
import app.elnezo.details.RequestTranslateEvent
import app.elnezo.details.SaveTitleCoroutine
import app.elnezo.details.SaveTitleCoroutine2
import app.elnezo.details.TodoTextSaver
import app.elnezo.details.TranslateCoroutine
import handler.CoroutineErrorHandler
import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.LoadingDialog
import app.loadstate.LoadingPageState
import app.loadstate.StatefulView
import app.tws.RequestErrorHandler

/**
 * Forwards page-state calls to pageState and turns each AppEvent into a coroutine on this object's
 * view-model scope.
 */
class ElneZoDetailsRequest : MviDispatcher<AppEvent>(), StatefulView {

    val pageState = PageStateViewModel()

    val detailsLiveData: MutableLiveData<EditState> = MutableLiveData()
    var noteInfo: NoteInfo? = null
    var hasPendingNote: Boolean = false

    override fun cancelLoading() {
        pageState.cancelLoading()
    }

    fun updateDetails(details: EditState) {
        detailsLiveData.value = details
    }

    override fun showEmptyPage(state: EmptyPageState) {
        pageState.showEmptyPage(state)
    }

    override fun showError(state: ErrorPageState) {
        pageState.showError(state)
    }

    override fun showLoading(state: LoadingPageState) {
        pageState.showLoading(state)
    }

    override fun showSuccess() {
        pageState.showSuccess()
    }

    /**
     * Events that match no branch are ignored.
     */
    override fun onHandle(event: AppEvent) {
        if (event is RequestDetailsEvent) {
            RequestHelper.launchDefault(CompatUtils.getViewModelScope(this), NoteInfoRefresher(this, event, null))
        } else if (event is RequestRenameEvent) {
            // Rename, to-do, save-content and save-to-do events return without doing anything
            // while noteInfo is null, so they only run once a note has been set.
            noteInfo ?: return
            RequestHelper.launchWithContext(
                CompatUtils.getViewModelScope(this),
                RequestErrorHandler(this, event),
                SaveTitleCoroutine(this, event, null)
            )
        } else if (event is RequestToDoEvent) {
            noteInfo ?: return
            RequestHelper.launchWithContext(
                CompatUtils.getViewModelScope(this),
                CoroutineErrorHandler(13),
                CreateTodoCoroutine(this, event, null)
            )
        } else if (event is RequestTranslateEvent) {
            // Translate and DefaultRequestState events run whether or not noteInfo is set.
            RequestHelper.launchWithContext(
                CompatUtils.getViewModelScope(this),
                CoroutineErrorHandler(14),
                TranslateCoroutine(this, event, null)
            )
        } else if (event is DefaultRequestState){
            RequestHelper.launchDefault(
                CompatUtils.getViewModelScope(this), DownloadTodoTextCoroutine(this, event, null)
            )
        } else if (event is RequestSaveContentEvent) {
            noteInfo ?: return
            RequestHelper.launchWithContext(
                CompatUtils.getViewModelScope(this),
                CoroutineErrorHandler(15),
                SaveTitleCoroutine2(this, event, null)
            )
        } else if (event is RequestSaveToDoEvent) {
            noteInfo ?: return
            RequestHelper.launchWithContext(
                CompatUtils.getViewModelScope(this),
                CoroutineErrorHandler(16),
                TodoTextSaver(this, event, null)
            )
        } else if (event is RequestSaveElneZoImageEvent) {
            // The uploading dialog is shown before the upload starts, so it is already visible if
            // the launch fails at once.
            showLoading(LoadingDialog(CompatUtils.getStringRes(R.string.uploading)))
            RequestHelper.launchWithContext(
                CompatUtils.getViewModelScope(this),
                UploadErrorHandler(this),
                ImageUploader(event.url, this, event, null)
            )
        }
    }




}
