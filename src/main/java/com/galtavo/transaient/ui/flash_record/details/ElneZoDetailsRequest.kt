/*
 * Turns detail-screen events into coroutines and forwards every page-state call to a
 * PageStateViewModel. The view layer sends an AppEvent through the MviDispatcher. onHandle picks a
 * branch by the event's type and launches the matching helper, passing it this dispatcher and the
 * event. noteInfo is shared state: rename, to-do creation, content save and to-do save are dropped
 * while it is null, but details, translate, download and image upload run without it.
 * updateDetails publishes an EditState to observers of detailsLiveData.
 */
package com.galtavo.transaient.ui.flash_record.details

import androidx.lifecycle.MutableLiveData
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import kotlinx.coroutines.CoroutineExceptionHandler
import app.insets.showToast
import com.galtavo.transaient.ui.page.PageStateViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher
import app.reflect.CompatUtils
import app.error.RequestHelper
import app.elnezo.details.AppEvent
import app.elnezo.details.createTodoCoroutine
import app.elnezo.details.DefaultRequestState
import app.elnezo.details.downloadTodoTextCoroutine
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
import app.elnezo.details.saveTitleCoroutine
import app.elnezo.details.SaveTitleCoroutine2
import app.elnezo.details.TodoTextSaver
import app.elnezo.details.translateCoroutine
import app.ble.notify.CoroutineErrorHandler
import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.LoadingDialog
import app.loadstate.LoadingPageState
import app.loadstate.StatefulView
import app.loadstate.ExceptionPage

class ElneZoDetailsRequest : MviDispatcher<AppEvent>(), StatefulView {

    /**
     * Holds the actual page state. Each StatefulView override below only forwards to it, so this
     * class keeps no page state of its own.
     */
    val pageState = PageStateViewModel()

    /**
     * It is set only through updateDetails in this class. Because that assigns value rather than
     * posting it, updateDetails must be called on the main thread.
     */
    val detailsLiveData: MutableLiveData<EditState> = MutableLiveData()
    @JvmField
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

    override fun showExPage(exceptionPage: ExceptionPage) {
        pageState.showExPage(exceptionPage)
    }

    override fun showFinish() {
        pageState.showFinish()
    }

    override fun showIdle() {
        pageState.showIdle()
    }

    override fun showNetError() {
        pageState.showNetError()
    }

    /**
     * Only the first matching branch runs, and an event of none of these types is ignored. Each
     * branch launches into the scope CompatUtils.getViewModelScope returns for this dispatcher,
     * and this method returns without waiting for the work.
     */
    override fun onHandle(event: AppEvent) {
        if (event is RequestDetailsEvent) {
            RequestHelper.launchDefault(CompatUtils.getViewModelScope(this)) { NoteInfoRefresher(this@ElneZoDetailsRequest, event).refresh(null) }
        } else if (event is RequestRenameEvent) {
            // Returning here drops the event silently: no coroutine starts and no toast is shown.
            noteInfo ?: return
            // A failed rename shows the modification-failed toast, and the exception itself is
            // discarded.
            RequestHelper.launchWithContext(
                CompatUtils.getViewModelScope(this),
                CoroutineExceptionHandler { _, _ -> showToast(CompatUtils.getStringRes(R.string.modification_failed_5badb3)) }
            ) { saveTitleCoroutine(this@ElneZoDetailsRequest, event) }
        } else if (event is RequestToDoEvent) {
            noteInfo ?: return
            RequestHelper.launchWithContext(
                CompatUtils.getViewModelScope(this),
                CoroutineErrorHandler(13)
            ) { createTodoCoroutine(this@ElneZoDetailsRequest, event) }
        } else if (event is RequestTranslateEvent) {
            // Unlike rename and to-do creation, translation has no noteInfo guard.
            RequestHelper.launchWithContext(
                CompatUtils.getViewModelScope(this),
                CoroutineErrorHandler(14)
            ) { translateCoroutine(this@ElneZoDetailsRequest, event) }
        } else if (event is DefaultRequestState){
            // launchDefault gets no exception handler here, as in the details branch.
            RequestHelper.launchDefault(
                CompatUtils.getViewModelScope(this)
            ) { downloadTodoTextCoroutine(this@ElneZoDetailsRequest, event) }
        } else if (event is RequestSaveContentEvent) {
            noteInfo ?: return
            RequestHelper.launchWithContext(
                CompatUtils.getViewModelScope(this),
                CoroutineErrorHandler(15)
            ) { SaveTitleCoroutine2(this@ElneZoDetailsRequest, event).save() }
        } else if (event is RequestSaveToDoEvent) {
            noteInfo ?: return
            RequestHelper.launchWithContext(
                CompatUtils.getViewModelScope(this),
                CoroutineErrorHandler(16)
            ) { TodoTextSaver(this@ElneZoDetailsRequest, event).save(null) }
        } else if (event is RequestSaveElneZoImageEvent) {
            // The dialog is shown before the launch so it is visible while the upload runs. If the
            // upload throws, the handler only cancels loading and shows no toast.
            showLoading(LoadingDialog(CompatUtils.getStringRes(R.string.uploading)))
            RequestHelper.launchWithContext(
                CompatUtils.getViewModelScope(this),
                CoroutineExceptionHandler { _, _ -> cancelLoading() }
            ) { ImageUploader(event.url, this@ElneZoDetailsRequest, event).upload() }
        }
    }




}
