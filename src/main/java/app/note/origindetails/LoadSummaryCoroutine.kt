/*
 * Decides whether to offer the summary template picker for the note currently shown in the
 * fragment. loadSummary stops early when the note id is empty, when the cache interface reports
 * the picker as already shown for that id, or when the note is in error. Otherwise it looks for an
 * existing summary. After showing the picker, the note id is passed to saveShowSummarizeDialog on
 * that same cache interface.
 */
package app.note.origindetails

import android.text.TextUtils
import app.note.ui.ActivityCompanion
import com.galtavo.entity.note.SummarizeBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.note.AudioSummaryRequester
import com.galtavo.transaient.ui.noteV2.origin.OfflineRecordNoteOriginDetailsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载摘要数据
 */
suspend fun loadSummary(fragment: OfflineRecordNoteOriginDetailsFragment) {
    val noteInfo = fragment.noteDetailsRequest.noteInfo.value
    val noteId = noteInfo?.noteId
    if (TextUtils.isEmpty(noteId)) {
        return
    }
    if (ServiceHub.cacheInterface.isShowSummarizeDialog(noteId!!)) {
        return
    }
    if (noteInfo!!.isErrorProcess) {
        return
    }

    val summarize: SummarizeBean? =
        ServiceHub.getSummarize().findCurrentSummarize(fragment.noteDetailsRequest.noteInfo.value)
    // The picker opens only when no summary exists and no template has been chosen yet. The dialog
    // work is switched to the main dispatcher because it touches the activity and views.
    if (summarize == null && fragment.audioSummaryViewModel.templateData == null) {
        withContext(Dispatchers.Main) {
            showSummarizeDialog(fragment, noteId)
        }
    }
}

/** Opens the summary template picker for the note and stores that it was offered. */
private fun showSummarizeDialog(fragment: OfflineRecordNoteOriginDetailsFragment, noteId: String) {
    // Type 0 makes the callback treat the picker's result as the chosen template.
    ActivityCompanion.show(fragment.requireActivity(), null, OriginDetailsCallback(fragment, 0))
    ServiceHub.getCacheInterface().saveShowSummarizeDialog(noteId)
}
