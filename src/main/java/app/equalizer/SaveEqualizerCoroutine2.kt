/*
 * Saves the activity's custom equalizer to the device. It reports the outcome through jobs run on
 * the main thread. A reset request reports success straight away. Otherwise the preset name may be
 * saved first, then the custom EQ info. A failed name save runs SaveFailedJob, and a failed info
 * save shows a toast and dismisses the loading dialog.
 */
package app.equalizer

import app.insets.showToast
import app.reflect.getStringRes
import com.dalsaria.aw01.base.util.TextUtil
import com.galtavo.string.R
import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveEqualizerCoroutine2(activity: EqualizerActivity) {
    // The extra defaults to false when absent.
    if (activity.intent.getBooleanExtra("isReset", false)) {
        withContext(Dispatchers.Main, SaveSuccessJob(activity, null) as suspend CoroutineScope.() -> Unit)
        return
    }

    // Without a changed name the preset name is saved first
    if (TextUtil.isEmpty(activity.earphoneInfo?.changeName)) {
        // "!= true" treats a null result as a failure, as does the check below.
        if (IDeviceManager.get().saveCustomizeEqualizerName(activity.earphoneInfo!!) != true) {
            withContext(Dispatchers.Main, SaveFailedJob(2, null) as suspend CoroutineScope.() -> Unit)
            return
        }
    }

    if (IDeviceManager.get().setEarphoneEqCustomInfo(activity.earphoneInfo!!) == true) {
        withContext(Dispatchers.Main, SaveSuccessJob(activity, null) as suspend CoroutineScope.() -> Unit)
    } else {
        // This failure branch stays on the caller's dispatcher rather than switching to Main.
        showToast(
            getStringRes(R.string.texts_save_failed_please_try_again_sound_effect_name_61a016)
        )
        LoadingDialog.dismiss()
    }
}
