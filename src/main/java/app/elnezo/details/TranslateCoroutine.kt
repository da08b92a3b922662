/*
 * Requests a translation of the current note into the event's language code from the note HTTP
 * service. If the returned note has non-empty target text, it replaces the request's note, the
 * event is posted and a success toast shown; otherwise a failure toast appears. The loading dialog
 * is dismissed after either outcome, but the function returns before any of this when there is no
 * note.
 */
package app.elnezo.details

import android.text.TextUtils
import app.insets.showToast
import app.reflect.CompatUtils
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsRequest
import com.zenderex.loading.dialog.LoadingDialog

suspend fun translateCoroutine(elneZoRequest: ElneZoDetailsRequest, result : AppEvent) {
    if (elneZoRequest.noteInfo == null) {
        return
    }
    //调用翻译接口 传入noteInfo.noteNetId

    val data = ServiceHub.http.note().elneZoTrans(
        elneZoRequest.noteInfo!!.noteNetId,
        (result as RequestTranslateEvent).langCode
    )

                if (data.isSuccess && data.getOrNull() != null) {
                    val noteInfo = data.getOrNull() as NoteInfo?
                    var todoText = noteInfo?.flashNoteInfoItemDetails?.targetText ?: ""
                    if (TextUtils.isEmpty(todoText)) {
                        showToast(CompatUtils.getStringRes(R.string.translation_failed_032ee1))
                    } else {
                        // The note is replaced before postResult, so observers handling the event
                        // read the translated note.
                        elneZoRequest.noteInfo = data.getOrNull()!! as NoteInfo?
                        elneZoRequest.postResult(result)
                        showToast(CompatUtils.getStringRes(R.string.translation_successful_92c9ef))
                    }
                }
                else {
        showToast(CompatUtils.getStringRes(R.string.translation_failed_032ee1))
    }
    LoadingDialog.dismiss()
}
