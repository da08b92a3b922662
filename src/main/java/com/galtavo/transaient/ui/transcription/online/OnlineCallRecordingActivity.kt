/*
 * Runs the screen for an online call recording session. It mirrors the recorder and session state
 * held by StarrySky and CallRecordingSessionManager into the record control and a live transcript
 * list, and routes stop, back, finish() and headset link loss through saveData. saveData either
 * leaves at once, tears the headset session down and finishes, or posts an OnlineCallNoteSaveEvent
 * to a ChannelJobRunner. That runner's worker, executeOnlineCallNoteSaveEvent, submits the note to
 * NoteSaveRequest and suspends on a CompletableDeferred that the request's output callback
 * completes. The success, failure and abort handlers then choose an ending from the event's
 * SaveEndAction, and flags such as sessionReady, callEndAutoSaveUxActive and
 * bluetoothDisconnectAutoSaveHandled couple these paths.
 */
package com.galtavo.transaient.ui.transcription.online

import android.os.Looper
import android.text.format.DateFormat
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reflect.CompatUtils
import app.reflect.getStringRes
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAppStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.entity.note.NoteInfo
import com.galtavo.recorder.RecorderState
import com.galtavo.string.R.string as R_string
import com.galtavo.transaient.R.drawable as R_drawable
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityOnlineCallRecordingBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.headset.RecordingSessionSelfHealHelper
import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager
import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionSnapshot
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionLanguageDialog
import com.galtavo.transaient.ui.main_audio.view.AudioTextUtils.truncateContent
import app.player.BluetoothUiHelper
import com.galtavo.transaient.ui.note.NoteSaveRequest
import com.galtavo.transaient.ui.transcription.dialog.OnlineCallRecordingSettingDialog
import com.galtavo.transaient.view.FollowBottomRecyclerView
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.util.CabAiJumpObservers
import com.zenderex.atmosphere.protocol.ICabAiJumpSessionHost
import com.zenderex.atmosphere.protocol.IFunctionFinish
import com.zenderex.atmosphere.protocol.IFunctionSave
import com.zenderex.atmosphere.protocol.ann.IRecordInterface
import com.zenderex.atmosphere.protocol.ann.IWindowsOperateActivity
import com.zenderex.atmosphere.skin.R
import com.zenderex.loading.dialog.LoadingDialog
import app.ui.overlay.BaseRecordWindow
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import com.zenderex.gamma.callback.SuccessCallback
import loading.LoadingStyle
import app.note.CallRecordingSaveEvent
import app.callrecording.ActivityEventHandler
import app.callrecording.OnlineCallNoteSaveEvent
import app.callrecording.OnlineCallStateListener
import app.callrecording.OnlineCallRecordingMessageItem
import app.tws.BleController
import app.callrecording.PendingAutoSaveSuccessTip
import app.callrecording.SaveEndAction
import app.loadsir.StatusCallbackBase
import com.galtavo.transaient.ui.page.callback.ErrorCallback
import app.loadstate.EmptyState
import app.loadstate.EarphoneScene
import app.loadstate.LoadingDefault
import app.loadstate.StatePresenter
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import app.event.pipeline.ChannelJobRunner
import app.ui.overlay.RecordWindowHelper.dismissWindow
import app.ui.overlay.RecordWindowHelper.showRecordWindow
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.TimeSizeFormatKt.formatSecondsClock
import com.galtavo.transaient.ext.gone
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.showToast
import com.galtavo.transaient.ext.visible

/**
 * Delegates DialogResultListener to a PermissionRequester instance. The overrides near the end of
 * the class (saveFunction, forceFinishActivity, the cab-AI members and the window hooks) are how
 * the implemented interfaces reach this page.
 */
