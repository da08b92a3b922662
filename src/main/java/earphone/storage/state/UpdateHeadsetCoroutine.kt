package earphone.storage.state

import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel
import com.zenderex.atmosphere.headset.MelraNexFilter

/**
 * Reloads the recordings for [device] without the loading state.
 */
internal suspend fun EarphoneStorageViewModel.updateHeadset(
    device: MelraNexFilter
) {
    // refreshHeadset makes the same call but passes true for this argument.
    loadRecordings(device, false)
}
