/*
 * Shows the earbuds-disconnect help dialog only when the global settings loaded and hold an
 * earbuds disconnect tips URL; otherwise it returns without effect.
 */
package app.device.hint

import android.app.Activity
import app.reflect.CompatUtils
import com.galtavo.entity.general.GlobalBean
import com.galtavo.string.R
import com.galtavo.transaient.ui.device.set.set.dialog.SelneRaDialog
import com.galtavo.transaient.ui.device.set.set.view.EarphoneDeviceView

fun EarphoneDisconnectHintTask(result: Result<GlobalBean>, view: EarphoneDeviceView) {
    // Both a failed result and a missing URL skip the dialog; view.context has to be an Activity
    // or the cast throws.
    result.getOrNull()?.earbudsDisconnectTipsUrl?.let { url ->
        SelneRaDialog.show(
            view.context as Activity,
            view,
            CompatUtils.getStringRes(R.string.hint_connect_help_earphone),
            url
        )
    }
}
