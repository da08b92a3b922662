/*
 * Backs a screen that lists recordings stored on a connected earphone and lets the user filter,
 * select, download, pause, cancel and delete them. User intents enter through handleIntent, which
 * builds new row lists or reducers and hands them to updateListState, updateListItems,
 * updateFlagState or updateControlState; each of these stores the new value and posts a result
 * event for the view. Downloads go through a FIFO of ids, de-duplicated by queuedIds and drained
 * by one worker job, with processingId naming the id being transferred. Deletes run one at a time
 * through pendingDeleteIds and deletingId. A connection change resets delete state and reloads the
 * header and list, or empties them when disconnected.
 */
package com.galtavo.transaient.ui.offline.record

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.ui.note.NoteSaveRequest
import com.galtavo.transaient.ui.page.PageStateViewModel
import com.zenderex.atmosphere.headset.spp.EarphoneRecordingFileNameComparator
import app.error.RequestHelper
import app.insets.TimeSizeFormatKt
import app.loadstate.StatefulView
import app.reflect.getStringRes
import com.blankj.utilcode.util.ToastUtils
import com.kunminx.architecture.domain.dispatch.MviDispatcher
import com.zenderex.atmosphere.headset.EarphoneHeaderState
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.MelraNexFilter
import com.zenderex.atmosphere.headset.server.UnifiedEarphoneCommandSupport
import handlers.DeleteErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import match.matchesCategory
import app.note.OfflineCallRecordingSaveRequest
import app.loadstate.LoadingDefault
import app.loadstate.EmptyPageState
import app.loadstate.EmptyState
import app.loadstate.EarphoneScene
import app.loadstate.ErrorInfo
import app.loadstate.ErrorPageState
import app.loadstate.LoadingPageState
import app.loadstate.ExceptionPage
import reducers.DeleteFailedReducer
import earphone.storage.state.CancelAllDownloads
import storage.CategoryFlagsReducer
import storage.CategoryLoadTask
import storage.ConnectedLoadTask
import earphone.storage.state.ConnectedChangedEvent
import storage.DeleteRecordingTask
import earphone.storage.state.DeleteSelectedEvent
import earphone.storage.state.FailedState
import storage.DownloadWorkerTask
import earphone.storage.state.CompletedState
import earphone.storage.state.DownloadingState
import earphone.storage.state.DownloadStateTransform
import earphone.storage.state.EarphoneModeState
import earphone.storage.state.ModeChangedEvent
import earphone.storage.state.All
import earphone.storage.state.DownloadBlockedByAppState
import earphone.storage.state.Rows
import earphone.storage.state.ListChangedEvent
import earphone.storage.state.ErrorExceptionHandler
import earphone.storage.state.NoteSaveSupplier
import storage.ObserveConnectionTask
import earphone.storage.state.PausedState
import storage.QueueItemReducer
import earphone.storage.state.Waiting
import earphone.storage.state.CallNoteItemType
import earphone.storage.state.EarphoneStorageAction
import earphone.storage.state.copy
import earphone.storage.state.EarphoneRecordingRowItemVm
import earphone.storage.state.EarphoneListState
import earphone.storage.state.RetryLoadByConnectionState
import storage.ReplaceItemsReducer
import storage.Saving
import earphone.storage.state.SetFilter
import earphone.storage.state.SetEditMode
import storage.StopDownloadCommandTask
import earphone.storage.state.HeaderChanged
import earphone.storage.state.ReturnFieldLambda
import earphone.storage.state.StateListWrapper
import storage.DownloadSelected
import storage.StorageReducers
import storage.ToggleDownload
import earphone.storage.state.ToggleSelectAll
import earphone.storage.state.ToggleSelection
import java.io.File

/**
 * Results reach the view only through postResult, and every StatefulView call is forwarded to
 * pageState, not listPageState.
 */
