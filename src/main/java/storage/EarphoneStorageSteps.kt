package storage

import androidx.lifecycle.asFlow
import app.tws.BleController
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel
import com.zenderex.atmosphere.headset.EarSide
import com.zenderex.atmosphere.headset.EarphoneHeaderState
import com.zenderex.atmosphere.headset.Failure
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.Success
import earphone.storage.state.CallNoteItemType
import earphone.storage.state.CompletedState
import earphone.storage.state.DownloadingState
import earphone.storage.state.EarphoneListState
import earphone.storage.state.EarphoneModeState
import earphone.storage.state.EarphoneRecordingRowItemVm
import earphone.storage.state.FailedState
import earphone.storage.state.copy
import earphone.storage.state.deleteRecording
import earphone.storage.state.refreshHeadset
import earphone.storage.state.updateHeadset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.io.FileOutputStream

/*
 * The earphone storage screen's intents, transfer state, reducers and coroutine steps that its view model
 * names in this package, written from that view model.
 */

/** Downloads the selected rows. */
object DownloadSelected : d_2()

/** A row's download action: start, pause, resume or reset it. */
class ToggleDownload(@JvmField val id: String) : d_2()

/** A downloaded recording being saved as a note. */
object Saving : e_2()

/** The view model's list, mode and header reductions at connection, delete and download changes. */
object StorageReducers {
    val deleteStartedFlags: (EarphoneModeState) -> EarphoneModeState = { it.copy(isBatchDeleting = true) }
    val deleteStartedItems: (EarphoneListState) -> EarphoneListState = { it }
    val deleteFinished: (EarphoneModeState) -> EarphoneModeState = { it.copy(isBatchDeleting = false) }
    val downloadStartedFlags: (EarphoneModeState) -> EarphoneModeState = { EarphoneModeState(false, false, it.isBatchDeleting) }
    val disconnectedDeletingFlags: (EarphoneModeState) -> EarphoneModeState = { it.copy(isBatchDeleting = false) }
    val disconnectedFlags: (EarphoneModeState) -> EarphoneModeState = { EarphoneModeState(false, false, false) }
    val disconnectedItems: (EarphoneListState) -> EarphoneListState = { EarphoneListState.of(it.filter, emptyList()) }
    val disconnectedStorageInfo: (EarphoneHeaderState) -> EarphoneHeaderState = { EarphoneHeaderState(0, 0, 0, 0, 1023) }
    val connectedDeletingFlags = disconnectedDeletingFlags
    val connectedFlags = disconnectedFlags
    val connectedItems = disconnectedItems
    val connectedStorageInfo = disconnectedStorageInfo
}

/** Puts [items] in the list, on the same side. */
class ReplaceItemsReducer(
    private val items: List<EarphoneRecordingRowItemVm>,
    private val kind: Int,
) : (EarphoneListState) -> EarphoneListState {
    override fun invoke(state: EarphoneListState): EarphoneListState = EarphoneListState.of(state.filter, items)
}

/** On a change of side, select-all ends: the other side's rows are not selected. */
class CategoryFlagsReducer(
    private val viewModel: EarphoneStorageViewModel,
    private val kind: Int,
) : (EarphoneModeState) -> EarphoneModeState {
    override fun invoke(state: EarphoneModeState): EarphoneModeState = state.copy(isAllSelectedMode = false)
}

/** Marks the row [id] as queued for download. */
class QueueItemReducer(
    private val id: String,
    private val viewModel: EarphoneStorageViewModel,
    private val kind: Int,
) : (EarphoneListState) -> EarphoneListState {
    override fun invoke(state: EarphoneListState): EarphoneListState = EarphoneListState.of(
        state.filter,
        state.items.map { if (it.model.rowId == id) viewModel.withDownloadState(it, CallNoteItemType.INSTANCE) else it },
    )
}

/** Reports the earbuds' connection at start and at each change of the TWS state. */
fun ObserveConnectionTask(viewModel: EarphoneStorageViewModel, unused: Any?): suspend CoroutineScope.() -> Unit = {
    BleController.twsStateLiveData.asFlow().collect {
        viewModel.onConnectionChanged(IDeviceManager.get().isEarphoneConnected())
    }
}

/** Loads the current side's recordings after a connect, with fresh storage figures. */
fun ConnectedLoadTask(viewModel: EarphoneStorageViewModel, unused: Any?): suspend CoroutineScope.() -> Unit = {
    viewModel.refreshHeadset()
}