class OnlineCallRecordingActivity :
    BaseDataBindActivity<ActivityOnlineCallRecordingBinding>(
        ActivityOnlineCallRecordingBinding::inflate,
        StatusCallbackBase(true)
    ),
    DialogResultListener by PermissionRequester(),
    IFunctionFinish,
    IFunctionSave,
    IRecordInterface,
    IWindowsOperateActivity,
    ICabAiJumpSessionHost {

    /**
     * One-shot latch set by tryScheduleOnlineCallBluetoothDisconnectAutoSave. Once it is true,
     * later link drops schedule nothing, and saveData(fromCallEnd = true) no longer posts its own
     * auto-save.
     */
    var bluetoothDisconnectAutoSaveHandled = false

    /**
     * The pending 800 ms link-down debounce. At most one is active at a time, and it is set back
     * to null when it completes or is cancelled.
     */
    var bluetoothDisconnectConfirmJob: Job? = null

    /**
     * True from the moment an automatic save succeeds until its tip dialog is dismissed or the
     * page tears down. While it is set, finish() does nothing, and tips may be scheduled and
     * flushed.
     */
    var callEndAutoSaveUxActive = false

    /**
     * Assigned in initView. While it is null, refreshOnlineCallConversationList updates the
     * adapter but skips the auto-scroll.
     */
    private var conversationRv: FollowBottomRecyclerView? = null

    /**
     * Set once an entry error page is shown. While it is true, bindCallRecordingEntryErrors drops
     * new snapshots without recording their version.
     */
    var entryBleReadyErrorShowing = false

    /**
     * Mirrors the recorder's pause state as last applied from a snapshot or after cleanup.
     */
    var isPaused = false

    /**
     * Highest entry error version already handled. It is seeded in bindCallRecordingEntryErrors so
     * that stale errors stay hidden.
     */
    var lastHandledEntryErrorVersion = 0L

    var latestElapsedMs = 0L

    /**
     * Assigned in initView before the save pipeline is created. submitCallRecordingSaveRequest
     * relies on it, so submitting before initView would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mNoteDetailsRequest: NoteSaveRequest

    /**
     * Kept so that mic toggles from the record control also flip the switch inside this dialog. It
     * is replaced each time the more button opens a new dialog.
     */
    var mSettingDialog: OnlineCallRecordingSettingDialog? = null

    /**
     * Runs save events one at a time. It is null until initView, and events posted before then are
     * dropped by postOnlineCallNoteSaveEvent.
     */
    private var onlineCallNoteSavePipeline: ChannelJobRunner<OnlineCallNoteSaveEvent>? = null

    /**
     * Non-null only while executeOnlineCallNoteSaveEvent is waiting for a NoteSaveRequest result.
     * The output callback in initView checks it to decide whether a result belongs to a pending
     * save.
     */
    var onlineCallSaveAwaitResult: CompletableDeferred<Boolean>? = null

    /**
     * Set together with sessionReady in markOnlineCallSessionReady and cleared in
     * finishPageAfterTeardown. It keeps link-loss auto-save, full headset teardown and the cab-AI
     * session flag available even when sessionReady is false.
     */
    var onlineCallSessionEligibleForBluetoothDisconnectSave = false

    /**
     * Set after a pause or resume request is accepted. It blocks further toggles and disables the
     * pause button until it is cleared, which syncOnlineCallActivityUiAfterCleanup does here.
     */
    var pauseResumeInFlight: Boolean = false

    /**
     * A success tip waiting for the page to reach RESUMED before it is shown.
     */
    private var pendingAutoSaveSuccessTip: PendingAutoSaveSuccessTip? = null

    /**
     * Set when the floating window could not be shown from the pip button, so that onResume
     * retries.
     */
    var pendingShowRecordWindow = false

    /**
     * The note returned by a successful save. Later code uses it to open the note detail page, and
     * while it is non-null saveData tears down without deleting the record file.
     */
    private var savedNoteVm: NoteInfoVm? = null

    /**
     * True once the headset session is usable. It gates the pause button, the bottom controls and
     * link-loss handling.
     */
    var sessionReady = false

    /**
     * Cleared when the ASR error dialog is dismissed.
     */
    var suppressPageReloadForEarphoneAsrError = false

    /**
     * Becomes true once the headset link has been seen up during the ready session. A later link
     * drop counts as a disconnect only after that.
     */
    var twsLinkUpForSession = false

    /**
     * A second page state presenter that is bound to onlineCallStateContainer in initView, apart
     * from the activity's own state layout on the root view.
     */
    val mPageStateView = StatePresenter()

    private val deviceManager: IDeviceManager = IDeviceManager.get()

    /**
     * When self-heal gives up, the page runs a normal user-style saveData, which may show the save
     * confirmation or exit.
     */
    val selfHealHelper = RecordingSessionSelfHealHelper(
        tag = "OnlineCallRecordingActivity",
        getRecordState = { StarrySky.getRecordState() },
        stopRecording = { StarrySky.stopRecording() },
        onRetryLimitReached = { saveData(fromCallEnd = false) }
    )

    /**
     * Starts true, and initView forces it on again through
     * applyOnlineCallRecordingMicDefaultOnToHeadset.
     */
    var micEnabled = true

    private val conversationAdapter = OnlineCallRecordingConversationAdapter()

    private val mStarrySkyListenerImpl = OnlineCallStateListener(this)

    /**
     * Forces the microphone on each time the page opens, whatever value was cached before. It
     * updates the control, the open setting dialog and the cache, then pushes the value to the
     * headset asynchronously.
     */
    private fun applyOnlineCallRecordingMicDefaultOnToHeadset() {
        micEnabled = true
        binding.onlineCallRecordControl.setOnlineCallRecordingMicSelected(true)
        mSettingDialog?.settingBinding?.onlineCallMicSwitch?.setSelectState(true)
        ServiceHub.cacheInterface.saveOnlineCallRecordingMicEnabled(true)
        syncOnlineCallRecordingMicEnabledToHeadset(true)
    }

    /**
     * Rebuilds the page from a session that CallRecordingSessionManager already runs, for example
     * after the page is reopened. The control's state and clock come from the snapshot; any state
     * other than recording or paused resets the control.
     */
    private fun applySessionSnapshotForUiTakeover(snapshot: CallRecordingSessionSnapshot) {
        Log.i(
            TAG,
            "applySessionSnapshotForUiTakeover sessionReady=${snapshot.sessionReady} state=${snapshot.recordState} elapsed=${snapshot.latestElapsedMs}"
        )
        latestElapsedMs = snapshot.latestElapsedMs
        when (snapshot.recordState) {
            RecorderState.RECORDING -> {
                isPaused = false
                binding.onlineCallRecordControl.start()
                binding.onlineCallRecordControl.setElapsedMillis(snapshot.latestElapsedMs)
            }

            RecorderState.PAUSE -> {
                isPaused = true
                binding.onlineCallRecordControl.pause()
                binding.onlineCallRecordControl.setElapsedMillis(snapshot.latestElapsedMs)
            }

            else -> {
                isPaused = false
                binding.onlineCallRecordControl.reset()
            }
        }

        // Recording, paused, or a snapshot flagged ready all count as a live session. The language
        // icon shows selected whenever the recorder is not recording.
        if (snapshot.recordState == RecorderState.RECORDING ||
            snapshot.recordState == RecorderState.PAUSE ||
            snapshot.sessionReady
        ) {
            markOnlineCallSessionReady()
            binding.onlineCallLangIv.isSelected = snapshot.recordState != RecorderState.RECORDING
            syncOnlinePauseResumeInteractionEnabled(snapshot.recordState)
            showOnlineCallRecordingConversationUi()
            refreshOnlineCallConversationList()
        }
        // Both state layouts move to success so that the loading state that initView set first is
        // replaced.
        showSuccess()
        mPageStateView.showSuccess()
    }

    /**
     * repeatOnLifecycle restarts the block each time the page reaches RESUMED, which gives a tip
     * deferred while paused a chance to be shown.
     */
    private fun bindAutoSaveTipOnResumed() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                flushPendingAutoSaveSuccessTip()
            }
        }
    }

    private fun bindCallRecordingEntryErrors() {
        // An error that an earlier entry published before this page opened is not this page's.
        lastHandledEntryErrorVersion = CallRecordingSessionManager.snapshot.value.entryErrorVersion
        lifecycleScope.launch {
            // Only versions newer than the last handled one are recorded and shown, once each. While
            // the entry error is showing, emissions are left unrecorded.
            CallRecordingSessionManager.snapshot.collect { st ->
                if (entryBleReadyErrorShowing) return@collect
                val resId = st.entryErrorResId ?: return@collect
                if (st.entryErrorVersion <= lastHandledEntryErrorVersion) return@collect
                lastHandledEntryErrorVersion = st.entryErrorVersion
                // The version is already recorded, so an error that arrives while the page is
                // closing is never shown later.
                if (isFinishing || isDestroyed) return@collect
                entryBleReadyErrorShowing = true
                showExPage(app.loadstate.DialogErrorCallback(getStringRes(resId)))
            }
        }
    }

    /**
     * Formats the same instant with two localized patterns, one for the title and one for the
     * subtitle.
     */
    private fun bindTimeInfo() {
        val currentTimeMillis = System.currentTimeMillis()
        val titleTime = DateFormat.format(
            getStringRes(R_string.online_call_recording_title_time_format),
            currentTimeMillis
        ).toString()
        val subtitle = DateFormat.format(
            getStringRes(R_string.online_call_recording_subtitle_time_format),
            currentTimeMillis
        ).toString()
        binding.onlineCallTitleTv.text = getString(R_string.online_call_recording_title, titleTime)
        binding.onlineCallSubtitleTv.text = subtitle
    }

    private fun cancelBluetoothDisconnectConfirm() {
        bluetoothDisconnectConfirmJob?.cancel()
        bluetoothDisconnectConfirmJob = null
    }

    fun cancelOnlineCallSaveLoading() {
        LoadingDialog.dismiss()
    }

    /**
     * Suspends until the session manager has finished its cleanup with the given end event, then
     * resets the record controls on the main thread.
     */
    suspend fun cleanupSessionAndAwait(endEventType: String = "stop") {
        Log.i(
            TAG,
            "cleanupSessionAndAwait endEventType=$endEventType beforeStop state=${StarrySky.getRecordState()} sessionReady=$sessionReady"
        )
        CallRecordingSessionManager.cleanupSessionAndAwait(endEventType)
        syncOnlineCallActivityUiAfterCleanup()
        Log.i(TAG, "cleanupSessionAndAwait finished endEventType=$endEventType")
    }

    // Moves the unconfirmed (temporary) recognition text into the confirmed details.
    fun commitUnconfirmedContent(vm: NoteInfoVm?) {
        val noteInfoItemDetails = vm?.noteInfo?.noteInfoItemDetails ?: return
        for (details in noteInfoItemDetails) {
            var text = details.tempDetails?.trim().orEmpty()
            if (!text.isBlank()) {
                val confirmed = details.details.orEmpty()
                if (!confirmed.isBlank()) {
                    // The prefix check is case-sensitive. For example, confirmed "Hello" and temp
                    // "Hello world" give "Hello world", while temp "there" gives "Hellothere". A
                    // temp text that is blank after trimming leaves the entry as it is.
                    text = if (text.startsWith(confirmed, false)) {
                        confirmed + text.removePrefix(confirmed)
                    } else {
                        confirmed + text
                    }
                }
                details.details = text
                details.tempDetails = ""
            }
        }
    }

    /**
     * Counts as success only when the flag is true and a note is present. The note is stored
     * before complete() so the awaiting coroutine sees it. Results with no pending await are
     * ignored.
     */
    private fun completeOnlineCallSaveFromCallback(isResult: Boolean, savedNoteVm: NoteInfoVm?) {
        val awaitResult = onlineCallSaveAwaitResult ?: return
        if (isResult && savedNoteVm != null) {
            this.savedNoteVm = savedNoteVm
            awaitResult.complete(true)
        } else {
            this.savedNoteVm = null
            awaitResult.complete(false)
        }
    }

    /**
     * Marking the auto-save UX active keeps finish() inert until the tip dialog is dismissed. The
     * tip is shown now or when the page next resumes.
     */
    private fun dispatchOnlineCallSaveSuccessWithBluetoothDisconnectTip() {
        lifecycleScope.launch {
            callEndAutoSaveUxActive = true
            cancelOnlineCallSaveLoading()
            scheduleAutoSaveSuccessTipWhenReady(
                R_string.online_call_recording_bluetooth_disconnect_saved_tip,
                R_string.view_details
            )
        }
    }

    /**
     * Same flow as the Bluetooth variant, with the call-end message.
     */
    private fun dispatchOnlineCallSaveSuccessWithCallEndTip() {
        lifecycleScope.launch {
            callEndAutoSaveUxActive = true
            cancelOnlineCallSaveLoading()
            scheduleAutoSaveSuccessTipWhenReady(
                R_string.online_call_recording_call_end_saved_tip,
                R_string.view_details
            )
        }
    }

    /**
     * A forced save first cleans the session up, logs any failure and continues. A missing note,
     * or a note with no confirmed text after committing temp text, aborts. Otherwise the deferred
     * is registered before the request is submitted so that the output callback can find it. After
     * the await, success requires the callback to have stored savedNoteVm.
     */
    suspend fun executeOnlineCallNoteSaveEvent(event: OnlineCallNoteSaveEvent): Boolean {
        if (event.forceSaveWithoutConfirm) {
            runCatching { cleanupSessionAndAwait("destroy") }.exceptionOrNull()?.let {
                Log.e(TAG, "cleanup before save: " + it.message)
            }
        }
        val noteVm = StarrySky.getNoteVm()
        if (noteVm == null) {
            handleOnlineCallSaveAbort(event, true)
            return false
        }
        commitUnconfirmedContent(noteVm)
        if (!hasAnyRecordText(noteVm)) {
            handleOnlineCallSaveAbort(event, true)
            return false
        }
        val awaitResult = CompletableDeferred<Boolean>()
        onlineCallSaveAwaitResult = awaitResult
        withContext(Dispatchers.Main) {
            if (!event.silent) {
                showOnlineCallSaveLoading()
            }
            // A rejected submission clears the field and cancels the deferred. The null check that
            // follows is how this path is detected.
            if (!submitCallRecordingSaveRequest(event.from, noteVm)) {
                onlineCallSaveAwaitResult = null
                awaitResult.cancel()
            }
        }
        if (onlineCallSaveAwaitResult == null) {
            handleOnlineCallSaveFailure(event)
            return false
        }
        val result = try {
            awaitResult.await()
        } catch (e: Exception) {
            Log.e(TAG, "executeOnlineCallNoteSaveEvent await: " + e.message)
            false
        }
        onlineCallSaveAwaitResult = null
        return if (result && savedNoteVm != null) {
            handleOnlineCallSaveSuccess(event)
            true
        } else {
            cancelOnlineCallSaveLoading()
            handleOnlineCallSaveFailure(event)
            false
        }
    }

    /**
     * Leaves without waiting for headset teardown. Cleanup is started fire-and-forget, and the
     * page finishes on the next main-thread turn.
     */
    private fun exitOnlineCallRecordingPageFast(deleteRecordFile: Boolean) {
        if (isFinishing) return
        cancelBluetoothDisconnectConfirm()
        scheduleCleanupSessionWithoutAwait("destroy")
        lifecycleScope.launch { finishPageAfterTeardown(deleteRecordFile) }
    }

    /**
     * Resets all save and tip state, cancels any awaited save, and optionally deletes the record
     * file and resets the note. It calls super.finish() because the overridden finish() would
     * re-enter saveData.
     */
    fun finishPageAfterTeardown(deleteRecordFile: Boolean) {
        bluetoothDisconnectConfirmJob?.cancel()
        bluetoothDisconnectConfirmJob = null
        cancelOnlineCallSaveLoading()
        callEndAutoSaveUxActive = false
        pendingAutoSaveSuccessTip = null
        onlineCallSessionEligibleForBluetoothDisconnectSave = false
        onlineCallSaveAwaitResult?.cancel()
        onlineCallSaveAwaitResult = null
        if (deleteRecordFile) {
            try {
                val noteVm = StarrySky.getNoteVm()
                if (noteVm != null) {
                    FileUtils.delete(noteVm.recordFile)
                }
                StarrySky.resetNoteInfoVm(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        savedNoteVm = null
        if (!isFinishing) {
            super.finish()
        }
    }

    /**
     * A tip is shown only while the auto-save UX is active and the page is resumed. If the page is
     * not resumed, the tip stays pending for the RESUMED collector. If the page is finishing or
     * the UX is no longer active, the tip is dropped.
     */
    fun flushPendingAutoSaveSuccessTip() {
        val tip = pendingAutoSaveSuccessTip ?: return
        if (!isFinishing && !isDestroyed && callEndAutoSaveUxActive) {
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                return
            }
            pendingAutoSaveSuccessTip = null
            showAutoSaveSuccessTipThenNavigateOnDismiss(tip.messageResId, tip.confirmButtonResId)
            return
        }
        pendingAutoSaveSuccessTip = null
    }

    /**
     * Stops the recording. If a save is already running, it leaves the ending to that save.
     * Otherwise it saves a modified note that has text, or calls the overridden finish(), which
     * goes through saveData.
     */
    fun handleDialogAsrErrorCallbackDismiss() {
        StarrySky.stopRecording()
        StarrySky.sendEndEvent("stop")
        suppressPageReloadForEarphoneAsrError = false
        if (isOnlineCallSavePipelineBusy()) {
            return
        }
        val noteVm = StarrySky.getNoteVm()
        commitUnconfirmedContent(noteVm)
        if (noteVm != null && noteVm.hasModify() && hasAnyRecordText(noteVm)) {
            postOnlineCallNoteSaveEvent(
                OnlineCallNoteSaveEvent(
                    trigger = "dialogAsrError",
                    from = 2,
                    completion = SaveEndAction.TeardownFinish,
                    forceSaveWithoutConfirm = false,
                    silent = false
                )
            )
            return
        }
        finish()
    }

    /**
     * Both callers here pass true. Tip-then-detail endings always await headset teardown. For
     * other endings, "saveFunction" and "dialogAsrError" finish directly, because the forced save
     * has already cleaned up or the recording has already stopped. The record file is always
     * deleted.
     */
    private fun handleOnlineCallSaveAbort(event: OnlineCallNoteSaveEvent, shouldAbort: Boolean) {
        if (!shouldAbort) {
            return
        }
        cancelOnlineCallSaveLoading()
        callEndAutoSaveUxActive = false
        pendingAutoSaveSuccessTip = null
        when (event.completion) {
            SaveEndAction.CallEndTipThenDetail,
            SaveEndAction.BluetoothDisconnectTipThenDetail -> teardownAndFinish(true)

            else -> {
                if (event.trigger != "saveFunction" && !event.shouldFinishPageWithoutHeadsetTeardownAwait()) {
                    teardownAndFinish(true)
                } else {
                    finishPageAfterTeardown(true)
                }
            }
        }
    }

    /**
     * Every failure path deletes the record file. For completions other than the three named ones,
     * the page finishes only for forced or "saveFunction" saves and otherwise stays open.
     */
    private fun handleOnlineCallSaveFailure(event: OnlineCallNoteSaveEvent) {
        cancelOnlineCallSaveLoading()
        callEndAutoSaveUxActive = false
        pendingAutoSaveSuccessTip = null
        when (event.completion) {
            SaveEndAction.TeardownFinish -> {
                if (event.shouldFinishPageWithoutHeadsetTeardownAwait()) {
                    finishPageAfterTeardown(true)
                } else {
                    teardownAndFinish(true)
                }
            }

            SaveEndAction.CallEndTipThenDetail,
            SaveEndAction.BluetoothDisconnectTipThenDetail -> teardownAndFinish(true)

            else -> {
                if (event.forceSaveWithoutConfirm) {
                    finishPageAfterTeardown(true)
                } else if (event.trigger == "saveFunction") {
                    finishPageAfterTeardown(true)
                }
            }
        }
    }

    /**
     * Every success path keeps the record file. Auto-save endings show a tip first, and any other
     * completion opens the note detail after cleanup.
     */
    private fun handleOnlineCallSaveSuccess(event: OnlineCallNoteSaveEvent) {
        val savedNoteVm = savedNoteVm ?: return
        when (event.completion) {
            SaveEndAction.TeardownFinish -> {
                if (event.shouldFinishPageWithoutHeadsetTeardownAwait()) {
                    finishPageAfterTeardown(false)
                } else {
                    teardownAndFinish(false)
                }
            }

            SaveEndAction.CallEndTipThenDetail -> dispatchOnlineCallSaveSuccessWithCallEndTip()
            SaveEndAction.BluetoothDisconnectTipThenDetail -> dispatchOnlineCallSaveSuccessWithBluetoothDisconnectTip()
            else -> navigateToNoteDetailAfterTeardown(savedNoteVm.noteInfo)
        }
    }

    /**
     * The link counts as up only when Bluetooth is connected and the earphone accepts commands.
     * Before the session is ready, a drop matters only for an eligible session and is passed as
     * cleared early. After that, a link-up cancels any pending debounce, and a drop counts only if
     * the link was seen up during the session.
     */
    private fun handleTwsStateForBluetoothDisconnectAutoSave(state: TwsDeviceState) {
        val linkUp = state.isBtConnected && CompatUtils.isEarphoneCommandReady(state)
        if (!sessionReady) {
            if (!linkUp && onlineCallSessionEligibleForBluetoothDisconnectSave) {
                scheduleOnlineCallBluetoothDisconnectAutoSaveAfterDebounce(state, true)
            }
            return
        }
        if (linkUp) {
            bluetoothDisconnectConfirmJob?.cancel()
            bluetoothDisconnectConfirmJob = null
            twsLinkUpForSession = true
            return
        }
        if (!twsLinkUpForSession) {
            return
        }
        scheduleOnlineCallBluetoothDisconnectAutoSaveAfterDebounce(state)
    }

    /**
     * Only confirmed details count, not tempDetails, so callers run commitUnconfirmedContent
     * first.
     */
    fun hasAnyRecordText(noteVm: NoteInfoVm): Boolean {
        val noteInfoItemDetails = noteVm.noteInfo.noteInfoItemDetails
        if (noteInfoItemDetails.isEmpty()) {
            return false
        }
        for (item in noteInfoItemDetails) {
            if (!item.details.isNullOrBlank()) {
                return true
            }
        }
        return false
    }

    /**
     * Each posted event runs executeOnlineCallNoteSaveEvent on lifecycleScope, and the runner is
     * started straight away.
     */
    private fun initOnlineCallNoteSavePipeline() {
        onlineCallNoteSavePipeline = ChannelJobRunner<OnlineCallNoteSaveEvent>(
            lifecycleScope,
            "OnlineCallRecordingActivity"
        ) { event -> executeOnlineCallNoteSaveEvent(event) }.apply { ensureStarted() }
    }

    private fun isOnlineCallRecorderActivelyCapturing(): Boolean {
        val recordState = StarrySky.getRecordState()
        return recordState == RecorderState.RECORDING || recordState == RecorderState.PAUSE
    }

    /**
     * Returns false before initView creates the runner; after that it reflects the runner's
     * isStarted or isStopped flags.
     */
    fun isOnlineCallSavePipelineBusy(): Boolean {
        val pipeline = onlineCallNoteSavePipeline
        return pipeline != null && (pipeline.isStarted || pipeline.isStopped)
    }

    fun isOnlineCallSaveUxInProgress(): Boolean {
        return isOnlineCallSavePipelineBusy() || callEndAutoSaveUxActive
    }

    /**
     * Can be called repeatedly. The log line and showing the bottom controls happen only on the
     * first transition. Reading the current TWS state here lets a later drop count even if the
     * link-up event arrived before the session was ready.
     */
    fun markOnlineCallSessionReady() {
        val wasReady = sessionReady
        sessionReady = true
        onlineCallSessionEligibleForBluetoothDisconnectSave = true
        syncTwsLinkUpSnapshotForOnlineCallSession()
        if (!wasReady) {
            Log.i(TAG, "sessionReady=true reason=online_call_session_ready")
            visible(binding.onlineCallBottomContainer)
        }
    }

    /**
     * Cleanup is awaited before the detail page opens, and the page then finishes. Nothing happens
     * if the page is already finishing or destroyed.
     */
    private fun navigateToNoteDetailAfterTeardown(info: NoteInfo, deleteRecordFile: Boolean = false) {
        if (!isFinishing && !isDestroyed) {
            lifecycleScope.launch {
                cleanupSessionAndAwait("destroy")
                ServiceHub.router.startNoteDetail(this@OnlineCallRecordingActivity, info)
                finishPageAfterTeardown(deleteRecordFile)
            }
        }
    }

    /**
     * Headset teardown is awaited only while the recorder is recording or paused in a ready or
     * eligible session. Every other case takes the fast exit path.
     */
    fun needsFullHeadsetTeardownAwait(): Boolean {
        return isOnlineCallRecorderActivelyCapturing() &&
            (sessionReady || onlineCallSessionEligibleForBluetoothDisconnectSave)
    }

    fun postOnlineCallNoteSaveEvent(event: OnlineCallNoteSaveEvent) {
        val pipeline = onlineCallNoteSavePipeline ?: return
        ChannelJobRunner.launch(pipeline, event)
    }

    /**
     * Shows rows that have confirmed or temp text and reconciles the adapter in place by
     * noteItemDetailsId. For example, observers [A,B,C] and visible [A,C,D] become: A updated, C
     * moved from 2 to 1 giving [A,C,B], D inserted at 2 giving [A,C,D,B], then the trailing B
     * removed. lastVisibleCount only limits logging.
     */
    fun refreshOnlineCallConversationList() {
        val conversationAdapter = conversationAdapter
        val noteInfoItems = StarrySky.getNoteVm()?.noteInfo?.noteInfoItemDetails.orEmpty()
        val visibleItems = noteInfoItems.filter { item ->
            !item.details.isNullOrBlank() || !item.tempDetails.isNullOrBlank()
        }
        if (visibleItems.size != conversationAdapter.lastVisibleCount) {
            conversationAdapter.lastVisibleCount = visibleItems.size
            Log.i(
                "OnlineCallRecordingAdapter",
                "applyStreamResult noteRows=${noteInfoItems.size} visible=${visibleItems.size} adapterItemCount=${conversationAdapter.itemCount}"
            )
        }
        visibleItems.forEachIndexed { position, item ->
            val isRightRole = item.isUl() || item.isRightRole()
            val hasTempDetails = !item.tempDetails.isNullOrEmpty()
            val speakerRole = item.speaker.orEmpty().ifEmpty {
                if (isRightRole) {
                    getStringRes(R_string.cab_online_call_asr_role_first_person)
                } else {
                    getStringRes(R_string.cab_online_call_asr_role_remote)
                }
            }
            val timeText = formatSecondsClock(item.startTime.toInt())
            val contentText = truncateContent(item.details.orEmpty())
            val tempContentText = item.tempDetails?.let { truncateContent(it) }
            val existingObserver = conversationAdapter.observers.getOrNull(position)
            if (existingObserver != null && existingObserver.noteItemDetailsId == item.noteItemDetailsId) {
                conversationAdapter.updateItem(
                    position,
                    isRightRole,
                    speakerRole,
                    timeText,
                    contentText,
                    tempContentText,
                    hasTempDetails
                )
                return@forEachIndexed
            }

            val existingIndex = conversationAdapter.observers.indexOfFirst { it.noteItemDetailsId == item.noteItemDetailsId }
            if (existingIndex >= 0) {
                val movedObserver = conversationAdapter.observers.removeAt(existingIndex)
                conversationAdapter.observers.add(position, movedObserver)
                conversationAdapter.notifyItemMoved(existingIndex, position)
                conversationAdapter.updateItem(
                    position,
                    isRightRole,
                    speakerRole,
                    timeText,
                    contentText,
                    tempContentText,
                    hasTempDetails
                )
            } else {
                conversationAdapter.observers.add(
                    position,
                    OnlineCallRecordingMessageItem(
                        item.noteItemDetailsId,
                        isRightRole,
                        speakerRole,
                        timeText,
                        contentText,
                        tempContentText,
                        hasTempDetails
                    )
                )
                conversationAdapter.notifyItemInserted(position)
            }
        }

        // Rows that fell out of the visible list have been pushed to the tail by the moves and
        // inserts above, so trimming from the end removes them.
        while (conversationAdapter.observers.size > visibleItems.size) {
            val removeIndex = conversationAdapter.observers.lastIndex
            conversationAdapter.observers.removeAt(removeIndex)
            conversationAdapter.notifyItemRemoved(removeIndex)
        }

        conversationRv?.apply {
            // Follows the bottom only when the view's autoFollow is on and the user is not
            // scrolling.
            if (autoFollow && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                val adapter = adapter
                if (adapter != null) {
                    val lastPos = adapter.itemCount - 1
                    if (lastPos >= 0) scrollToPosition(lastPos)
                }
            }
        }
    }

    /**
     * Central exit decision. User exits (stop, back, finish, retry limit) may leave fast, tear
     * down, or ask for confirmation. Call-end and Bluetooth exits post silent auto-saves. Empty or
     * unmodified notes tear down and delete the record file.
     */
    private fun saveData(
        fromCallEnd: Boolean = false,
        fromBluetoothDisconnect: Boolean = false
    ) {
        // Calls from other threads are moved to the main thread. If the page is already destroyed,
        // it just finishes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtils.runOnUiThread {
                if (isDestroyed) {
                    runCatching { super.finish() }
                } else {
                    saveData(fromCallEnd, fromBluetoothDisconnect)
                }
            }
            return
        }

        val pageCallbackForFastExit = getCurrentPageState()?.layout?.currentCallback
        val isPageSuccess = pageCallbackForFastExit == SuccessCallback::class.java

        // A user exit while the state container shows anything other than success, such as
        // loading, empty or error, leaves at once and keeps the file.
        if (!isPageSuccess && !fromBluetoothDisconnect && !fromCallEnd) {
            val pageCallbackName = getCurrentPageState()?.layout?.currentCallback?.simpleName
            Log.w(TAG, "saveData non-success pageCallback=$pageCallbackName sessionReady=$sessionReady -> fast exit")
            exitOnlineCallRecordingPageFast(deleteRecordFile = false)
            return
        }

        // A user exit from a ready session with no active capture has nothing to save, so the
        // record file is deleted.
        if (!fromCallEnd && !fromBluetoothDisconnect && !needsFullHeadsetTeardownAwait()) {
            if (sessionReady) {
                Log.i(
                    TAG,
                    "saveData exit before active capture sessionReady=$sessionReady recorder=${StarrySky.getRecordState()} -> fast exit"
                )
                exitOnlineCallRecordingPageFast(deleteRecordFile = true)
                return
            }
        }

        val currentNoteVm = StarrySky.getNoteVm()
        val pageCallbackName = getCurrentPageState()?.layout?.currentCallback?.simpleName

        Log.i(
            TAG,
            "saveData enter pageCallback=$pageCallbackName sessionReady=$sessionReady eligible=$onlineCallSessionEligibleForBluetoothDisconnectSave hasNoteVm=${currentNoteVm != null} savedNoteVm=${savedNoteVm != null} fromCallEnd=$fromCallEnd fromBt=$fromBluetoothDisconnect"
        )
        // If a save has already completed or the pipeline is running, the page tears down and
        // keeps the file.
        if (savedNoteVm != null || onlineCallNoteSavePipeline?.isStarted == true) {
            teardownAndFinish(deleteRecordFile = false)
            return
        }

        val noteVm = currentNoteVm
        when {
            noteVm == null -> teardownAndFinish(deleteRecordFile = true)
            !noteVm.hasModify() -> teardownAndFinish(deleteRecordFile = true)
            else -> {
                commitUnconfirmedContent(noteVm)
                if (!hasAnyRecordText(noteVm)) {
                    teardownAndFinish(deleteRecordFile = true)
                } else when {
                    fromCallEnd -> {
                        // Skipped when a Bluetooth auto-save already ran or another save is in
                        // progress, so one session produces at most one automatic save from these
                        // two sources.
                        if (!bluetoothDisconnectAutoSaveHandled && !isOnlineCallSaveUxInProgress()) {
                            postOnlineCallNoteSaveEvent(
                                OnlineCallNoteSaveEvent(
                                    trigger = "sessionEndAuto",
                                    from = 2,
                                    completion = SaveEndAction.CallEndTipThenDetail,
                                    forceSaveWithoutConfirm = false,
                                    silent = true
                                )
                            )
                        }
                    }

                    fromBluetoothDisconnect -> postOnlineCallNoteSaveEvent(
                        OnlineCallNoteSaveEvent(
                            trigger = "sessionBluetoothDisconnect",
                            from = 2,
                            completion = SaveEndAction.BluetoothDisconnectTipThenDetail,
                            forceSaveWithoutConfirm = false,
                            silent = true
                        )
                    )

                    !isPageSuccess -> teardownAndFinish(deleteRecordFile = false)

                    else -> {
                        // Saving (1) runs saveFunction. Exiting (2) tears down and deletes the
                        // record file; closing the dialog (0) stays on the page.
                        BluetoothUiHelper.showOfflineConfirmSaveDialog(
                            this,
                            "",
                            { result -> if (result == 1) saveFunction() else if (result == 2) teardownAndFinish(deleteRecordFile = true) },
                            true
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Ignored unless the auto-save UX is active and the page is alive. When the page is not
     * resumed, the stored tip waits for bindAutoSaveTipOnResumed.
     */
    fun scheduleAutoSaveSuccessTipWhenReady(@StringRes message: Int, @StringRes confirmButton: Int) {
        if (!isFinishing && !isDestroyed && callEndAutoSaveUxActive) {
            pendingAutoSaveSuccessTip = PendingAutoSaveSuccessTip(message, confirmButton)
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                flushPendingAutoSaveSuccessTip()
            } else {
                Log.i(TAG, "auto save tip deferred until RESUMED (lifecycle=${lifecycle.currentState})")
            }
        }
    }

    /**
     * Starts session cleanup without suspending, for exits that do not wait for the headset.
     */
    fun scheduleCleanupSessionWithoutAwait(endEventType: String = "stop") {
        CallRecordingSessionManager.cleanupSession(endEventType)
    }

    /**
     * Waits 800 ms and then rechecks the latest TWS state, so that a brief drop does not trigger a
     * save. Only one debounce runs at a time. The identity check on completion stops an older job
     * from clearing a newer one.
     */
    private fun scheduleOnlineCallBluetoothDisconnectAutoSaveAfterDebounce(
        state: TwsDeviceState,
        clearedEarly: Boolean = false
    ) {
        if (bluetoothDisconnectAutoSaveHandled) {
            return
        }
        if (bluetoothDisconnectConfirmJob?.isActive == true) {
            return
        }
        // A drop seen after the session is ready is treated as cleared early by the later
        // eligibility check.
        val confirmClearedEarly = clearedEarly || sessionReady
        Log.i(
            TAG,
            "tws link down suspected during online call recording, debounce confirm bt=${state.isBtConnected} cmdReady=${CompatUtils.isEarphoneCommandReady(state)} delayMs=800"
        )
        val job = lifecycleScope.launch {
            delay(800L)
            val latest = BleController.getTwsState()
            if (!(latest.isBtConnected && CompatUtils.isEarphoneCommandReady(latest))) {
                tryScheduleOnlineCallBluetoothDisconnectAutoSave(latest, confirmClearedEarly)
            }
        }
        job.invokeOnCompletion {
            if (bluetoothDisconnectConfirmJob === job) {
                bluetoothDisconnectConfirmJob = null
            }
        }
        bluetoothDisconnectConfirmJob = job
    }

    /**
     * Updates only the cache and the headset. Callers update the UI themselves.
     */
    fun setOnlineCallRecordingMicEnabled(enabled: Boolean) {
        ServiceHub.cacheInterface.saveOnlineCallRecordingMicEnabled(enabled)
        syncOnlineCallRecordingMicEnabledToHeadset(enabled)
    }

    /**
     * Only the ASR error dialog's event finishes without awaiting headset teardown.
     */
    private fun OnlineCallNoteSaveEvent.shouldFinishPageWithoutHeadsetTeardownAwait(): Boolean {
        return trigger == "dialogAsrError"
    }

    /**
     * Any dismissal (button, back or outside touch) ends the flow. With a saved note, the page
     * opens its detail and keeps the file; without one, it deletes the file and finishes.
     */
    private fun showAutoSaveSuccessTipThenNavigateOnDismiss(
        @StringRes message: Int,
        @StringRes confirmButton: Int
    ) {
        val dialog = BluetoothUiHelper.createConfirmTipDialog(
            this,
            getStringRes(R_string.successfully_saved),
            getStringRes(message),
            getStringRes(confirmButton)
        )
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener {
            callEndAutoSaveUxActive = false
            val noteVm = savedNoteVm
            if (noteVm != null) {
                ServiceHub.router.startNoteDetail(this, noteVm.noteInfo)
                finishPageAfterTeardown(false)
            } else {
                finishPageAfterTeardown(true)
            }
        }
        dialog.show()
    }

    /**
     * Never replaces an error page. From any other non-success state, it switches the state
     * container to success so the transcript becomes visible.
     */
    fun showOnlineCallRecordingConversationUi() {
        val simpleName = mPageStateView.getCurrentPageState()?.layout?.currentCallback?.simpleName
        Log.i(
            TAG,
            "showOnlineCallRecordingConversationUi currentCallback=$simpleName stateContainerChildren=${binding.onlineCallStateContainer.childCount}"
        )
        if (mPageStateView.getCurrentPageState()?.layout?.currentCallback == ErrorCallback::class.java) {
            Log.w(TAG, "showOnlineCallRecordingConversationUi ignored: callback=ErrorCallback")
            return
        }
        if (mPageStateView.getCurrentPageState()?.layout?.currentCallback != SuccessCallback::class.java) {
            Log.i(TAG, "showOnlineCallRecordingConversationUi -> showSuccess from=$simpleName")
            mPageStateView.showSuccess()
            val afterName = mPageStateView.getCurrentPageState()?.layout?.currentCallback?.simpleName
            Log.i(
                TAG,
                "showOnlineCallRecordingConversationUi after showSuccess callback=$afterName stateContainerChildren=${binding.onlineCallStateContainer.childCount}"
            )
        } else {
            Log.d(TAG, "showOnlineCallRecordingConversationUi keep SuccessCallback")
        }
    }

    fun showOnlineCallRecordingMicToggleTip(newMicOn: Boolean) {
        if (newMicOn) {
            showOnlineCallRecordingMicOnTip(
                this@OnlineCallRecordingActivity,
                getStringRes(R_string.online_call_recording_mic_on_tip)
            )
        } else {
            showOnlineCallRecordingMicOffTip(
                this@OnlineCallRecordingActivity,
                getStringRes(R_string.online_call_recording_mic_off_tip)
            )
        }
    }

    fun showOnlineCallSaveLoading() {
        LoadingDialog.create(this, LoadingStyle.DEFAULT).show()
    }

    /**
     * Submits only when some item has confirmed text, and reads the transcription language at that
     * moment. The outcome arrives later through the NoteSaveRequest output registered in initView.
     */
    fun submitCallRecordingSaveRequest(from: Int, noteVm: NoteInfoVm): Boolean {
        val noteInfoItemDetails = noteVm.noteInfo.noteInfoItemDetails
        if (noteInfoItemDetails.isEmpty()) {
            showToast(getStringRes(R_string.no_record_content_and_no_save))
            return false
        }
        for (item in noteInfoItemDetails) {
            if (!item.details.isNullOrBlank()) {
                val language = ServiceHub.cacheInterface.getSetAudioTranscription()
                mNoteDetailsRequest.input(CallRecordingSaveEvent(from, noteVm, language))
                return true
            }
        }
        showToast(getStringRes(R_string.no_record_content_and_no_save))
        return false
    }

    /**
     * pauseResumeInFlight is cleared even when the page is closing. The control is reset only
     * while the page is alive.
     */
    suspend fun syncOnlineCallActivityUiAfterCleanup() {
        withContext(Dispatchers.Main) {
            pauseResumeInFlight = false
            if (isFinishing || isDestroyed) {
                return@withContext
            }
            isPaused = false
            binding.onlineCallRecordControl.reset()
            syncOnlinePauseResumeInteractionEnabled()
        }
    }

    /**
     * The pause button is usable only in a ready session, with no request in flight, while the
     * recorder is recording or paused.
     */
    fun syncOnlinePauseResumeInteractionEnabled(recorderState: RecorderState? = StarrySky.getRecordState()) {
        val enabled = sessionReady &&
            !pauseResumeInFlight &&
            (recorderState == RecorderState.RECORDING || recorderState == RecorderState.PAUSE)
        binding.onlineCallRecordControl.setPauseResumeInteractionEnabled(enabled)
    }

    /**
     * Only ever sets the flag to true. handleTwsStateForBluetoothDisconnectAutoSave and the
     * auto-save itself manage the rest.
     */
    private fun syncTwsLinkUpSnapshotForOnlineCallSession() {
        val state = BleController.getTwsState()
        if (state.isBtConnected && CompatUtils.isEarphoneCommandReady(state)) {
            twsLinkUpForSession = true
        }
    }

    /**
     * Does nothing once the page is finishing. The loading dialog is shown on both paths. Teardown
     * is awaited only when needsFullHeadsetTeardownAwait allows it; otherwise the fast exit runs.
     */
    fun teardownAndFinish(deleteRecordFile: Boolean) {
        if (isFinishing) {
            return
        }
        cancelBluetoothDisconnectConfirm()
        showOnlineCallSaveLoading()
        if (!needsFullHeadsetTeardownAwait()) {
            exitOnlineCallRecordingPageFast(deleteRecordFile)
            return
        }
        lifecycleScope.launch {
            cleanupSessionAndAwait("destroy")
            finishPageAfterTeardown(deleteRecordFile)
        }
    }

    /**
     * Ignored while a request is in flight or when the recorder is neither recording nor paused.
     * The flag is set only if StarrySky accepts the request, and a "pause" end event is sent only
     * when pausing.
     */
    fun togglePauseResume() {
        if (pauseResumeInFlight) {
            return
        }
        val currentState = StarrySky.getRecordState()
        val success = when (currentState) {
            RecorderState.RECORDING -> StarrySky.pauseRecording()
            RecorderState.PAUSE -> StarrySky.resumeRecording()
            else -> return
        }
        if (success) {
            pauseResumeInFlight = true
            syncOnlinePauseResumeInteractionEnabled()
            if (currentState == RecorderState.RECORDING) {
                StarrySky.sendEndEvent("pause")
            }
        }
    }

    /**
     * Requires either a ready session or, for an eligible session that is not ready, a
     * cleared-early drop. For example, not ready, eligible, not cleared early gives no save. The
     * latch is set before saveData so that repeated drops save once.
     */
    fun tryScheduleOnlineCallBluetoothDisconnectAutoSave(state: TwsDeviceState, clearedEarly: Boolean = false) {
        if (bluetoothDisconnectAutoSaveHandled) {
            return
        }
        val ready = sessionReady
        if (!ready && !onlineCallSessionEligibleForBluetoothDisconnectSave) {
            return
        }
        if (!clearedEarly && !ready) {
            return
        }
        if (!isFinishing && !isDestroyed && !isOnlineCallSaveUxInProgress()) {
            bluetoothDisconnectConfirmJob?.cancel()
            bluetoothDisconnectConfirmJob = null
            bluetoothDisconnectAutoSaveHandled = true
            twsLinkUpForSession = false
            Log.i(
                TAG,
                "tws link down during online call recording session, auto save bt=${state.isBtConnected} cmdReady=${CompatUtils.isEarphoneCommandReady(state)} sessionReady=$sessionReady eligible=$onlineCallSessionEligibleForBluetoothDisconnectSave recorder=${StarrySky.getRecordState()} clearedEarly=$clearedEarly"
            )
            runOnUiThread {
                if (!isFinishing && !isDestroyed) {
                    saveData(fromBluetoothDisconnect = true)
                }
            }
        }
    }

    override fun cabAiJumpBlockOtherMessageResId(): Int = R_string.in_phone_call

    override fun cabAiOpenValueCode(): Int = CabAiOpenValue.TRANSCRIPTION.code

    /**
     * Every finish() request becomes a saveData decision, and it is ignored while a save or its
     * tip is in progress.
     */
    override fun finish() {
        if (isOnlineCallSaveUxInProgress()) {
            return
        }
        saveData(fromCallEnd = false)
    }

    /**
     * Cancelling the awaited deferred makes a running executeOnlineCallNoteSaveEvent treat the
     * save as failed. The page then tears down and deletes the record file.
     */
    override fun forceFinishActivity() {
        bluetoothDisconnectConfirmJob?.cancel()
        bluetoothDisconnectConfirmJob = null
        cancelOnlineCallSaveLoading()
        onlineCallSaveAwaitResult?.cancel()
        onlineCallSaveAwaitResult = null
        callEndAutoSaveUxActive = false
        pendingAutoSaveSuccessTip = null
        teardownAndFinish(deleteRecordFile = true)
    }

    /**
     * Sets the mic default first, obtains the save request before creating the pipeline that
     * depends on it, and starts the session only after the listener and entry error collector are
     * attached.
     */
    override fun initView() {
        binding.onlineCallBottomContainer.setBackgroundColor(getColor(R.color.colorbgcontainer, this))
        bindTimeInfo()
        binding.onlineCallWaveView.start()
        binding.onlineCallRecordControl.externalTimeDriven = true
        binding.onlineCallRecordControl.reset()
        binding.onlineCallRecordControl.setOnlineCallRecordingMicSlotVisible(true)
        applyOnlineCallRecordingMicDefaultOnToHeadset()

        mNoteDetailsRequest = getScopeViewModel(this, NoteSaveRequest::class.java)
        initOnlineCallNoteSavePipeline()
        // Results that arrive with no save awaiting them only close the loading dialog.
        mNoteDetailsRequest.output(this) { result ->
            if (result is CallRecordingSaveEvent) {
                if (onlineCallSaveAwaitResult != null) {
                    val isResult = result.saved
                    completeOnlineCallSaveFromCallback(isResult, if (isResult) result.noteInfoVm else null)
                } else {
                    cancelOnlineCallSaveLoading()
                    Log.w(TAG, "CallRecordingSaveEvent without pipeline await isResult=${result.saved}")
                }
            }
        }

        binding.onlineCallLangIv.isSelected = true

        // mutate() keeps the tint from affecting other users of the same drawable. The selected
        // state shows the tinted icon.
        val tintDrawable = getDrawable(R_drawable.icon_earth, null)?.mutate()?.apply {
            setTint(getColor(R.color.colorfillsecondary, null))
        }
        binding.onlineCallLangIv.setImageDrawable(DrawableBuilder().apply {
            normalDrawable = getDrawable(R_drawable.icon_earth, null)
            stateful = true
            selectedDrawable = tintDrawable
        }.build())

        binding.onlineCallConversationRv.layoutManager = LinearLayoutManager(this@OnlineCallRecordingActivity)
        binding.onlineCallConversationRv.adapter = conversationAdapter
        conversationRv = binding.onlineCallConversationRv

        registerLoadSirByView(binding.root, null, ActivityEventHandler(this, 0))
        // A retry from the state container starts the session again.
        mPageStateView.registerLoadSirByView(binding.onlineCallStateContainer, null) {
            CallRecordingSessionManager.ensureSessionStarted(this)
        }
        mPageStateView.getCurrentPageState()?.layout?.setIShowCallback { _, _ ->
            refreshOnlineCallConversationList()
        }

        // The bottom controls stay hidden until markOnlineCallSessionReady shows them.
        gone(binding.onlineCallBottomContainer)
        showLoading(LoadingDefault.INSTANCE)

        // A session already running in the manager is taken over; otherwise the container shows an
        // empty page until the session reports in.
        val snapshot = CallRecordingSessionManager.snapshot.value
        if (CallRecordingSessionManager.isActiveForUiTakeover()) {
            applySessionSnapshotForUiTakeover(snapshot)
        } else {
            showSuccess()
            mPageStateView.showEmptyPage(EmptyState("", EarphoneScene.NONE, 5))
        }

        StarrySky.addListener(mStarrySkyListenerImpl)
        bindCallRecordingEntryErrors()

        //监听耳机状态变化
        BleController.observeTwsState(this@OnlineCallRecordingActivity) {
            handleTwsStateForBluetoothDisconnectAutoSave(it)
        }

        CallRecordingSessionManager.ensureSessionStarted(this)

        CabAiJumpObservers.register(this@OnlineCallRecordingActivity, CabAiOpenValue.TRANSCRIPTION, true)
        bindAutoSaveTipOnResumed()

        // Back always goes through saveData as a user exit.
        onBackPressedDispatcher.addCallback(this@OnlineCallRecordingActivity, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                saveData(false)
            }
        })

        // The app-state report from the earphone is only decoded and logged.
        deviceManager.onSubscribeInstructionInfos(EarphoneID.GET_APP_STATE, this) { pack ->
            val info = pack as? EarphoneAppStatePackInfo ?: return@onSubscribeInstructionInfos
            val value = AppStateValue.findItem(info.value)
            Log.d(TAG, "5.2.12.4 GET_APP_STATE raw=${info.value} -> $value")
        }
    }

    /**
     * Counts as active in a ready session, and also in an eligible one.
     */
    override val isCabAiJumpSessionActive: Boolean
        get() = sessionReady || onlineCallSessionEligibleForBluetoothDisconnectSave

    /**
     * Stops the save pipeline and the debounce, releases the session manager's UI and session, and
     * removes the recorder listener before the base teardown.
     */
    override fun onDestroy() {
        Log.i(TAG, "onDestroy sessionReady=$sessionReady isFinishing=$isFinishing")
        onlineCallNoteSavePipeline?.cancel()
        bluetoothDisconnectConfirmJob?.cancel()
        bluetoothDisconnectConfirmJob = null
        CallRecordingSessionManager.detachUi()
        CallRecordingSessionManager.release()
        sessionReady = false
        callEndAutoSaveUxActive = false
        pendingAutoSaveSuccessTip = null
        StarrySky.reRemove(TAG, mStarrySkyListenerImpl)
        super.onDestroy()
    }

    /**
     * Transcript updates are pushed only while the page is resumed.
     */
    override fun onPause() {
        CallRecordingSessionManager.detachUi()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        CallRecordingSessionManager.attachUi { refreshOnlineCallConversationList() }
        // Retries a floating window that could not be shown earlier. If another window is already
        // active, the flag stays set and no window is dismissed.
        if (pendingShowRecordWindow) {
            val windowRecordManager = BaseRecordWindow.activeWindow
            if (windowRecordManager == null && showRecordWindow(this, StarrySky.getSceneType(), "")) {
                pendingShowRecordWindow = false
                moveTaskToBack(true)
            }
            return
        }
        dismissWindow()
    }

    /**
     * If the pipeline is already running a save, the page finishes and keeps the file. Otherwise a
     * forced, confirmed save runs directly on lifecycleScope rather than through the pipeline.
     */
    override fun saveFunction() {
        cancelBluetoothDisconnectConfirm()
        if (onlineCallNoteSavePipeline?.isStarted == true) {
            finishPageAfterTeardown(false)
            return
        }
        lifecycleScope.launch {
            executeOnlineCallNoteSaveEvent(
                OnlineCallNoteSaveEvent(
                    trigger = "saveFunction",
                    from = 2,
                    completion = SaveEndAction.TeardownFinish,
                    forceSaveWithoutConfirm = true,
                    silent = false
                )
            )
        }
    }

    override fun setListener() {
        super.setListener()
        // An empty throttled handler makes the root consume taps.
        setThrottledClickListener(binding.onlineCallRoot, 200L) { }
        setThrottledClickListener(binding.onlineCallLangIv, 200L) {
            val recordState = StarrySky.getRecordState()
            // The language can be changed only while nothing is being recorded or paused.
            if (recordState == RecorderState.RECORDING || recordState == RecorderState.PAUSE) {
                showErrorTip(this, getStringRes(R_string.stop_recording_to_switch_languages))
                return@setThrottledClickListener
            }
            val language = ServiceHub.cacheInterface.getSetAudioTranscription()
            AudioTranscriptionLanguageDialog.newInstance(this, SceneType.CallRecording, language) { _, _ -> }
                .show(supportFragmentManager, "AudioTranscriptionLanguageDialog")
        }
        //麦克风点击
        binding.onlineCallRecordControl.setOnOnlineCallRecordingMicClick {
            // Flips the local state, the control, the dialog switch, the cache and the headset
            // together, then shows the matching tip.
            val nextOn = !micEnabled
            micEnabled = nextOn
            binding.onlineCallRecordControl.setOnlineCallRecordingMicSelected(nextOn)
            mSettingDialog?.settingBinding?.onlineCallMicSwitch?.setSelectState(nextOn)
            setOnlineCallRecordingMicEnabled(nextOn)
            showOnlineCallRecordingMicToggleTip(nextOn)
        }
        //浮窗点击
        binding.onlineCallRecordControl.setOnPipClick {
            // If the window cannot be shown now, onResume tries again.
            if (showRecordWindow(this, StarrySky.getSceneType(), "")) {
                moveTaskToBack(true)
            } else {
                pendingShowRecordWindow = true
            }
        }
        setThrottledClickListener(binding.onlineCallMoreIv, 200L) {
            mSettingDialog?.dismiss()
            mSettingDialog = OnlineCallRecordingSettingDialog(this, micEnabled) { enabled ->
                micEnabled = enabled
                binding.onlineCallRecordControl.setOnlineCallRecordingMicSelected(enabled)
                setOnlineCallRecordingMicEnabled(enabled)
                showOnlineCallRecordingMicToggleTip(enabled)
            }.also { it.show() }
        }
        binding.onlineCallRecordControl.setOnPauseClick {
            togglePauseResume()
        }
        binding.onlineCallRecordControl.setOnStopClick {
            // Stop is treated like any other user exit.
            saveData(fromCallEnd = false, fromBluetoothDisconnect = false)
        }
    }

    override fun shouldApplyBottomSystemInset(): Boolean = false

    override fun systemBarBackgroundColor(): Int = getColor(R.color.colorbgsurface, this)

    companion object {
        // Bounds the headset call; when it times out, the result is dropped without retrying.
        private const val HEADSET_MIC_SYNC_MUTEX_TIMEOUT_MS = 5000L
        private const val TAG = "OnlineCallRecordingActivity"

        // Pushes the microphone switch to the headset off the main thread.
        private fun syncOnlineCallRecordingMicEnabledToHeadset(enabled: Boolean) {
            ServiceHub.coroutineScope.launch(Dispatchers.IO) {
                withTimeoutOrNull(HEADSET_MIC_SYNC_MUTEX_TIMEOUT_MS) {
                    IDeviceManager.get().setOnlineCallRecordingMicEnabled(enabled)
                }
            }
        }
    }
}
