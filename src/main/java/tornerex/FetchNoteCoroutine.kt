/*
 * Reloads the note through the view's detailsRequest, stores it on the view and restarts
 * recognition; a null detailsRequest throws.
 */
package tornerex

import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView

internal suspend fun fetchNote(
    view: TorneRexCallbackView,
    note: NoteInfo
) {
    val detailsRequest = view.detailsRequest!!
    view.noteInfo = detailsRequest.loadNote(note) as NoteInfo?
    view.startRecognition()
}
