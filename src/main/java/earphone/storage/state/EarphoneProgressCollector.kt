/*
 * Passes each offline download progress value from the device manager to the view model;
 * collectLatest cancels an unfinished handler when a newer value arrives.
 */
package earphone.storage.state

import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.flow.collectLatest

suspend fun collectOfflineProgress(viewModel: EarphoneStorageViewModel) {
    IDeviceManager.get().observeMelraNexDownloadProgress().collectLatest {
        viewModel.onDownloadProgress(it)
    }
}
