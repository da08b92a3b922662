/*
 * Handles clicks for one ear's find button on FindHeadphonesActivity, where index 0 means the left
 * ear and any other value the right. If that ear is already being searched for, it shows a loading
 * dialog and launches a coroutine on the activity's lifecycle scope to stop the search. Otherwise
 * it shows the activity's volume warning, passing an action tagged with the side.
 */
package app.device.ui

import android.view.View
import com.galtavo.string.R
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.galtavo.transaient.ui.device.set.FindHeadphonesActivity
import com.zenderex.loading.dialog.LoadingDialog
import app.reflect.CompatUtils
import androidx.lifecycle.lifecycleScope
import app.error.launchDefault
import app.error.launchWithContext
import kotlinx.coroutines.CoroutineExceptionHandler
import loading.LoadingStyle

/** ListenerImpl for FindHeadphonesActivity. */
internal class FindHeadphonesClickListener(
  private val activity: FindHeadphonesActivity,
  private val index: Int,
) : View.OnClickListener {
  override fun onClick(view: View) {
    // Any index other than 0 takes the right-ear branch, so both 1 and 5 act on the right ear.
    when (index) {
      0 -> {
        if (activity.leftFinding) {
          // The cast assumes the DEFAULT style builds a BaseLoadingDialog; any other dialog type
          // throws ClassCastException before the dialog is shown.
          val loading = LoadingDialog.create(activity, LoadingStyle.DEFAULT)
          (loading.dialog as BaseLoadingDialog).setMessage(CompatUtils.getStringRes(R.string.settings_9e31c3))
          loading.show()
          activity.lifecycleScope.launchDefault {
            activity.stopLeftEarSearchContinuation()
          }
        } else {
          // 0 tells LoadingDialogAction that the warning belongs to the left ear.
          activity.showVolumeWarning(LoadingDialogAction(activity, 0))
        }
        return
      }
      else -> {
        if (activity.rightFinding) {
          val loading = LoadingDialog.create(activity, LoadingStyle.DEFAULT)
          (loading.dialog as BaseLoadingDialog).setMessage(CompatUtils.getStringRes(R.string.settings_9e31c3))
          loading.show()
          // The loading dialog is dismissed once the stop call ends, or by the handler if it throws.
          activity.lifecycleScope.launchWithContext(CoroutineExceptionHandler { _, _ -> LoadingDialog.dismiss() }) {
            activity.stopRightEarSearchContinuation()
            LoadingDialog.dismiss()
          }
        } else {
          // The side is always passed as 1 here, so an index of 5 still reaches
          // LoadingDialogAction as 1.
          activity.showVolumeWarning(LoadingDialogAction(activity, 1))
        }
        return
      }
    }
  }
}
