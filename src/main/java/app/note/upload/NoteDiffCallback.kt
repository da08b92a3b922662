/*
 * Decides whether two (note, upload status) pairs count as unchanged. A pair whose new status is
 * UPLOADING never matches, so every uploading update counts as a change. Otherwise a match needs
 * equal note IDs and equal statuses.
 */
package app.note.upload

import com.galtavo.entity.ann.UploadStatus
import com.galtavo.entity.note.NoteInfo

object NoteDiffCallback : (Pair<NoteInfo, Any?>, Pair<NoteInfo, Any?>) -> Boolean {
    override fun invoke(old: Pair<NoteInfo, Any?>, new: Pair<NoteInfo, Any?>): Boolean {
        val newStatus = new.second
        if (newStatus is UploadStatus.UPLOADING) {
            return false
        }
        // Statuses are compared with ==, so two null statuses count as equal.
        return old.first.noteId == new.first.noteId &&
                old.second == newStatus
    }

}
