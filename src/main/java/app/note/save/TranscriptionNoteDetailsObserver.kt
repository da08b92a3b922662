/*
 * Handles observed values for the transcription note details screen, with kind choosing what is
 * expected. For kind 0, note details states toggle the play view and open the keyboard or restore
 * the text around edit mode. Each state is then passed to both the text view and the title view.
 * Any other kind takes note operation events and reloads data only on a file path update.
 */
package app.note.save

import app.note2.DefaultNoteDetailsStatus
import app.note2.EditNoteDetailsStatus
import app.note2.NoteDetailsState
import app.note2.NoteDetailsStatusNone
import app.note2.NormalNoteDetailsStatus
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.transaient.databinding.FragmentTranscriptionNoteDetailsBinding
import com.galtavo.transaient.ui.note.transcription.TranscriptionNoteDetailsFragment

internal class TranscriptionNoteDetailsObserver(
    private val fragment: TranscriptionNoteDetailsFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if a kind 0 instance receives any other type
                // of value.
                val it = o as NoteDetailsState
                val pos = TranscriptionNoteDetailsFragment.defaultInt
                when (it) {
                    is EditNoteDetailsStatus -> {
                        fragment.updatePlayView(false)
                        // With operate 0, the text view's current text is saved into
                        // fragment.title. A later NormalNoteDetailsStatus with operate 1 puts that
                        // text back.
                        if (it.operate == 0) {
                            KeyboardUtils.showSoftInput((fragment.binding as FragmentTranscriptionNoteDetailsBinding).noteDetailsTextTv)
                            fragment.title = (fragment.binding as FragmentTranscriptionNoteDetailsBinding).noteDetailsTextTv.text.toString()
                        }
                    }

                    is NormalNoteDetailsStatus -> {
                        // The play view is shown only when the request carries a translated note.
                        fragment.updatePlayView(fragment.noteDetailsRequest.translateNote != null)
                        if (it.operate == 1) (fragment.binding as FragmentTranscriptionNoteDetailsBinding).noteDetailsTextTv.setText(fragment.title)
                    }

                    DefaultNoteDetailsStatus -> fragment.updatePlayView(false)
                    is NoteDetailsStatusNone -> {}
                }
                (fragment.binding as FragmentTranscriptionNoteDetailsBinding).noteDetailsTextTv.setNoteDetailsState(it)
                (fragment.binding as FragmentTranscriptionNoteDetailsBinding).noteDetailsTitleV.setNoteDetailsState(it)
            }
            else -> {
                // The cast allows null, and a null event fails the type check below, so it does
                // nothing.
                val it = o as NoteOperateEventType?
                if (it is NoteOperateEventType.UpdateNoteFilePath) fragment.loadData()
            }
        }
    }
}