class EarphoneStorageViewModel : MviDispatcher<EarphoneStorageAction>(), StatefulView {
    companion object {
        private const val TAG = "EarphoneStorageViewModel"

        // Headset states in which the app state is not reset after downloads stop
        val STOP_DOWNLOAD_STATES = setOf(
            AppStateValue.OFFLINE_CALL_RECORDING,
            AppStateValue.NON_CAB_WAKE_LIVE_RECORDING,
            AppStateValue.CAB_WAKE_LIVE_RECORDING
        )

        /**
         * Removes the download at the path for id and a sibling file with the same name plus .mp3,
         * e.g. a path ending in abc also removes abc.mp3 beside it. Any exception from the path
         * lookup or a delete is swallowed by runCatching, so a caller looping over ids goes on to
         * the next one.
         */
        fun deleteDownloadedFiles(id: String) {
            runCatching {
                val downloadPath = ServiceHub.file.getOfflineCallRecordingDownloadPath(id)
                if (downloadPath.exists()) {
                    FileUtils.delete(downloadPath)
                }
                // A path without a parent skips the .mp3 check and deletes only the first file.
                val parentFile = downloadPath.parentFile
                if (parentFile != null) {
                    val file = File(parentFile, downloadPath.name + ".mp3")
                    if (file.exists()) {
                        FileUtils.delete(file)
                    }
                }
            }
        }
    }

    /**
     * Each new connection load or filter change cancels this job before starting another, so a
     * stale category result cannot overwrite a newer one.
     */
    var loadJob: Job? = null
    /**
     * The worker draining pendingDownloadIds; ensureWorkerRunning replaces it only when it is null
     * or no longer active.
     */
    var downloadJob: Job? = null
    /**
     * CancelAllDownloads passes this id to abortMelraNexDownload, and ToggleDownload uses it to
     * decide whether a tap on another row is queued behind the current transfer.
     */
    var processingId: String? = null
    /**
     * While non-null, processNextDelete returns at once, which keeps deletes strictly one at a
     * time.
     */
    var deletingId: String? = null
    /**
     * Set when a reconnect arrives in edit mode and consumed when SetEditMode turns edit mode off.
     */
    var pendingReconnect = false
    /**
     * Null means no value has been applied yet, so the next connection event is always acted on;
     * RetryLoadByConnectionState relies on this to force a reload.
     */
    var lastConnected: Boolean? = null

    /**
     * Whole-page state, the target of every StatefulView override below.
     */
    val pageState = PageStateViewModel()

    /**
     * Header state; it changes only through updateControlState, which also posts it.
     */
    var controlState: EarphoneHeaderState = EarphoneHeaderState(0, 0, 0, 0, 1023)
    var listState: EarphoneListState = EarphoneListState()
    var flagState: EarphoneModeState = EarphoneModeState(false, false, false)
    /**
     * State of the list area alone, so the list can show loading, empty or error while the page
     * itself stays in success.
     */
    val listPageState = PageStateViewModel()

    /**
     * Changed together with queuedIds only inside synchronized(this), because the worker that
     * consumes them is launched on Dispatchers.IO.
     */
    val pendingDownloadIds = ArrayDeque<String>()
    /**
     * Holds the same ids as pendingDownloadIds so enqueueDownload can reject duplicates without
     * scanning the deque.
     */
    val queuedIds = HashSet<String>()
    /**
     * FIFO consumed by processNextDelete; updateConnectionState clears it together with
     * deletingId.
     */
    val pendingDeleteIds = ArrayDeque<String>()
    /**
     * Created on the first call to saveDownloadedRecordingAsCallNote.
     */
    val noteSaveRequest: Lazy<NoteSaveRequest> = lazy(NoteSaveSupplier)

    init {
        // Runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch(block = ObserveConnectionTask(this, null))
    }

    /**
     * Only NORMAL passes. Any other state, or a failed query (state null), posts
     * DownloadBlockedByAppState and returns false.
     */
    suspend fun isHeadsetStateNormal(): Boolean {
        // An exception from the query becomes a null state with isFailure true, so the posted
        // event can tell a failed query from a headset in some other state.
        val result = runCatching {
            UnifiedEarphoneCommandSupport.getAppStateFromLink(Utils.getApp())
        }
        val state = result.getOrNull()
        if (state == AppStateValue.NORMAL) {
            return true
        }
        postResult(DownloadBlockedByAppState(state, result.isFailure))
        return false
    }

    /**
     * Marks only the failed row, clears deletingId and starts the next pending delete, so one
     * failure does not stop the rest of the batch.
     */
    fun onBatchDeleteFailed(id: String, error: Throwable?) {
        Log.e(TAG, "batch_delete_failed id=$id msg=${error?.message}", error)
        updateListItems(setOf(id), DeleteFailedReducer(id, 9))
        deletingId = null
        ToastUtils.showShort(getStringRes(R.string.delete_failed_acf066))
        processNextDelete()
    }

