package app.audio.transcription

import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ui.main_audio.AudioRecordItemView
import com.galtavo.transaient.ui.main_audio.AudioRecordRecyclerView

/**
 * Shows a changed row of the transcript again: the current sentence (kind 0) or the one it
 * follows, now final (kind 1). A row on screen is rebound in place, another through the adapter.
 */
class AudioRecordUpdateRunnable(
    private val recyclerView: AudioRecordRecyclerView,
    private val details: NoteInfoItemDetails,
    private val kind: Int
) : Runnable {
    override fun run() {
        val index = recyclerView.items.indexOf(details)
        if (index < 0) return
        val child = recyclerView.layoutManager?.findViewByPosition(index)
        if (child is AudioRecordItemView) {
            child.setContent(details)
        } else {
            recyclerView.recordAdapter.notifyItemChanged(index)
        }
    }
}