/** Loads the recordings of the side just chosen. */
fun CategoryLoadTask(viewModel: EarphoneStorageViewModel, category: com.zenderex.atmosphere.headset.MelraNexFilter, unused: Any?): suspend CoroutineScope.() -> Unit = {
    viewModel.updateHeadset(category)
}

/** Asks the earbuds to put their app state back after downloads stop. */
fun StopDownloadCommandTask(viewModel: EarphoneStorageViewModel, unused: Any?): suspend CoroutineScope.() -> Unit = {
    viewModel.sendStopDownloadHeadsetAppStateCommand()
}

/** The earbuds' side code of a row: 1 left, 2 right. */
private fun earIndex(side: EarSide?) = if (side == EarSide.RIGHT) 2 else 1

/**
 * Deletes the recording [id] from the earbuds, then its downloaded files, drops its row, reads the storage
 * figures again and starts the next queued delete. A refused delete throws, for the delete error handler.
 */
fun DeleteRecordingTask(viewModel: EarphoneStorageViewModel, id: String, unused: Any?): suspend CoroutineScope.() -> Unit = {
    val row = viewModel.listState.items.firstOrNull { it.model.rowId == id }
    withContext(Dispatchers.IO) { deleteRecording(earIndex(row?.model?.side), id, row) }.getOrThrow()
    EarphoneStorageViewModel.deleteDownloadedFiles(id)
    viewModel.updateListState(ReplaceItemsReducer(viewModel.listState.items.filter { it.model.rowId != id }, 6))
    viewModel.refreshStorageInfo()
    viewModel.deletingId = null
    viewModel.processNextDelete()
}

/**
 * Downloads the queued rows one at a time into their download files, with their progress on the row; a
 * finished file is saved as a note (Saving, then Completed), a refused or broken one marks the row failed, and a
 * row paused or reset meanwhile keeps the state it was given, its partial file deleted.
 */
fun DownloadWorkerTask(viewModel: EarphoneStorageViewModel, unused: Any?): suspend CoroutineScope.() -> Unit = {
    while (isActive) {
        val id = synchronized(viewModel) {
            viewModel.pendingDownloadIds.removeFirstOrNull()?.also { viewModel.queuedIds.remove(it) }
        } ?: break
        val row = viewModel.listState.items.firstOrNull { it.model.rowId == id } ?: continue
        viewModel.processingId = id
        setTransfer(viewModel, id, DownloadingState(0f))
        val file = ServiceHub.file.getOfflineCallRecordingDownloadPath(id)
        file.parentFile?.mkdirs()
        val size = row.model.fileSizeBytes
        var written = 0L
        val result = FileOutputStream(file).use { out ->
            IDeviceManager.get().fetchMelraNexBytesStream(earIndex(row.model.side), id, size, row.model.offlineRecordSourceType) { chunk ->
                // A pause or a cancel on the row ends the transfer.
                if (transferOf(viewModel, id) !is DownloadingState) return@fetchMelraNexBytesStream false
                out.write(chunk.bytes)
                written += chunk.bytes.size
                setTransfer(viewModel, id, DownloadingState(100f * written / size))
                isActive
            }
        }
        if (transferOf(viewModel, id) !is DownloadingState) {
            EarphoneStorageViewModel.deleteDownloadedFiles(id)
        } else if (result is Failure) {
            EarphoneStorageViewModel.deleteDownloadedFiles(id)
            setTransfer(viewModel, id, FailedState(result.error.code))
        } else {
            val meta = (result as Success).meta
            setTransfer(viewModel, id, Saving)
            val saved = runCatching { viewModel.saveDownloadedRecordingAsCallNote(row, file, meta.bytesWritten, meta.downloadType) }
            setTransfer(viewModel, id, if (saved.isSuccess) CompletedState.INSTANCE else FailedState("save_failed"))
        }
        viewModel.processingId = null
    }
}

private fun transferOf(viewModel: EarphoneStorageViewModel, id: String) =
    viewModel.listState.items.firstOrNull { it.model.rowId == id }?.transfer

private suspend fun setTransfer(viewModel: EarphoneStorageViewModel, id: String, transfer: e_2) = withContext(Dispatchers.Main) {
    viewModel.updateListItems(setOf(id), ReplaceItemsReducer(viewModel.listState.items.map {
        if (it.model.rowId == id) it.copy(transfer = transfer) else it
    }, 2))
}
