package app.elnezo.details

import app.ble.notify.BluetoothHelpers
import app.insets.showToast
import app.loadstate.ErrorInfo
import app.reflect.CompatUtils
import app.viewstate.showEmpty
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.ann.SceneType
import com.galtavo.string.R
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsRequest

/**
 * Asks the backend for the latest note info. On success pushes the result
 * into the cached note and into the in-flight `RequestDetailsEvent`; on
 * failure with `from == 1` toasts a message, otherwise pushes an
 * `ErrorInfo` via `request.showError`.
 */
class NoteInfoRefresher(
    private val request: ElneZoDetailsRequest,
    private val holder: RequestDetailsEvent,
) {
    suspend fun refresh(interactor: Any?) {
        val noteInteractor = BluetoothHelpers.getNoteInteractor(interactor)
        val result = noteInteractor.getNoteInfo(holder.noteInfo)
        if (result.isFailure) {
            // With from == 1 the outcome is shown only as a toast; any other value drives the page
            // state instead.
            if (holder.from == 1)
                showToast(CompatUtils.getStringRes(R.string.refresh_failed_245c7a))
            else
                request.showError(ErrorInfo(result.exceptionOrNull()?.message ?: ""))
            return
        }
        val noteInfo = result.getOrNull()
        // A successful call with no data is a failure toast for from == 1, otherwise an empty
        // page.
        if (noteInfo == null) {
            if (holder.from == 1)
                showToast(CompatUtils.getStringRes(R.string.refresh_failed_245c7a))
            else
                request.showEmpty()
        } else {
            if (holder.from == 1)
                showToast(CompatUtils.getStringRes(R.string.refresh_successful_efa2eb))
            request.noteInfo = noteInfo
            // The state and scene are set on the new note before it is posted, so observers
            // receive them already filled in.
            noteInfo.noteState = NoteState.CloudNoteState
            request.noteInfo?.noteScene = SceneType.ElneZo
            holder.noteInfo = noteInfo
            // The result is posted before the page switches to its success state.
            request.postResult(holder)
            request.showSuccess()
        }
    }
}
