/*
 * Handles three equalizer buttons picked by arity: 0 saves, 1 opens the sound effect picker, and
 * any other value resets. Saving copies the activity's float band gains into the earphone model as
 * Ints, shows a loading dialog and launches ApplyEqualizerJob on the activity's lifecycle scope.
 * Resetting zeroes the gains and refreshes the seek bars.
 */
package app.equalizer

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.error.RequestHelper
import app.reflect.getStringRes
import com.galtavo.transaient.ext.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import loading.LoadingStyle
import com.galtavo.string.R
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity
import com.galtavo.transaient.ui.device.set.equalizer.SoundEffectDialog
import com.zenderex.loading.dialog.LoadingDialog

class EqualizerClickListener(
    @JvmField val activity: EqualizerActivity,
    @JvmField val arity: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (arity) {
            // Save the current gains.
            0 -> {
                val model = activity.earphoneInfo?.model
                // With no earphone info or model the gains are not copied, but the loading dialog
                // and the save job still run.
                if (model != null) {
                    // toInt truncates toward zero, so a gain of -3.7 is stored as -3.
                    model.gainList = activity.bandGains.map { it.toInt() }.toMutableList()
                }
                val loadingDialog = LoadingDialog.create(activity, LoadingStyle.DEFAULT)
                (loadingDialog.dialog as BaseLoadingDialog).setMessage(
                    getStringRes(
                        R.string.texts_in_settings_save_successful_save_failed_please_try_again_9e31c3
                    )
                )
                loadingDialog.show()
                // A failed save is logged and its loading dialog closed.
                RequestHelper.launchWithContext(
                    activity.lifecycleScope,
                    CoroutineExceptionHandler { _, e ->
                        Log.e("EqualizerActivity", "save equalizer failed: " + e)
                        LoadingDialog.dismiss()
                    },
                    ApplyEqualizerJob(activity, null) as suspend CoroutineScope.() -> Unit
                )
            }
            // Open the sound effect picker.
            1 -> {
                SoundEffectDialog(activity, EqualizerCallback(1, activity)).show()
            }
            // Reset all gains to zero.
            else -> {
                // Ten zero bands replace the whole array, then the seek bars and selection view
                // are refreshed from it on the lifecycle scope.
                activity.bandGains = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
                activity.lifecycleScope.launch(block = UpdateSeekBarsCoroutine(activity))
            }
        }
    }
}
