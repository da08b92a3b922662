/*
 * Copies the AI summary template of the current summary onto the audio summary requester. The
 * summarize service looks that summary up for the note held by the fragment's details request.
 */
package app.ui.overview

import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment

class LoadSummarizeCoroutine(
    private val fragment: OfflineRecordNoteOverviewFragment
) {
    suspend operator fun invoke() {
        // The stored summary's template becomes the one the next summary uses.
        fragment.getAudioSummaryRequester().templateData = ServiceHub.getSummarize()
            .findCurrentSummarize(
                fragment.getNoteDetailsRequest().noteInfo.value as NoteInfo
            ).let {
                // When the note has no current summary, templateData becomes null.
                it?.mAiSummarizeTemplateData
            }

    }
}
