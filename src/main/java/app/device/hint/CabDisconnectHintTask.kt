/*
 * Shows the case-disconnect help dialog only when the global settings loaded and carry a case
 * disconnect tips URL; in every other case it does nothing.
 */
package app.device.hint

import android.app.Activity
import app.reflect.CompatUtils
import com.galtavo.entity.general.GlobalBean
import com.galtavo.string.R
import com.galtavo.transaient.ui.device.set.set.dialog.SelneRaDialog
import com.galtavo.transaient.ui.device.set.set.view.CabDeviceView

fun CabDisconnectHintTask(result: Result<GlobalBean>, view: CabDeviceView) {
    // A failed result and a null URL both skip the dialog, and view.context must be an Activity or
    // the cast throws.
    result.getOrNull()?.caseDisconnectTipsUrl?.let { url ->
        SelneRaDialog.show(
            view.context as Activity,
            view,
            CompatUtils.getStringRes(R.string.hint_connect_help_cab),
            url
        )
    }
}
