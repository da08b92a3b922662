/*
 * Routes a headset switch change to a suspend handler chosen by kind, launching it in the
 * activity's lifecycle scope. invoke returns at once, without waiting for the device or cache
 * call.
 */
package app.headset.set

import app.ble.notify.CoroutineErrorHandler
import app.error.RequestHelper
import app.lifecycle.LifecycleScopes
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity

// kind selects which headset switch the toggle is applied to
class HeadsetSetToggleHandler(
    private val activity: HeadsetSetActivity,
    private val kind: Int
) : Function2<Boolean, () -> Unit, Unit> {

    override fun invoke(isChecked: Boolean, action: () -> Unit) {
        when (kind) {
            // Kinds 0, 1 and 2 each build a CoroutineErrorHandler with a different code number,
            // one per branch.
            0 -> RequestHelper.launchWithContext(LifecycleScopes.scopeOf(activity), CoroutineErrorHandler(27)) {
                earphoneControlMediaToggle(isChecked, activity, action)
            }
            1 -> RequestHelper.launchWithContext(LifecycleScopes.scopeOf(activity), CoroutineErrorHandler(28)) {
                cabAiNotifyToggle(isChecked, action)
            }
            2 -> RequestHelper.launchWithContext(LifecycleScopes.scopeOf(activity), CoroutineErrorHandler(29)) {
                smartLowDelayCoroutine(isChecked, activity, action)
            }
            // Kinds 3 and up fail through the app's default handler rather than CoroutineErrorHandler.
            3 -> RequestHelper.launchDefault(LifecycleScopes.scopeOf(activity)) {
                headsetDropCoroutine(isChecked, activity, action)
            }
            else -> RequestHelper.launchDefault(LifecycleScopes.scopeOf(activity)) {
                saveNeckFatigueReminder(isChecked, activity, action)
            }
        }
    }
}
