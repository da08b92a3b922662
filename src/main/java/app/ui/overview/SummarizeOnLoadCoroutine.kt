/*
 * Starts an AI summary. A local note is first given to the upload manager and the result is saved;
 * then loading is shown and a request carrying the template and language goes to the audio summary
 * requester.
 */
package app.ui.overview

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.note.AiSummarizeTemplateData
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.loadstate.LoadingDefault
import app.note.AiSummarizeNoteRequest
import app.note.upload.UploadManager

class SummarizeOnLoadCoroutine(
    private val noteInfo: NoteInfo,
    private val fragment: OfflineRecordNoteOverviewFragment,
    private val templateData: AiSummarizeTemplateData,
    private val language: LanguageBean,
) {

    suspend operator fun invoke() {
        if (noteInfo.isLocalNote()){
            UploadManager.enqueue(noteInfo).let {
                // The save runs on the main dispatcher and completes before loading is shown.
                withContext(Dispatchers.Main) {
                    SaveNoteCoroutine(fragment, it as NoteInfo, null).invokeSuspend(Unit)
                }
            }
        }
        fragment.showLoading(LoadingDefault.INSTANCE)
        // The request uses the fragment's current note, not the noteInfo field, and throws if that
        // value is null.
        fragment.getAudioSummaryRequester().input(
            AiSummarizeNoteRequest(
                fragment.getNoteDetailsRequest().noteInfo.value!!,
                templateData,
                language
            )
        )
    }
}
