/*
 * Loads equalizer gains for the activity while a loading dialog is shown on the main thread. If
 * the intent's isReset extra is true, the model's gain list becomes ten zeros; otherwise the
 * custom EQ info is requested from the device manager. Both paths then run SaveEqualizerCoroutine
 * on Main, which dismisses the dialog and applies the gains.
 */
package app.equalizer

import com.zenderex.loading.dialog.LoadingDialog
import loading.LoadingStyle
import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadEqualizerCoroutine(
    @JvmField val activity: EqualizerActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) { LoadingDialog.create(activity, LoadingStyle.DEFAULT).show() }
        // isReset defaults to false when the extra is absent.
        if (activity.intent.getBooleanExtra("isReset", false)) {
            // A reset sets all ten bands to zero.
            val model = activity.earphoneInfo?.model
            if (model != null) {
                val gainList = ArrayList<Int>(10)
                for (i in 0 until 10) {
                    gainList.add(0)
                }
                model.gainList = gainList
            }
        } else {
            val earphoneInfo = activity.earphoneInfo
            if (earphoneInfo != null) {
                IDeviceManager.get().getEarphoneEqCustomInfo(earphoneInfo)
            }
        }
        withContext(Dispatchers.Main, SaveEqualizerCoroutine(activity))
    }
}
