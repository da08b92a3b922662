/*
 * Loads the device's default sound-effect presets into the dialog's adapter on the calling
 * dispatcher. It then switches to Main to run RefreshSoundEffectJob, after the items are set.
 */
package app.equalizer

import com.galtavo.transaient.ui.device.set.equalizer.SoundEffectDialog
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun soundEffectPresetsCoroutine(dialog: SoundEffectDialog) {
    dialog.adapter.setItems(IDeviceManager.get().getDefaultPresetSoundEffect())
    withContext(Dispatchers.Main, RefreshSoundEffectJob(dialog, null) as suspend CoroutineScope.() -> Unit)
}
