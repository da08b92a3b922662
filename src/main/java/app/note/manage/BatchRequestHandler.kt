/*
 * Handles the answer to a batch request on the manage screen. On true it leaves selection mode,
 * shows a loading dialog and sends the held note list to the activity's note list request.
 */
package app.note.manage

import app.errors.NoteListSection
import com.galtavo.transaient.ui.main.note.view.NoteAdapter
import com.galtavo.transaient.ui.set.manage.ManageActivity
import com.zenderex.loading.dialog.LoadingDialog
import loading.LoadingStyle
import java.util.ArrayList

class BatchRequestHandler(
    private val activity: ManageActivity,
    private val noteList: ArrayList<*>
) : (Any?) -> Unit {
    override fun invoke(resume: Any?) {
        // Any value other than a Boolean makes this cast throw; false does nothing.
        if (resume as Boolean) {
            val binding = activity.binding
            if ((binding.nrvManageActivityList.adapter as NoteAdapter).selectMode) {
                (binding.nrvManageActivityList.adapter as NoteAdapter).selectMode = false
            }
            LoadingDialog.create(activity, LoadingStyle.DEFAULT).show()
            activity.noteListRequest.input(NoteListSection(noteList))
        }
    }
}
