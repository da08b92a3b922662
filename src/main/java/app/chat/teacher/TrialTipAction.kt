/*
 * A no-argument callable whose invoke shows one of two prompts, chosen by the integer callback. A
 * value of 0 opens the activation dialog, and any other value shows a confirm tip built from three
 * string resources.
 */
package app.chat.teacher

import android.content.Context
import app.activation.showActivationDialog
import app.reflect.CompatUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.string.R
import app.player.BluetoothUiHelper as DialogUtils

class TrialTipAction(
    val context: Context,
    val callback: Int,
) : () -> Unit {
    override fun invoke() {
        showTrialTip()
    }

    private fun showTrialTip() {
        when (callback) {
            0 -> {
                // ThreadUtils runs this on the UI thread, so mode 0 can be invoked from any
                // thread.
                ThreadUtils.runOnUiThread(context::showActivationDialog)
            }
            else -> {
                // This branch builds and shows the dialog on the calling thread, so invoke must
                // already be on the main thread when the mode is not 0.
                DialogUtils.createConfirmTipDialog(
                    context,
                    CompatUtils.getStringRes(R.string.recording_duration_description_c4a30f),
                    CompatUtils.getStringRes(R.string.nonmembers_have_only_one_minute_of_daily_trial_opportunities_13d5ec),
                    CompatUtils.getStringRes(R.string.i_know_fe0337)
                ).apply {
                    setOnDismissListener { dialog ->
                        dialog.dismiss()
                    }
                }.show()
            }
        }
    }

}
