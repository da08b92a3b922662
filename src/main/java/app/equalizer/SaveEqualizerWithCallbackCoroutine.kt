/*
 * Saves the preset name, then the custom EQ info, and hands the callback one Boolean. The second
 * call runs only if the first returns true, and null counts as failure.
 */
package app.equalizer

import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity
import com.zenderex.atmosphere.headset.IDeviceManager

internal suspend fun saveEqualizerWithCallbackCoroutine(
    activity: EqualizerActivity,
    callback: (Any?) -> Any?,
) {
    var success = IDeviceManager.get().saveCustomizeEqualizerName(activity.earphoneInfo!!) == true
    if (success) {
        success = IDeviceManager.get().setEarphoneEqCustomInfo(activity.earphoneInfo!!) == true
    }
    callback.invoke(success)
}
