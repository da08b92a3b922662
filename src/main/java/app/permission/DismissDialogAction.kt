/*
 * Error callback that ignores the Throwable and dismisses the held dialog for any actionId.
 */
package app.permission

import com.galtavo.transaient.ui.dialog.ConfirmDialog

class DismissDialogAction(
    private val dialog: ConfirmDialog,
    private val actionId: Int
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        when (actionId) {
            else -> dialog.dismiss()
        }
    }
}
