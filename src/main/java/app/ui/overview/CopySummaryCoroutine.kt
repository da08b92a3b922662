/*
 * Copies the current note's summary text to the clipboard, then shows a toast; with no summary or
 * null content it copies an empty string and still shows the toast.
 */
package app.ui.overview

import app.insets.showToast
import app.reflect.CompatUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment

suspend fun copySummary(fragment: OfflineRecordNoteOverviewFragment) {
    val summarizeBean = ServiceHub.getSummarize().findCurrentSummarize(fragment.getNoteDetailsRequest().noteInfo.value)
    val content = summarizeBean?.content ?: ""
    ClipboardUtils.copyText(content)
    showToast(CompatUtils.getStringRes(R.string.copied_to_clipboard_4fb42e))
}
