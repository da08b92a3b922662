package app.equalizer

import com.galtavo.transaient.ui.device.set.equalizer.SoundEffectDialog
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun soundEffectPresetsCoroutine(dialog: SoundEffectDialog) {
    // The adapter's items are replaced with the device's default presets before switching to the
    // main dispatcher.
    dialog.adapter.setItems(IDeviceManager.get().defaultPresetSoundEffect)
    withContext(Dispatchers.Main) { dialog }
}
