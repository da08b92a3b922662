/*
 * Coroutine body that loads recordings by passing the view model to
 * EarphoneStorageViewModel.loadRecordings.
 */
package earphone.storage.state

import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel
import kotlinx.coroutines.CoroutineScope

/** 协程体：调用 EarphoneStorageViewModel 的 loadRecordings。 */
private suspend fun CoroutineScope.loadRecords(viewModel: EarphoneStorageViewModel) {
    EarphoneStorageViewModel.loadRecordings(viewModel)
}
