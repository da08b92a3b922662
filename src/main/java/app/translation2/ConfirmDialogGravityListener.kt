/*
 * Centres the subtitle of a confirm tip dialog horizontally once it is shown; the cast throws for
 * any other dialog type.
 */
package app.translation2

import android.content.DialogInterface
import android.view.Gravity
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog

class ConfirmDialogGravityListener1 : DialogInterface.OnShowListener {

    override// android.content.DialogInterface.OnShowListener
    fun onShow(dialog: DialogInterface?) {
        (dialog as ConfirmTipDialog).binding.tvDialogConfirmSubtitle.gravity = Gravity.CENTER_HORIZONTAL
    }
}
