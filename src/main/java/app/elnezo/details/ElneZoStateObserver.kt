/*
 * Reacts to values pushed to the details activity, with type choosing how the value is read. Type
 * 0 switches the current page to the edit page when an ExtraState carries a DefaultCallback. Type
 * 1 reloads data after an ErrorState. Any other type reads the value as a number and starts either
 * the take-picture or the image-permission coroutine in the activity's lifecycle scope.
 */
package app.elnezo.details

import app.loadstate.MivoViaEvent
import app.loadstate.DefaultCallback
import com.galtavo.transaient.ui.flash_record.details.page.EditPageCallback
import app.loadstate.ErrorState
import app.loadstate.ExtraState
import app.error.RequestHelper
import app.ble.notify.CoroutineErrorHandler
import app.lifecycle.LifecycleScopes
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity

class ElneZoStateObserver(
    private val activity: ElneZoDetailsActivity,
    private val type: Int
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        when (type) {
            0 -> {
                val event = value as MivoViaEvent
                if (event is ExtraState && event.data is DefaultCallback) {
                    // The edit page is registered as the default state first, then shown with an
                    // init callback that fills in the note text and toolbar actions.
                    activity.getCurrentPageState()?.showDefaultState(EditPageCallback::class.java)
                    activity.getCurrentPageState()?.showState(EditPageCallback::class.java, ElneZoMultiCallback(activity, 0))
                }
            }
            1 -> {
                val event = value as MivoViaEvent
                if (event is ErrorState) {
                    activity.loadData()
                }
            }
            else -> {
                val requestCode = (value as Number).toInt()
                if (requestCode == 1) {
                    RequestHelper.launchWithContext(
                        LifecycleScopes.scopeOf(activity),
                        CoroutineErrorHandler(11)
                    ) { TakePictureCoroutine(activity).take() }
                } else {
                    RequestHelper.launchWithContext(
                        LifecycleScopes.scopeOf(activity),
                        CoroutineErrorHandler(12)
                    ) { RequestImagePermissionCoroutine(activity).request() }
                }
            }
        }
    }
}