    /**
     * With force true, header storage is fetched first and a failure there shows the whole-page
     * error and stops; with force false the storage info is refreshed only after a load that
     * returns rows. The 650 ms delay runs before any fetch.
     */
    suspend fun loadRecordings(category: MelraNexFilter, force: Boolean) {
        // Computed from the list as it was before this load replaces it.
        val noItemsForCategory = listState.items.none { matchesCategory(it, category) }
        delay(650L)
        if (force) {
            // A blank or missing exception message falls back to the generic data-exception
            // string.
            val storageResult = withContext(Dispatchers.IO) { IDeviceManager.get().retrieveHeadphoneStorageData() }
            val storageInfo = storageResult.getOrNull()
            if (storageResult.isFailure || storageInfo == null) {
                val error = storageResult.exceptionOrNull()
                val message = error?.message?.takeIf { it.isNotBlank() }
                    ?: getStringRes(R.string.data_exception_please_try_again_fe6612)
                showError(ErrorInfo(message, null, error, 2))
                return
            }
            updateControlState(ReturnFieldLambda(storageInfo, 1))
        }
        // The page leaves its loading state before the list fetch; only a forced load shows
        // loading on the list area.
        withContext(Dispatchers.Main) {
            showSuccess()
            if (force) listPageState.showLoading(LoadingDefault.INSTANCE)
        }
        // The two lists are fetched one after the other on Dispatchers.IO.
        val firstResult = withContext(Dispatchers.IO) { IDeviceManager.get().getOfflineCallRecordingStorageDataList(category) }
        val secondResult = withContext(Dispatchers.IO) { IDeviceManager.get().getOfflineLiveRecordingStorageDataList(category) }
        // Both fetches must succeed. Otherwise both results go to ShowErrorCoroutine.
        if (firstResult.isSuccess && secondResult.isSuccess) {
            val first = firstResult.getOrNull() ?: emptyList()
            val second = secondResult.getOrNull() ?: emptyList()
            // Live recordings are put before call recordings, but the final order is whatever the
            // comparator gives the merged list.
            val recordings = (second + first).sortedWith(EarphoneRecordingFileNameComparator<Any>())
            // Rows are keyed by rowId together with source type, so a call recording and a live
            // recording that share a rowId keep separate transfer and selection state.
            val existing = listState.items.associateBy { Pair(it.model.rowId, it.model.offlineRecordSourceType) }
            // New rows start Waiting, unselected and not deleting; known rows keep transfer and
            // deleting, e.g. a row at DownloadingState(0.5f) is still at 0.5 after a reload, and
            // their selection is dropped in edit mode.
            val items = recordings.map { recording ->
                val previous = existing[Pair(recording.rowId, recording.offlineRecordSourceType)]
                if (previous == null) {
                    EarphoneRecordingRowItemVm(recording, Waiting.INSTANCE, false, false)
                } else {
                    val selected = if (flagState.isEditMode) false else previous.selected
                    EarphoneRecordingRowItemVm(recording, previous.transfer, selected, previous.deleting)
                }
            }
            // items has one entry per recording, so this is the case of no recordings. If the
            // previous list also had none in this category, only the empty page is shown and
            // listState is kept; otherwise the list is first replaced by an empty one for the
            // category.
            if (items.isEmpty()) {
                if (noItemsForCategory && recordings.isEmpty()) {
                    withContext(Dispatchers.Main) { listPageState.showEmptyPage(EmptyState(getStringRes(R.string.empty_no_record_content_title), null, 6)) }
                    return
                }
                withContext(Dispatchers.Main) {
                    updateListState(StateListWrapper(category, emptyList(), 0))
                    listPageState.showEmptyPage(EmptyState(getStringRes(R.string.empty_no_record_content_title), null, 6))
                }
                return
            }
            // A forced load already fetched storage info above, so it is fetched again only for a
            // non-forced load.
            if (!force) {
                refreshStorageInfo()
            }
            // listState takes the new rows and the category only here, after both fetches
            // succeeded.
            withContext(Dispatchers.Main) {
                listPageState.showSuccess()
                updateListState(StateListWrapper(category, items, 1))
            }
            return
        }
        withContext(Dispatchers.Main) {
            // When both fetches fail, the call-recording error is the one shown.
            val error = firstResult.exceptionOrNull() ?: secondResult.exceptionOrNull()
            val message = error?.message?.takeIf { it.isNotBlank() }
                ?: getStringRes(R.string.data_exception_please_try_again_fe6612)
            listPageState.showError(ErrorInfo(message, null, error, 2))
        }
    }

