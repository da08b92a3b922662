/*
 * Closes the loading dialog and applies the activity's gains; LoadEqualizerCoroutine runs it on
 * the main thread.
 */
package app.equalizer

import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.CoroutineScope

class SaveEqualizerCoroutine(
    @JvmField val activity: EqualizerActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LoadingDialog.dismiss()
        EqualizerActivity.applyGains(activity)
    }
}
