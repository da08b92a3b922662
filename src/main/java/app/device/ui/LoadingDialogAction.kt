/*
 * Handles a boolean callback for the find-headphones screen: action 0 starts the left-ear search,
 * and any other value starts the right. When the flag is true it shows a loading dialog, then in a
 * coroutine on the activity's lifecycleScope calls setFindHeadphones, passing the other side's
 * current flag through unchanged. On a true result it records the new flag on the activity, shows
 * a toast and runs the matching UI block on the main dispatcher, and the dialog is dismissed after
 * that. A false flag does nothing.
 */
package app.device.ui

import app.error.launchDefault
import app.error.launchWithContext
import app.insets.showToast
import app.reflect.CompatUtils
import app.ble.notify.CoroutineErrorHandler
import androidx.lifecycle.lifecycleScope
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.galtavo.transaient.ui.device.set.FindHeadphonesActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import loading.LoadingStyle

class LoadingDialogAction(
    private val activity: FindHeadphonesActivity,
    private val action: Int
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        when (action) {
            0 -> {
                // A false argument shows no dialog and makes no device call.
                if (p1) {
                    //加载
                    LoadingDialog.create(
                        activity,
                        LoadingStyle.DEFAULT
                    ).apply {
                        (dialog as BaseLoadingDialog).setMessage(CompatUtils.getString(com.galtavo.string.R.string.settings_9e31c3))
                    }.show()

                    activity.lifecycleScope.launchDefault {
                        val iDeviceManager = IDeviceManager.get()
                        // The first argument is fixed at true and the second repeats
                        // activity.rightFinding, e.g. (true, true) when the right side is already
                        // searching.
                        val managerAction =
                            iDeviceManager.setFindHeadphones(
                                true,
                                activity.rightFinding
                            )
                        // Only an exact true result changes state; any other result just closes
                        // the dialog.
                        if (managerAction == true) {
                            activity.leftFinding = true
                            showToast(CompatUtils.getString(com.galtavo.string.R.string.left_ear_search_started_4262f1))
                            // withContext suspends until FindLeftEarphoneOn finishes, so the
                            // dismiss below runs after the UI update.
                            withContext(Dispatchers.Main, FindLeftEarphoneOn(activity, null) as suspend CoroutineScope.() -> Unit)
                        }
                        LoadingDialog.dismiss()

                    }

                }
            }

            else -> {
                if (p1) {
                    //加载
                    LoadingDialog.create(
                        activity,
                        LoadingStyle.DEFAULT
                    ).apply {
                        (dialog as BaseLoadingDialog).setMessage(CompatUtils.getString(com.galtavo.string.R.string.settings_9e31c3))
                    }.show()

                    // Unlike the left branch, this one launches through launchWithContext with a
                    // CoroutineErrorHandler(17).
                    activity.lifecycleScope.launchWithContext(CoroutineErrorHandler(17)) {
                        val iDeviceManager = IDeviceManager.get()
                        // The mirror of the left call: the first argument repeats
                        // activity.leftFinding and the second is fixed at true.
                        val managerAction =
                            iDeviceManager.setFindHeadphones(
                                activity.leftFinding,
                                true
                            )

                        if (managerAction == true) {
                            activity.rightFinding = true
                            showToast(CompatUtils.getString(com.galtavo.string.R.string.right_ear_search_started_31a1d0))
                            withContext(Dispatchers.Main, FindRightEarphoneOn(activity, null) as suspend CoroutineScope.() -> Unit)
                        }
                        // Runs after FindRightEarphoneOn returns on the main dispatcher, or right
                        // away when the result is not true.
                        LoadingDialog.dismiss()
                    }
                }
            }
        }
    }
}
