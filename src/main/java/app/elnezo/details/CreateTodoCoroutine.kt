/*
 * Asks the note interactor to create a to-do for the current note. When the returned note carries
 * non-empty to-do text, that note replaces the request's note and the event is posted as a result.
 * A failed call or empty text only shows a failure toast. The loading dialog is dismissed after
 * either outcome.
 */
package app.elnezo.details

import android.text.TextUtils
import app.ble.notify.BluetoothHelpers
import app.insets.showToast
import app.reflect.CompatUtils
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsRequest
import com.zenderex.loading.dialog.LoadingDialog

suspend fun createTodoCoroutine(elneZoRequest: ElneZoDetailsRequest, result: AppEvent) {
   //调用创建todo接口 传入noteInfo.noteNetId
    val interactor = BluetoothHelpers.getNoteInteractor()
    // Requires noteInfo to be set, because a null note throws here.
    val noteNetId = elneZoRequest.noteInfo!!.noteNetId
    val execute = interactor.elneZoTodo(noteNetId)
    if (execute.isSuccess) {
        val noteInfo = execute.getOrNull() as NoteInfo?
        var todoText = noteInfo?.flashNoteInfoItemDetails?.todoText ?: ""
        if (TextUtils.isEmpty(todoText)) {
            showToast(CompatUtils.getStringRes(R.string.to_do_creation_failed_79f790))
        } else {
            elneZoRequest.noteInfo = execute.getOrNull()!! as NoteInfo?
            result as RequestToDoEvent
            elneZoRequest.postResult(result)
        }
    } else {
        showToast(CompatUtils.getStringRes(R.string.to_do_creation_failed_79f790))
    }
    LoadingDialog.dismiss()
}
