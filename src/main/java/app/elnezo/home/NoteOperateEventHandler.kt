/*
 * Applies note sync and save events to the home list, and does nothing unless the fragment's
 * resultHolder yields metadata whose type is not -1. Synced notes are upserted only if they are
 * cloud notes of the ElneZo scene. Saved notes of that scene first switch the page to its success
 * state and are then upserted.
 */
package app.elnezo.home

import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.transaient.ui.flash_record.home.ElneZoHomeFragment

class NoteOperateEventHandler(private val mView: ElneZoHomeFragment) :
    (NoteOperateEventType) -> Unit {

    override fun invoke(p1: NoteOperateEventType) {
        val metadata = mView.resultHolder?.invoke() ?: return
        if (metadata.type == -1) {
            return
        }
        when (p1) {
            is NoteOperateEventType.SynchronizeNotes -> {
                // Both conditions must hold: local notes and notes from other scenes are skipped.
                if (p1.noteInfo.isCloudNote && p1.noteInfo.noteScene == SceneType.ElneZo) {
                    mView.binding.recyclerview.upsertNote(p1.noteInfo)
                }
            }

            is NoteOperateEventType.SaveNote -> {
                if (p1.noteInfo.noteScene == SceneType.ElneZo) {
                    // 新建闪记
                    mView.showSuccess()
                    mView.binding.recyclerview.upsertNote(p1.noteInfo)
                }
            }

            else -> Unit
        }
    }

}