    /**
     * Builds a note holding one detail entry from a downloaded file and submits it to
     * noteSaveRequest. Throws IllegalStateException when the path is not a regular file, does not
     * exist or is empty, so callers must handle that failure.
     */
    fun saveDownloadedRecordingAsCallNote(item: EarphoneRecordingRowItemVm, file: File, duration: Long, fallbackDuration: Int) {
        if (!file.isFile || !FileUtils.isFileExists(file.absolutePath) || FileUtils.getLength(file) <= 0L) {
            Log.e(
                TAG,
                "saveDownloadedRecordingAsCallNote invalid file id=${item.model.rowId} path=${file.absolutePath}"
            )
            throw IllegalStateException("Offline earphone recording downloaded file invalid: ${file.absolutePath}")
        }
        val length = FileUtils.getLength(file)
        // duration is clamped before use; millis is the resulting seconds times 1000, e.g. 42
        // seconds gives 42000.
        val clampedDuration = d_2.atLeast(duration, 0L)
        val recordingType = item.model.offlineRecordSourceType
        val seconds = d_2.recordingSeconds(fallbackDuration, clampedDuration)
        val millis = 1000L * seconds
        val language = ServiceHub.cacheInterface.getSetAudioTranscription()
        // Source type 1 makes a call-recording note; every other value makes a live-recording
        // note.
        val type = if (item.model.offlineRecordSourceType == 1) SceneType.OfflineCallRecording else SceneType.OfflineLiveRecording
        val info = NoteInfo(type)
        info.noteName = item.model.title
        // The note stores the length in milliseconds as a string, while the detail below stores it
        // as a Long.
        info.longTime = millis.toString()
        // The note size is scaled by TimeSizeFormatKt.BYTE_UNIT, while the item keeps the raw byte count.
        info.size = length / TimeSizeFormatKt.BYTE_UNIT
        info.filePath = file.absolutePath
        info.langCn = language.langCn
        // The detail shares the note's id, starts at 1, and keeps both seconds and milliseconds
        // plus the unscaled byte length.
        val details = NoteInfoItemDetails()
        details.noteId = info.noteId
        details.details = item.model.title
        details.startTime = 1L
        details.time = seconds.toLong()
        details.longTime = millis
        details.size = length
        details.audioLocalPath = file.absolutePath
        details.sourceLanguage = language
        // Cleared first so the note holds exactly this one detail.
        info.noteInfoItemDetails.clear()
        info.noteInfoItemDetails.add(details)
        val vm = NoteInfoVm(info)
        // The file path is registered on the wrapper before it is handed to the save request
        // together with the transcription language.
        vm.addRecordPath(file.absolutePath)
        noteSaveRequest.value.input(OfflineCallRecordingSaveRequest(vm, language))
    }

    /**
     * The return inside runCatching leaves the whole function, because the lambda is inline, so no
     * command is sent while the headset is in one of STOP_DOWNLOAD_STATES. A failed query or
     * command is only logged.
     */
    suspend fun sendStopDownloadHeadsetAppStateCommand() {
        runCatching {
            val state = UnifiedEarphoneCommandSupport.getAppStateFromLink(Utils.getApp())
            if (state in STOP_DOWNLOAD_STATES) {
                Log.w(TAG, "skip SET_APP_STATE after stop download: headset offline recording state=$state")
                return
            }
            UnifiedEarphoneCommandSupport.setAppStateFromLink(Utils.getApp(), AppStateValue.NORMAL)
        }.exceptionOrNull()?.let {
            Log.w(TAG, "sendStopDownloadHeadsetAppStateCommand failed: ${it.message}", it)
        }
    }

    /**
     * Returns a copy of the row with only its transfer state replaced.
     */
    fun withDownloadState(item: EarphoneRecordingRowItemVm, status: e_2): EarphoneRecordingRowItemVm = item.copy(transfer = status)

