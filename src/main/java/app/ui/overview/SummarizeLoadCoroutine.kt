/*
 * Decides what the overview shows when a summary is needed, checking in order for a data error, an
 * existing summary, an already chosen template, and finally fetching the template list. UI work is
 * switched onto the main thread, while lookups and the template request run in the caller's
 * context.
 */
package app.ui.overview

import android.text.TextUtils
import app.loadstate.ExtraState
import app.loadstate.LoadingPage
import app.loadstate.SummarizeErrorCallback
import com.galtavo.transaient.ui.noteV2.IOfflineNoteActivity as NoteDetailsHost
import app.reflect.CompatUtils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun summarizeLoad(fragment: OfflineRecordNoteOverviewFragment) {
    val currentNoteInfo = fragment.getNoteDetailsRequest().noteInfo.value
    val noteId = currentNoteInfo?.noteId
    
    // A missing note info also lands here, since its null noteId counts as empty.
    if ((currentNoteInfo != null && currentNoteInfo.isErrorProcess()) || TextUtils.isEmpty(noteId)) {
        withContext(Dispatchers.Main) { fragment.showExPage(SummarizeErrorCallback(CompatUtils.getStringRes(R.string.data_error_105099))) }
        return
    }
    
    val summarizeBean = ServiceHub.getSummarize().findCurrentSummarize(fragment.getNoteDetailsRequest().noteInfo.value)

    // An existing summary is shown directly, skipping the loading page and any template request.
    if (summarizeBean != null) {
        withContext(Dispatchers.Main) {
            LoadSummaryCoroutine(fragment, summarizeBean, null).invokeSuspend(Unit)
        }
        return 
    }
    
    val currentState = fragment.getCurrentPageState()
    Log.e("xxxxxxxxxxxx", "sssssssss currentCallback=" + (currentState?.layout?.getCurrentCallback()))

    // The loading page is shown before the template check and the network request, on the main thread: each page
    // shown reloads the page's views (its state callback).
    withContext(Dispatchers.Main) { fragment.showView(ExtraState(LoadingPage)) }
    
    // Template data is set by the template path of OverviewEventHandler; with it present the
    // choice is confirmed rather than fetching the template list.
    if (fragment.getAudioSummaryRequester().templateData != null) {
        withContext(Dispatchers.Main) {
            ConfirmTemplateCoroutine(fragment, null).invokeSuspend(Unit)
        }
        return
    }
        
    val templates = ServiceHub.getHttp().note().getAiSummarizeTemplate()
    
    val activity = fragment.getActivity()
    // The result is shown only if this fragment is still the host activity's current fragment,
    // matched by tag; otherwise the fetched templates are dropped.
    if (activity is NoteDetailsHost) {
        val tag = fragment.getTag()!!
        if (TextUtils.equals((activity as OfflineNoteDetailsActivity).currentFragment?.getTag(), tag)) {
            if (templates.isFailure) {
                withContext(Dispatchers.Main) {
                    ShowErrorCoroutine(fragment, templates, null).invokeSuspend(Unit)
                }
            } else {
                withContext(Dispatchers.Main) {
                    ShowTemplateDialogCoroutine(fragment, templates, null).invokeSuspend(Unit)
                }
            }
        }
    }
}
