/*
 * Reacts to a loaded note in two steps. It posts the translate-bar action according to whether any
 * item has non-empty details. It then adds a third tab when a summary exists for the note.
 */
package app.note.details

import app.note2.SaveNoteAction as TranslateBarSave
import app.note2.ShareNoteAction as TranslateBarShare
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity

internal class NoteInfoConsumer(
    private val activity: OfflineNoteDetailsActivity,
) : (NoteInfo) -> Unit {
    override fun invoke(noteInfo: NoteInfo) {
        val trimmed = ArrayList<NoteInfoItemDetails>()
        noteInfo.noteInfoItemDetails.forEach { view ->
            if (!view.details.isNullOrEmpty()) {
                trimmed.add(view)
            }
        }
        // If no item has details, the save action is posted; otherwise the share action is posted.
        // postValue lets this run off the main thread, and observers receive the value later on
        // main.
        if (trimmed.isEmpty()) {
            activity.request.translateData.postValue(TranslateBarSave)
        } else {
            activity.request.translateData.postValue(TranslateBarShare)
        }
        // Checking tabCount below 3 prevents a duplicate summary tab on repeated calls. The title
        // comes from tabTitles[2], so that list needs at least three entries.
        if (ServiceHub.summarize.hasSummarize(noteInfo.noteId) &&
            activity.binding.tabLayout.tabCount < 3
        ) {
            activity.binding.tabLayout.addTab(activity.binding.tabLayout.newTab().setText(activity.tabTitles[2]))
        }
    }
}