    /**
     * Intents are matched by type or by their singleton instance; any intent not listed is
     * ignored.
     */
    fun handleIntent(intent: d_2) {
        when (intent) {
            is ConnectedChangedEvent -> onConnectionChanged(intent.connected)

            is RetryLoadByConnectionState -> {
                // Clearing lastConnected stops onConnectionChanged from dropping a value equal to
                // the last one.
                lastConnected = null
                onConnectionChanged(intent.connected)
            }

            is SetEditMode -> {
                val enabled = intent.edit
                // Entering edit mode is refused while a batch delete runs, but leaving it is
                // always allowed; when accepted, every row is deselected.
                if (!enabled || !flagState.isBatchDeleting) {
                    val items = listState.items.map { it.copy(selected = false) }
                    updateFlagState(DownloadStateTransform(enabled, 0))
                    updateListState(ReplaceItemsReducer(items, 3))
                    // The deferred reconnect calls updateConnectionState directly, which bypasses
                    // the duplicate check in onConnectionChanged.
                    if (!enabled && pendingReconnect) {
                        pendingReconnect = false
                        updateConnectionState(true)
                    }
                }
            }

            // Only rows matching the current filter are changed, e.g. with 3 of 5 rows in the tab,
            // select-all marks those 3 and leaves the other 2 as they were.
            ToggleSelectAll.INSTANCE -> {
                val flags = flagState
                if (!flags.isBatchDeleting) {
                    val state = listState
                    val category = state.filter
                    val selectAll = !flags.isAllSelectedMode
                    val items = state.items.map {
                        if (matchesCategory(it, category)) it.copy(selected = selectAll) else it
                    }
                    updateFlagState(DownloadStateTransform(selectAll, 1))
                    updateListState(ReplaceItemsReducer(items, 4))
                }
            }

            is SetFilter -> {
                val category = intent.filter
                if (!flagState.isBatchDeleting) {
                    // The filter switches at once with the old rows kept, and the list shows
                    // loading until CategoryLoadTask replaces them.
                    listPageState.showLoading(LoadingDefault.INSTANCE)
                    val items = if (flagState.isEditMode) {
                        listState.items.map { it.copy(selected = false) }
                    } else {
                        listState.items
                    }
                    updateFlagState(CategoryFlagsReducer(this, 0))
                    updateListState(StateListWrapper(category, items, 0))
                    // The previous load is cancelled first so its result cannot overwrite the new
                    // category.
                    loadJob?.cancel()
                    loadJob = RequestHelper.launchWithContext(
                        viewModelScope,
                        ErrorExceptionHandler(this, 1),
                        CategoryLoadTask(this, category, null)
                    )
                }
            }

            is ToggleSelection -> {
                // Allowed even during a batch delete. The all-selected flag is recomputed from the
                // visible rows and is true only when there is at least one and all are selected,
                // so an empty tab never reports all selected.
                val id = intent.selectionId
                val state = listState
                val category = state.filter
                val items = state.items.map {
                    if (it.model.rowId == id) it.copy(selected = !it.selected) else it
                }
                val visible = items.filter { matchesCategory(it, category) }
                val allSelected = visible.isNotEmpty() && visible.all { it.selected }
                updateListState(ReplaceItemsReducer(items, 5))
                updateFlagState(DownloadStateTransform(allSelected, 2))
            }

            is ToggleDownload -> {
                val id = intent.id
                val item = listState.items.firstOrNull { it.model.rowId == id }
                // Rows being deleted and rows in Saving ignore taps.
                if (item == null || item.deleting) return
                val status = item.transfer
                if (status is Saving) return
                val current = processingId
                // While another id is transferring, only a Waiting or CallNoteItemType item can be
                // queued behind it. Any other tap on a non-current item is ignored.
                if (current != null && current != id) {
                    if (status !is Waiting && status !is CallNoteItemType) return
                    startDownload(id)
                    return
                }
                // Tapping a DownloadingState item pauses it, and tapping a PausedState item resumes it at
                // the same progress, e.g. PausedState(0.4f) becomes DownloadingState(0.4f). A failed item
                // goes back to Waiting without restarting.
                val next: e_2 = when (status) {
                    is Waiting -> DownloadingState(0.0f)
                    is CallNoteItemType -> DownloadingState(0.0f)
                    is DownloadingState -> PausedState(status.progressPercent)
                    is PausedState -> DownloadingState(status.progressPercent)
                    is CompletedState -> CompletedState.INSTANCE
                    is FailedState -> Waiting.INSTANCE
                    Saving -> Saving
                    else -> status
                }
                // Only one item may be DownloadingState or PausedState at a time. Starting a download resets
                // any other DownloadingState or PausedState item to Waiting, and pausing resets any
                // other DownloadingState item. CallNoteItemType items keep their place.
                val startsDownload = next is DownloadingState
                val items = listState.items.map {
                    if (it.model.rowId == id) {
                        it.copy(transfer = next)
                    } else {
                        val other = it.transfer
                        if (startsDownload) {
                            if (other is DownloadingState || other is PausedState) it.copy(transfer = Waiting.INSTANCE) else it
                        } else if (other is DownloadingState) {
                            it.copy(transfer = Waiting.INSTANCE)
                        } else {
                            it
                        }
                    }
                }
                // Only a move to DownloadingState queues the id and makes sure the worker runs;
                // pausing or other moves just change row states.
                updateListState(ReplaceItemsReducer(items, 2))
                if (startsDownload) {
                    // An id already in the queue is not added again.
                    enqueueDownload(id)
                    ensureWorkerRunning()
                }
            }

            CancelAllDownloads.INSTANCE -> {
                // Queued rows (CallNoteItemType) count as active too, so they are reset and their
                // files removed along with running transfers.
                val active = listState.items.filter {
                    val status = it.transfer
                    status is DownloadingState || status is PausedState || status is CallNoteItemType
                }
                val ids = active.map { it.model.rowId }
                val current = processingId
                // Only a transfer in progress needs the headset app state to be reset
                val hadTransfer = ids.any { id ->
                    val status = listState.items.firstOrNull { it.model.rowId == id }?.transfer
                    status is DownloadingState || status is PausedState
                }
                // The device transfer is aborted before the job is cancelled and processingId
                // cleared, because the id is needed for the abort.
                if (current != null) {
                    IDeviceManager.get().abortMelraNexDownload(current)
                }
                downloadJob?.cancel()
                downloadJob = null
                processingId = null
                // The queue and its id set are cleared under the same lock enqueueDownload takes.
                synchronized(this) {
                    pendingDownloadIds.clear()
                    queuedIds.clear()
                }
                // deleteDownloadedFiles checks existence first, so rows queued but never
                // downloaded are skipped without error.
                for (id in ids) {
                    deleteDownloadedFiles(id)
                }
                val items = listState.items.map {
                    val status = it.transfer
                    if (status is DownloadingState || status is PausedState || status is CallNoteItemType) {
                        it.copy(transfer = Waiting.INSTANCE)
                    } else {
                        it
                    }
                }
                updateListState(ReplaceItemsReducer(items, 0))
                if (hadTransfer) {
                    // The headset state command runs on Dispatchers.IO without waiting, after the
                    // rows are already reset.
                    viewModelScope.launch(Dispatchers.IO, block = StopDownloadCommandTask(this, null))
                }
            }

            // Marks the batch delete as started and shows list loading, then queues each selected
            // id that is not already deleting or pending. processNextDelete is called after each
            // add but starts only the first, since later calls return while deletingId is set.
            DeleteSelectedEvent.INSTANCE -> {
                val selected = listState.items.filter { it.selected }
                if (selected.isNotEmpty()) {
                    updateFlagState(StorageReducers.deleteStartedFlags)
                    updateListState(StorageReducers.deleteStartedItems)
                    listPageState.showLoading(LoadingDefault.INSTANCE)
                    val ids = selected.map { it.model.rowId }
                    for (id in ids) {
                        if (id == deletingId) continue
                        if (pendingDeleteIds.contains(id)) continue
                        pendingDeleteIds.addLast(id)
                        processNextDelete()
                    }
                }
            }

            // Only selected rows still Waiting are marked CallNoteItemType, but every selected id
            // is passed to enqueueDownload, which drops ids already queued.
            DownloadSelected -> {
                val selected = listState.items.filter { it.selected }
                if (selected.isNotEmpty()) {
                    val items = listState.items.map {
                        if (it.selected && it.transfer is Waiting) it.copy(transfer = CallNoteItemType.INSTANCE) else it
                    }
                    updateFlagState(StorageReducers.downloadStartedFlags)
                    updateListState(ReplaceItemsReducer(items, 1))
                    val ids = selected.map { it.model.rowId }
                    for (id in ids) {
                        enqueueDownload(id)
                    }
                    ensureWorkerRunning()
                }
            }

            else -> Unit
        }
    }

