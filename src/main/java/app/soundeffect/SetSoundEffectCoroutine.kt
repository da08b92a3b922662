/*
 * Sends the chosen EQ entry to the device manager, then switches to Main to update the screen with
 * the result.
 */
package app.soundeffect

import android.view.View
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun setSoundEffectCoroutine(
    clickItemVm: EarphoneEQEntityInfoVm,
    activity: SoundEffectActivity,
    clickItemView: View,
) {
    // The `== true` check treats a null result the same as false, so it counts as a failure.
    val success = IDeviceManager.get().setCurrentSoundEffect(clickItemVm) == true
    // View and toast updates need the main thread, while the device call runs on the caller's
    // dispatcher.
    withContext(Dispatchers.Main) {
        applySoundEffectSelection(success, activity, clickItemView)
    }
}
