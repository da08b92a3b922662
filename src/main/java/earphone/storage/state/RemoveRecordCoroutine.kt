/*
 * Deletes a recording on the earphone, then syncs local state. On success it deletes downloaded
 * files, reports the row's side and size as a control-state change, drops the row and moves to the
 * next download. On failure it hands the error to the view model.
 */
package earphone.storage.state

import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel
import com.zenderex.atmosphere.headset.EarSide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 删除录音：在 IO 线程删除设备上的录音；成功后删除本地文件、更新容量并移出列表，失败时交给 ViewModel 处理。
 */
private suspend fun CoroutineScope.removeRecord(
    viewModel: EarphoneStorageViewModel,
    rowId: String,
) {
    val vm = viewModel.listState.items.firstOrNull { it.model.rowId == rowId }
    // A missing row, or a side other than LEFT and RIGHT, falls back to 1, the same code as LEFT.
    val side = when (vm?.model?.side) {
        EarSide.LEFT -> 1
        EarSide.RIGHT -> 2
        else -> 1
    }
    val deleteResult = withContext(Dispatchers.IO) { deleteRecording(side, rowId, vm) }
    if (deleteResult.isSuccess) {
        // The row is looked up again after the IO suspension because the list may have changed
        // during the delete. If the row is gone, the control-state update is skipped.
        val item = viewModel.listState.items.firstOrNull { it.model.rowId == rowId }
        EarphoneStorageViewModel.deleteDownloadFiles(rowId)
        if (item != null) {
            viewModel.updateControlState(
                RecordModelChange(
                    item.model.side,
                    item.model.fileSizeBytes,
                )
            )
        }
        // 移除该 rowId 项，更新 List
        val newItems = viewModel.listState.items.filter { it.model.rowId != rowId }
        viewModel.updateListState(ListStateUpdater(newItems, 6))
        viewModel.processingId = null
        viewModel.processNextDownload()
    } else {
        EarphoneStorageViewModel.onDeleteFailed(viewModel, rowId, deleteResult.exceptionOrNull())
    }
}