    /**
     * Returns true only when the id was newly added, e.g. calling it twice with the same id gives
     * true and then false until the id leaves queuedIds.
     */
    fun enqueueDownload(id: String): Boolean {
        val added: Boolean
        synchronized(this) {
            if (queuedIds.contains(id)) {
                added = false
            } else {
                pendingDownloadIds.addLast(id)
                queuedIds.add(id)
                added = true
            }
        }
        return added
    }

    /**
     * CompletedState, Saving, deleting, DownloadingState and PausedState items are left as they are. A newly
     * queued item starts the worker only when nothing is DownloadingState.
     */
    fun startDownload(id: String) {
        val item = listState.items.firstOrNull { it.model.rowId == id } ?: return
        if (item.deleting) return
        val status = item.transfer
        if (status is CompletedState) return
        if (status is Saving) return
        if (status !is DownloadingState && status !is PausedState) {
            if (!enqueueDownload(id)) return
            // The row changes only after the enqueue succeeds, so a repeated tap on a queued row
            // does nothing.
            updateListItems(setOf(id), QueueItemReducer(id, this, 1))
            if (listState.items.any { it.transfer is DownloadingState }) return
            ensureWorkerRunning()
        }
    }

    /**
     * A failed fetch leaves the header unchanged; Main.immediate applies the update without
     * redispatching when already on the main thread.
     */
    suspend fun refreshStorageInfo() {
        val info = withContext(Dispatchers.IO) { IDeviceManager.get().retrieveHeadphoneStorageData().getOrNull() } ?: return
        withContext(Dispatchers.Main.immediate) { updateControlState(ReturnFieldLambda(info, 0)) }
    }

