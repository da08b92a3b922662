/*
 * Watches note operation events and stores a saved note on ElneZoGuideDialog.noteToOpen only when
 * it is a cloud note from the ElneZo scene. All other events, and local or other-scene notes, are
 * ignored.
 */
package app.evvaza

import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.transaient.ui.flash_record.dialog.ElneZoGuideDialog

object ElneZoNoteSaveHandler :  (NoteOperateEventType) -> Unit {
    override fun invoke(p1: NoteOperateEventType) {
        when(p1){
            is NoteOperateEventType.SaveNote -> {
                if (p1.noteInfo.noteScene == SceneType.ElneZo && p1.noteInfo.isCloudNote) {
                    // Each qualifying save replaces any note stored earlier.
                    ElneZoGuideDialog.noteToOpen = p1.noteInfo

                }
            }
            else -> {

            }
        }
    }

}
