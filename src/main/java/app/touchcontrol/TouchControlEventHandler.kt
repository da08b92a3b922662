/*
 * Reacts to load-state events on the touch-control screen in one of two modes chosen by type. In
 * type 0 the settings icon is shown only for a SuccessState and hidden for every other state. Any
 * other type ignores the event's value, dismisses the loading dialog and reloads the touch
 * controls.
 */
package app.touchcontrol

import com.galtavo.transaient.ui.device.set.control.TouchControlActivity
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.showView
import app.insets.showView
import app.loadstate.MivoViaEvent
import app.loadstate.SuccessState
import com.zenderex.loading.dialog.LoadingDialog

class TouchControlEventHandler(
    val activity: TouchControlActivity,
    val type: Int
) : (MivoViaEvent) -> Unit {
    override fun invoke(state: MivoViaEvent) {
        when (type) {
            0 -> if (state !is SuccessState) {
                activity.binding.ivSettings.hideView()
            } else {
                activity.binding.ivSettings.showView()
            }

            else -> {
                LoadingDialog.dismiss()
                activity.loadTouchControls()
            }
        }
    }
}