    /**
     * A value equal to the last applied one is dropped, so repeated connection events do not
     * reload the list.
     */
    fun onConnectionChanged(newConnected: Boolean) {
        if (lastConnected == newConnected) return
        lastConnected = newConnected
        // While editing, a reconnect is applied when edit mode ends
        if (newConnected && flagState.isEditMode) {
            pendingReconnect = true
            return
        }
        pendingReconnect = false
        updateConnectionState(newConnected)
    }

    /**
     * viewModelScope cancels the remaining jobs itself; the worker is cancelled here before the
     * download transport is released.
     */
    override fun onCleared() {
        super.onCleared()
        downloadJob?.cancel()
        IDeviceManager.get().releaseEarphoneRecordFileDownloadTransport()
    }

    // Intents are processed through handleIntent()
    override fun onHandle(intent: EarphoneStorageAction) {
    }

    /**
     * Either way the current load is cancelled and pending deletes are dropped. The deleting-flag
     * reducers run before the general ones. Disconnected shows the not-connected scene on both the
     * page and the list; connected shows page loading and starts ConnectedLoadTask, whose errors
     * go to ErrorExceptionHandler.
     */
    fun updateConnectionState(connected: Boolean) {
        loadJob?.cancel()
        pendingDeleteIds.clear()
        deletingId = null
        val deleting = flagState.isBatchDeleting
        val deletePage = listPageState
        if (!connected) {
            if (deleting) {
                updateFlagState(StorageReducers.disconnectedDeletingFlags)
            }
            updateFlagState(StorageReducers.disconnectedFlags)
            updateListState(StorageReducers.disconnectedItems)
            updateControlState(StorageReducers.disconnectedStorageInfo)
            val emptyType = EarphoneScene.EMPTY_HEADPHONES_NOT_CONNECTED
            showEmptyPage(EmptyState(null, emptyType, 3))
            deletePage.showEmptyPage(EmptyState(null, emptyType, 3))
            return
        }
        if (deleting) {
            updateFlagState(StorageReducers.connectedDeletingFlags)
            deletePage.showSuccess()
        }
        updateFlagState(StorageReducers.connectedFlags)
        updateListState(StorageReducers.connectedItems)
        updateControlState(StorageReducers.connectedStorageInfo)
        showLoading(LoadingDefault.INSTANCE)
        loadJob = RequestHelper.launchWithContext(viewModelScope, ErrorExceptionHandler(this, 0), ConnectedLoadTask(this, null))
    }

