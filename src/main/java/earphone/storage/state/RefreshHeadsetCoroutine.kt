package earphone.storage.state

import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel

/**
 * Reloads the recordings for the device held in [listState].
 */
internal suspend fun EarphoneStorageViewModel.refreshHeadset() {
    val device = listState.filter
    // This passes true as the second argument, while updateHeadset passes showLoading = false.
    loadRecordings(device, true)
}
