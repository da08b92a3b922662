package app.note.dialog

import android.content.Context
import app.drawable.DrawableBuilder
import app.insets.showToast
import app.note.upload.NoteSynchronizer
import app.reflect.CompatUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.SummarizeBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.error.ErrorCoroutineExceptionHandler
import com.galtavo.transaient.ui.note.dialog.ExportNoteV2Dialog
import com.zenderex.loading.dialog.LoadingDialog

/**
 * The steps of the export under the names its launcher, dialog and rows call them by: the note's
 * look-ups (QueryNoteSuspend, NoteInfoSuspend), the dialog's opening (ShowExportDialogSuspend,
 * ShowExportDialogWithLoadingSuspend), the audio download, the launcher's error handler and the
 * rows' colours.
 */

/** The stored note of this note's id, or null when it has no id or none is stored. */
fun NoteInfo.queryNote(): NoteInfo? = if (noteId.isNullOrEmpty()) null else ServiceHub.getNote().queryNote(noteId)

/** A flash note is exported as it is. */
fun NoteInfo.fetchNoteInfo(): NoteInfo = this

fun Context.showExportDialog(noteInfo: NoteInfo?, summary: SummarizeBean?) =
    ExportNoteV2Dialog(this, noteInfo!!, summary).show()

/** Opens the dialog, then dismisses the "exporting" loading dialog. */
fun Context.showExportDialogWithLoading(noteInfo: NoteInfo, summary: SummarizeBean?) {
    ExportNoteV2Dialog(this, noteInfo, summary).show()
    LoadingDialog.dismiss()
}

/** Downloads the note's audio from url into the note's folder; the saved path, or "". */
suspend fun downLoadFile(noteInfo: NoteInfo, url: String): String = NoteSynchronizer.down(noteInfo, url)

/** A failed start of the export (other than a cancellation) says so and ends the loading dialog. */
internal fun ExportErrorHandler() = ErrorCoroutineExceptionHandler { _, _ ->
    ThreadUtils.runOnUiThread {
        showToast(CompatUtils.getStringRes(R.string.export_failed_dd51ab))
        LoadingDialog.dismiss()
    }
}

fun DrawableBuilder.setUnselectedColor(color: Int) = setNormalTextColor(color)

fun DrawableBuilder.toColorStateList() = buildColorStateList()

fun DrawableBuilder.setGradient(startColor: Int, endColor: Int) = setGradientColors(startColor, endColor)
