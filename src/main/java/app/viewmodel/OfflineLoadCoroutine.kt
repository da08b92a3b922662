/*
 * Fetches the global configuration and the offline package list at the same time, then builds the
 * offline screen's state from both. A missing speech model or a failed list request shows the
 * error state. An empty list shows the empty state. Otherwise the speech-model item is posted
 * first, then the package items, then success. Each item's size is divided by BYTE_UNIT in place,
 * and its session is set from local storage or, failing that, from the download manager's status.
 */
package app.viewmodel

import app.download.CanceledEvent
import app.download.CompleteEvent
import app.download.DownloadTask
import app.download.DownloadingEvent
import app.download.ErrorEvent
import app.download.DownloadManager.getDownloadInfo
import app.insets.TimeSizeFormatKt
import app.stats.DailyStats
import app.stats.MonthlyStats
import app.stats.RecordStats
import app.stats.SessionStats
import app.stats.ShareStats
import app.stats.WeeklyStats
import app.viewstate.showEmpty
import app.viewstate.showError
import com.galtavo.entity.ann.DownloadParent
import com.galtavo.entity.offline.OfflinePackage
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.offline.manager.OfflineViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

suspend fun CoroutineScope.offlineLoadCoroutine(viewModel: OfflineViewModel, event: OfflineIntent) {
    // Both async blocks start before either await, so the two requests run at the same time.
    val globalDeferred = async {
        ServiceHub.getConfiguration().global(true)
    }
    val offlineDeferred: Deferred<Result<List<OfflinePackage>?>> = async {
        ServiceHub.getHttp().offline().offlineList()
    }
    val globalBean = globalDeferred.await()
    val offlineResult = offlineDeferred.await()
    val speechModel = globalBean?.speechModel
    // The speech-model item is required, so its absence fails the whole load even when the package
    // list succeeded.
    if (speechModel == null || offlineResult.isFailure) {
        viewModel.showError()
        return
    }

    // This changes the configuration bean itself rather than a copy of the size.
    speechModel.size /= TimeSizeFormatKt.BYTE_UNIT
    val speechModelItem = StateViewModel(speechModel)
    // If a speech model is already cached, the item is shown as complete no matter what the
    // download state is.
    if (ServiceHub.getCacheInterface().getSpeechModel() != null) {
        speechModelItem.session = CompleteEvent(
            DownloadTask(speechModelItem.model as DownloadParent, null)
        )
    }
    StateHolder.state = speechModelItem
    // The speech-model item is posted before the list is checked, so it still appears when the
    // empty state is shown.
    viewModel.postResult(StateHolder.instance)
    val list = offlineResult.getOrNull() ?: emptyList()
    if (list.isEmpty()) {
        viewModel.showEmpty()
        return
    }

    (event as ItemRegistry).run {
        list.forEach {
            it.size = it.size / TimeSizeFormatKt.BYTE_UNIT
        }
        ItemRegistry.items = list.map {
            OfflineViewModel2(it).apply {
                // A package found in local storage counts as complete, and return@apply skips the
                // download-status lookup below.
                if (ServiceHub.getGeneral().queryOfflinePackage(it.id) != null) {
                    session = CompleteEvent(
                        DownloadTask(it, null)
                    )
                    return@apply
                }
                // WeeklyStats and RecordStats leave the item with no session, as does a package with no download.
                session = when (getDownloadInfo(it.downId())) {
                    is SessionStats -> DownloadingEvent(DownloadTask(it, null).apply {
                        // An in-progress download is shown with its progress already set to 100.
                        progress = 100f
                    })
                    is DailyStats -> ErrorEvent(DownloadTask(it, null), null)
                    is WeeklyStats -> null
                    is MonthlyStats -> CanceledEvent(DownloadTask(it, null))
                    is ShareStats -> CompleteEvent(DownloadTask(it, null))
                    is RecordStats -> null
                    else -> null
                }
            }
        }
        // The registry is posted, with its items list just replaced, before showSuccess is called.
        viewModel.postResult(this)
    }
    viewModel.showSuccess()
}