    /**
     * Goes through the SetFilter path, so it is refused during a batch delete like a tab tap.
     */
    fun selectTab(category: MelraNexFilter) {
        handleIntent(SetFilter(category))
    }

    /**
     * Starts at most one delete. When nothing is pending and nothing in flight it ends the batch:
     * flags are reset and the list shows the empty page if no row matches the filter, or success
     * otherwise.
     */
    fun processNextDelete() {
        if (deletingId != null) return
        val id = pendingDeleteIds.removeFirstOrNull()
        if (id == null) {
            if (deletingId == null && pendingDeleteIds.isEmpty()) {
                updateFlagState(StorageReducers.deleteFinished)
                val visible = listState.items.filter { matchesCategory(it, listState.filter) }
                val deletePage = listPageState
                if (visible.isEmpty()) {
                    deletePage.showEmptyPage(EmptyState(getStringRes(R.string.empty_no_record_content_title), null, 6))
                } else {
                    deletePage.showSuccess()
                }
            }
            return
        }
        // deletingId is set before the task is launched, so a call arriving in between returns
        // without starting a second delete.
        deletingId = id
        val items = listState.items.map {
            if (it.model.rowId == id) it.copy(deleting = true) else it
        }
        updateListItems(setOf(id), ReplaceItemsReducer(items, 8))
        // Failures go to DeleteErrorHandler with this id; the job is not stored, so only scope
        // cancellation stops it.
        RequestHelper.launchWithContext(viewModelScope, DeleteErrorHandler(this, id), DeleteRecordingTask(this, id, null))
    }

    /**
     * A completed or cancelled job is replaced, while an active one is kept, so this method never
     * starts a second worker next to a running one.
     */
    fun ensureWorkerRunning() {
        val job = downloadJob
        if (job != null && job.isActive) return
        downloadJob = viewModelScope.launch(Dispatchers.IO, block = DownloadWorkerTask(this, null))
    }

    /**
     * The StatefulView methods from here on all act on pageState, never on listPageState.
     */
    override fun showEmptyPage(state: EmptyPageState) {
        pageState.showEmptyPage(state)
    }

    override fun showError(state: ErrorPageState) {
        pageState.showError(state)
    }

    override fun showLoading(state: LoadingPageState) {
        pageState.showLoading(state)
    }

    override fun showSuccess() {
        pageState.showSuccess()
    }

    override fun showNetError() = pageState.showNetError()

    override fun showExPage(exPage: ExceptionPage) = pageState.showExPage(exPage)

    override fun cancelLoading() = pageState.cancelLoading()

    override fun showIdle() = pageState.showIdle()

    override fun showFinish() = pageState.showFinish()

    /**
     * Applies the reducer to the current value, stores the result and posts it, even when it
     * equals the old state.
     */
    fun updateControlState(reducer: (EarphoneHeaderState) -> EarphoneHeaderState) {
        val state = reducer(controlState)
        controlState = state
        postResult(HeaderChanged(state))
    }

    /**
     * Posts All, so the view treats every row as changed.
     */
    fun updateListState(reducer: (EarphoneListState) -> EarphoneListState) {
        val state = reducer(listState)
        listState = state
        postResult(ListChangedEvent(state, All.INSTANCE))
    }

    /**
     * Like updateListState, but a non-empty id set posts Rows(ids) so only those rows are marked
     * changed; an empty set falls back to All.
     */
    fun updateListItems(ids: Set<String>, reducer: (EarphoneListState) -> EarphoneListState) {
        listState = reducer(listState)
        if (ids.isEmpty()) {
            postResult(ListChangedEvent(listState, All.INSTANCE))
        } else {
            postResult(ListChangedEvent(listState, Rows(ids)))
        }
    }

    /**
     * Every flag change is posted as a ModeChangedEvent, in the order the reducers are applied.
     */
    fun updateFlagState(reducer: (EarphoneModeState) -> EarphoneModeState) {
        val state = reducer(flagState)
        flagState = state
        postResult(ModeChangedEvent(state))
    }
}
