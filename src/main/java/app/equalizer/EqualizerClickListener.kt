package app.equalizer

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.callback.ErrorCallback
import app.coroutines.ScopeLaunchers
import loading.LoadingStyle
import app.text.StringResources
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.entity.EarphoneEQEntityInfo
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
                // Without an earphone model the gains are not converted or stored, but the dialog
                // and apply job still run.
                val model = activity.earphoneInfo?.model as EarphoneEQEntityInfo?
                if (model != null) {
                    val gainList = eg.t_2.c1(activity.bandGains.map { it.toInt() })
                    cg.h_2.H(gainList)
                    model.setGainList(gainList)
                }
                val loadingDialog = LoadingDialog.create(activity, LoadingStyle.DEFAULT)
                (loadingDialog.dialog as BaseLoadingDialog).setLoadingText(
                    StringResources.getString(
                        R.string.texts_in_settings_save_successful_save_failed_please_try_again_9e31c3
                    )
                )
                // The dialog is shown before the apply job is launched.
                loadingDialog.show()
                ScopeLaunchers.launchCatching(
                    activity.lifecycleScope,
                    ErrorCallback(23),
                    ApplyEqualizerJob(activity)
                )
            }
            // Open the sound effect picker.
            1 -> {
                SoundEffectDialog(activity, EqualizerCallback(activity, 1)).show()
            }
            // Reset all gains to zero.
            else -> {
                // A new ten-element array replaces the old one instead of clearing it in place. It
                // is assigned before the reset coroutine is launched.
                activity.bandGains = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
                ScopeLaunchers.launchSafely(activity.lifecycleScope, ResetEqualizerCoroutine(activity))
            }
        }
    }
}
