/*
 * Maps an integer action code to one operation on the details screen: 0 and 1 turn editing of the
 * recycler view on or off, 2 and 3 show or hide its menu, 4 opens the export dialog, and any other
 * code opens an add-image selection dialog. Each instance holds one code and runs it when invoked.
 */
package app.elnezo.details

import com.galtavo.string.R
import com.galtavo.transaient.ui.chat.chat.dailog.SelectItemDialog
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity
import com.galtavo.transaient.ui.note.dialog.ExportNoteV2Dialog
import app.reflect.CompatUtils

class ActionLambda(
    private val activity: ElneZoDetailsActivity,
    private val actionId : Int,
): () -> Unit {
    override fun invoke() {
        val binding = activity.binding
        when(actionId){
            0->{
                binding.elneZoRecyclerView.setEditing(true)
            }
            1->{
                binding.elneZoRecyclerView.cancelEditing()
            }
            2 -> binding.elneZoRecyclerView.showMenu(activity)
            3 -> binding.elneZoRecyclerView.hideMenu(activity)
            4 -> {
                val info = activity.mElneZoRequest.noteInfo
                // Nothing happens when the request has no note info loaded.
                if (info != null) {
                    ExportNoteV2Dialog.show(activity, info)
                }
            }
            else -> {

                // create can return null, so the dialog is shown through a safe call.
                val dialog = SelectItemDialog.create(
                    activity,
                    CompatUtils.getStringRes(R.string.add_image),
                    ActivationStyle(activity, 2),
                )
                dialog?.show()
            }
        }
    }
}
