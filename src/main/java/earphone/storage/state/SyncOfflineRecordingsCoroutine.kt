/*
 * Drains the view model's queue of pending row ids one at a time. Each row is streamed from the
 * earphone into a file, converted to MP3, saved locally and then deleted from the earphone, and
 * its download phase is pushed into the list state at each step. In this file the queue and the
 * queued-id set are read and changed only inside synchronized(this). Most per-row failures reset
 * or mark that row and move on to the next id. When the loop ends, the in-flight id is cleared and
 * call-note rows still in the list go back to waiting.
 */
package earphone.storage.state

import com.blankj.utilcode.util.FileUtils
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.util.OfflineEarphoneOpusDownloadConverter
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.Failure
import com.zenderex.atmosphere.headset.Success
import com.zenderex.atmosphere.headset.EarSide
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive

private const val TAG = "EarphoneStorageViewModel"

internal suspend fun EarphoneStorageViewModel.syncOfflineRecordings() {
    // Besides cancellation, the loop ends when the queue is empty, when the earphone is
    // disconnected, or when the delete step is cancelled.
    while (coroutineContext.isActive) {
        // This snapshot serves only the emptiness and disconnect checks; the id itself is taken by
        // a separate locked removal below.
        val pendingIds = synchronized(this) {
            if (pendingDeleteIds.isEmpty()) emptySet() else pendingDeleteIds.toSet()
        }
        if (pendingIds.isEmpty()) {
            break
        }

        // Without a usable earphone connection the whole queue is dropped and its rows are reset.
        if (!checkEarphoneConnected()) {
            synchronized(this) {
                pendingDeleteIds.clear()
                queuedIds.clear()
            }
            if (pendingIds.isNotEmpty()) {
                updateListStateFor(pendingIds) { st -> this.withDownloadStateTo(st, pendingIds) }
            }
            break
        }

        // Pops the head of the queue and removes it from queuedIds in one locked block. If the
        // queue was emptied since the snapshot, the loop ends.
        val id = synchronized(this) {
            pendingDeleteIds.removeFirstOrNull()?.also { queuedIds.remove(it) }
        } ?: break

        // On most paths this stays set until the next id overwrites it or the loop ends.
        currentDownloadId = id
        updateListStateFor(setOf(id)) { st ->
            this.withDownloadStateTo(st, id, null, MelraNexDownloadPhase.REQUESTING)
        }

        // If the row is missing from the list, item is null: the ear index falls back to 1, no
        // size hint is passed, and saving later fails its null check.
        val item = listState.items.firstOrNull { it.model.rowId == id }
        // Left maps to ear index 1 and right maps to ear index 2; an unknown side falls back to 1.
        val earIndex = when (item?.model?.side) {
            EarSide.LEFT -> 1
            EarSide.RIGHT -> 2
            else -> 1
        }
        val outputFile = ServiceHub.file.getOfflineCallRecordingDownloadPath(id)

        // The blocking stream fetch runs on the IO dispatcher and writes into outputFile.
        val downloadResult = withContext(Dispatchers.IO) {
            IDeviceManager.get().fetchMelraNexStream(
                earIndex,
                id,
                outputFile,
                item?.model?.fileSizeBytes
            )
        }

        when (downloadResult) {
            is Failure -> {
                // A cancelled stream is not logged as an error. The partial file is removed, the
                // row's download state is reset and the in-flight id is cleared.
                if (downloadResult.error.code == "cancelled") {
                    Log.i(TAG, "offline_download_cancelled id=$id earIndex=$earIndex")
                    runCatching { FileUtils.delete(outputFile) }
                    updateListStateFor(setOf(id)) { st -> this.withDownloadStateTo(st, id) }
                    currentDownloadId = null
                    continue
                }
                val expectedSize = item?.model?.fileSizeBytes
                Log.e(
                    TAG,
                    "offline_download_stream_failed id=$id earIndex=$earIndex expectedSize=$expectedSize code=${downloadResult.error.code} msg=${downloadResult.error.message}",
                    downloadResult.error.cause
                )
                // Other stream errors are logged with the expected size. The partial file is then
                // dropped and the row gets a failure state built from the result.
                runCatching { FileUtils.delete(outputFile) }
                updateListStateFor(setOf(id)) { st -> this.withDownloadFailureTo(st, id, downloadResult) }
                continue
            }

            is Success -> {
                // Logging is wrapped so that an exception while building the message cannot abort
                // a successful download.
                runCatching {
                    Log.d(
                        TAG,
                        "offline_download_success id=$id type=${downloadResult.value.downloadType} bytes=${downloadResult.value.bytesWritten}"
                    )
                }
                val meta = downloadResult.value
                val dlType = meta.downloadType
                // Marks the transfer as fully received (progress 1f) and sets the phase to
                // transcoding while conversion runs.
                updateListStateFor(setOf(id)) { st ->
                    this.withDownloadStateTo(st, id, 1f, MelraNexDownloadPhase.TRANSCODING)
                }
                val mp3File = OfflineEarphoneOpusDownloadConverter.convertRawDownloadToMp3OrNull(
                    id,
                    outputFile,
                    dlType
                )
                // A null MP3 means the conversion failed. The raw length is logged, or -1 if the
                // file is missing or unreadable, and then the row's progress and phase are cleared
                // and the raw file is deleted.
                if (mp3File == null) {
                    val rawLen = runCatching { if (outputFile.isFile) outputFile.length() else -1L }.getOrDefault(-1L)
                    Log.e(
                        TAG,
                        "offline_download_transcode_failed id=$id earIndex=$earIndex downloadType=$dlType rawLen=$rawLen rawPath=${outputFile.absolutePath}"
                    )
                    updateListStateFor(setOf(id)) { st -> this.withDownloadStateTo(st, id, null, null) }
                    runCatching { FileUtils.delete(outputFile) }
                    continue
                }

                // Any exception from saving, including the null-row check, is captured. The row is
                // then reset, and the delete step is skipped, so the recording stays on the
                // earphone.
                val saveResult = runCatching {
                    val finalItem = checkNotNull(item) { "row is null" }
                    saveDownloadedRecording(
                        finalItem,
                        mp3File,
                        meta.bytesWritten,
                        meta.downloadType
                    )
                }
                saveResult.exceptionOrNull()?.let {
                    Log.e(TAG, "saveDownloadedRecordingAsCallNote failed id=$id mp3=${mp3File.absolutePath}", it)
                }
                if (saveResult.isFailure) {
                    updateListStateFor(setOf(id)) { st -> this.withDownloadStateTo(st, id, null, null) }
                    continue
                }

                // The recording is removed from the earphone once it has been saved locally.
                val deleteResult = runCatching {
                    IDeviceManager.get().deleteMelraNex(
                        earIndex,
                        id,
                        item?.model?.offlineRecordSourceType ?: 0
                    )
                }.getOrElse { Result.failure(it) }
                if (deleteResult.isFailure) {
                    val error = deleteResult.exceptionOrNull()
                    // Cancellation of the delete ends the whole loop instead of marking the row,
                    // leaving the rest of the queue unprocessed.
                    if (error is CancellationException) {
                        break
                    }
                    Log.e(
                        TAG,
                        "offline_download_delete_failed id=$id earIndex=$earIndex mp3=${mp3File.absolutePath}",
                        error
                    )
                    // A failed delete keeps the saved local copy but clears the row's progress and
                    // phase.
                    updateListStateFor(setOf(id)) { st -> this.withDownloadStateTo(st, id, null, null) }
                } else {
                    // The row is looked up again so that the effect carries its current side and
                    // size.
                    val updated = listState.items.firstOrNull { it.model.rowId == id }
                    if (updated != null) {
                        sendEffect(RecordingDownloadedEffect(updated.model.side, updated.model.fileSizeBytes))
                    }
                    // The downloaded row is dropped from the list, and the current filter is kept.
                    val remaining = listState.items.filter { it.model.rowId != id }
                    updateListState { st -> EarphoneListState.of(st.filter, remaining) }
                }
            }
        }
    }

    currentDownloadId = null
    // After the loop, rows still typed as call notes are set back to waiting through the list-mode
    // mapper.
    val unfinishedIds = listState.items
        .filter { it.transfer is CallNoteItemType }
        .map { it.model.rowId }
        .toSet()
    if (unfinishedIds.isNotEmpty()) {
        val mapper = RecordingStateMapper(this, 1)
        updateListStateFor(unfinishedIds) { st -> mapper(st) as EarphoneListState }
    }
}
