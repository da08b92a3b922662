/*
 * Loads a note's details through the request and posts them back as a RequestDetailsEvent. For
 * local video-transcription notes, it first copies the source and target language names from the
 * first detail item.
 */
package app.note

import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ui.note.NoteDetailsRequest

class NoteDetailsLoader(
    private val viewModel: NoteDetailsViewModel, private val request: NoteDetailsRequest
) {

    suspend operator fun invoke() {
        val noteInfo = (viewModel as RequestDetailsEvent).noteInfo
        val vo = request.loadNote(noteInfo) as NoteInfo
        //獲取本地筆記的筆記類型
        if (vo.isLocalNote && vo.noteScene == SceneType.VideoTranscription) {
            // A missing first item or language leaves both names as empty strings.
            vo.langCn = vo.noteInfoItemDetails?.firstOrNull()?.sourceLanguage?.langCn ?: ""
            vo.targetLangCn = vo.noteInfoItemDetails?.firstOrNull()?.targetLanguage?.langCn ?: ""
        }
        request.postResult(RequestDetailsEvent(vo))

    }
}
