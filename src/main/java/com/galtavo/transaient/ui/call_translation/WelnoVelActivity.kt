package com.galtavo.transaient.ui.call_translation

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.beauty.PhoneCallUtils
import app.reflect.CompatUtils
import app.tws.BleController
import app.welnovel.EntrySnapshotLogger
import app.welnovel.HeadsetTeardown
import app.welnovel.initWelnoVel
import app.welnovel.WelnoVelDispatcher
import app.welnovel.OnDestroyTeardown
import app.welnovel.detachedTeardownCoroutine
import java.lang.ref.WeakReference
import kotlinx.coroutines.sync.Mutex
import app.welnovel.entrySnapshotRetry
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneBfExtSlot00N1Value
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.beauty.PhoneCallState
import com.blankj.utilcode.util.FileUtils
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.RecordingPhoneCallInterruptHelper
import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager
import app.loadstate.StatePresenter
import app.welnovel.PendingAutoSaveSuccessTip
import app.welnovel.WelnoVelBindingInflater
import com.galtavo.transaient.databinding.ActivityWelnoVelBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.loading.dialog.LoadingDialog
import loading.LoadingStyle
import kotlinx.coroutines.Job
import android.view.KeyEvent
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import app.insets.hideView
import app.insets.showToast
import app.insets.showView
import app.note.WelnoVelSaveRequest
import app.reflect.getStringRes
import app.welnovel.LifecycleResumeCoroutine
import app.welnovel.EntryPipelineCoroutine
import app.welnovel.PostTeardownAction
import app.welnovel.StopSessionCoroutine
import app.welnovel.TeardownActionLambda
import app.welnovel.TeardownHeadsetAction
import app.welnovel.WelnoVelNote
import app.welnovel.runBluetoothDisconnectCheck
import app.welnovel.runWelnoVelTeardown
import app.welnovel.systemPhoneIdleWatcher
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog
import com.galtavo.transaient.ui.main_offline.dialog.OfflineTranscriptionConfirmSaveDialog
import com.galtavo.transaient.ui.note.NoteSaveRequest
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import app.loadstate.DialogErrorCallback
import app.welnovel.WelnoVelLambda
import app.welnovel.ActivityActionRunnable
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import app.insets.setThrottledClickListener
import app.welnovel.WelnoVelStarrySkyListener
import com.zenderex.atmosphere.headset.av.HeadsetTtsCadenceDebug
import com.galtavo.transaient.funs.record.headset.RecordingSessionSelfHealHelper
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneBfExtSlot00PackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneWelnoVelPlaybackStatePackInfo
import com.zenderex.atmosphere.headset.av.AvPlaybackModeCache
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID

/**
 * The call translation screen (route call_translation): the session state that its entry
 * pipeline, teardown and save steps in app.welnovel read and write, and the page's own helpers.
 * The session's recorder steps come with the recording client.
 */
class WelnoVelActivity : BaseDataBindActivity<ActivityWelnoVelBinding>(WelnoVelBindingInflater),
    DialogResultListener by PermissionRequester() {

    companion object {
        const val TAG = "WelnoVelActivity"

        /** Held while the headset leaves the session, so that it is torn down once a session. */
        @JvmField
        val welnoVelTeardownMutex = Mutex()

        /** Set once the session's headset teardown ran; a new session clears it. */
        @JvmField
        var sharedWelnoVelHeadsetTeardownCompleted = false

        suspend fun performHeadsetTeardown(trigger: String): Boolean = HeadsetTeardown.teardownHeadset(trigger)

        /** Moves the unconfirmed recognition text of each row into its confirmed text. */
        fun commitUnconfirmedContent(vm: NoteInfoVm?) {
            val noteInfoItemDetails = vm?.noteInfo?.noteInfoItemDetails ?: return
            for (details in noteInfoItemDetails) {
                val text = details.tempDetails?.trim().orEmpty()
                if (text.isNotBlank()) {
                    val confirmed = details.details.orEmpty()
                    details.details = if (text.startsWith(confirmed)) text else confirmed + text
                    details.tempDetails = ""
                }
            }
        }

        /** Deletes the session's record file and resets the recorder's note; errors are swallowed. */
        fun deleteRecordFileAndResetNote() {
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

        /** Consumes a tap on a view that covers the page, so it does not reach the views below. */
        @JvmStatic
        fun ignoreClick(view: View) {
        }
    }

    /** Set once the recorder reports the session running; save and auto-save wait for it. */
    @JvmField
    var sessionReady = false

    /** Set once the entry pipeline has shown the page; entry snapshots act only after that. */
    @JvmField
    var entryPipelineReadyForBfExtN1 = false

    @JvmField
    var entryPipelineRunning = false

    var entryBleReadyErrorShowing = false

    var suppressPageReloadForEarphoneAsrError = false

    /** Set when the user leaves, so a pipeline still running does not show the page again. */
    var userExitInProgress = false

    @JvmField
    var callSessionEligibleForBluetoothDisconnectSave = false

    @JvmField
    var callEndAutoSaveUxActive = false

    /** Set once a Bluetooth disconnect or call-end auto-save started; later ones are skipped. */
    var bluetoothDisconnectAutoSaveHandled = false

    /** The link was seen up while the session was ready; a drop counts only after that. */
    @JvmField
    var twsLinkUpForSession = false

    var systemPhonePreviousPhase: PhoneCallState? = null

    var latestElapsedMs = 0L

    var entrySettingsSyncJob: Job? = null

    /** The settings panel, once the settings button opened it; the earbuds' settings sync refreshes it while it shows. */
    var mWelnoVelMoreSettingsDialog: WelnoVelMoreSettingsDialog? = null

    /** The debug switch that keeps the call's translation off the earbuds (the headset's thfy playback). */
    private var welnoVelForIxbeZoPaused = false

    var entrySnapshotRetryJob: Job? = null

    @JvmField
    var bluetoothDisconnectConfirmJob: Job? = null

    @JvmField
    var pendingAutoSaveSuccessTip: PendingAutoSaveSuccessTip? = null

    val mPageStateView = StatePresenter()

    val deviceManager: IDeviceManager = IDeviceManager.get()

    internal val mStarrySkyListenerImpl = WelnoVelStarrySkyListener(this)

    /** A first frame that never came restarts the session a few times, then shows the recording error. */
    val selfHealHelper = RecordingSessionSelfHealHelper(
        tag = TAG,
        getRecordState = { StarrySky.getRecordState() },
        stopRecording = { StarrySky.stopRecording() },
        onRetryLimitReached = ActivityActionRunnable(this, 0),
    )

    private lateinit var mNoteSaveRequest: NoteSaveRequest

    val conversationAdapter = WelnoVelConversationAdapter()

    /** Save requests run one at a time, in the order they were posted. */
    private val saveEvents = Channel<WelnoVelNote>(Channel.UNLIMITED)

    private var savePipelineProcessing = false

    private var welnoVelSaveAwaitResult: CompletableDeferred<Boolean>? = null

    private var savedNoteVm: NoteInfoVm? = null

    private var systemPhoneEndMonitorJob: Job? = null

    private var bfExtForeverRegistered = false

    private var playbackModeForeverRegistered = false

    /** IN_CALL reported while the system phone is in a call starts the session, as the entry snapshot does. */
    private val bfExtForeverObserver = androidx.lifecycle.Observer<BasePayloadPackInfo> { pack ->
        val slot00 = pack as? EarphoneBfExtSlot00PackInfo ?: return@Observer
        if (!entryPipelineReadyForBfExtN1 || !isWelnoVelPageAlive()) return@Observer
        if (shouldStartWelnoVelFromClassicBtN22(slot00.getN1LinkStateValue())) {
            if (shouldAutoStartRecordingForCallState()) {
                StarrySky.startRecording()
            }
            markCallSessionReady()
        }
    }

    /** The mode that the earbuds report goes into the cache as it is: reading it again would bring another report. */
    private val playbackModeForeverObserver = androidx.lifecycle.Observer<BasePayloadPackInfo> { pack ->
        (pack as? EarphoneWelnoVelPlaybackStatePackInfo)?.let { AvPlaybackModeCache.applyWelnoVelPlaybackModeToCache(it.getPlaybackModeValue()) }
    }

    /**
     * The page shows empty until the entry pipeline shows the session; saves answered by the note
     * request complete the save that waits for them.
     */
    override fun initView() {
        registerLoadSirByView(binding.root, null, WelnoVelLambda(this, 2))
        mPageStateView.registerLoadSirByView(binding.pageStateContainer, null, WelnoVelLambda(this, 2))
        binding.languageTv.text = ServiceHub.getCacheInterface().getFromLanguageWelnoVel().langCn + " \u21C4 " +
            ServiceHub.getCacheInterface().getToLanguageWelnoVel().langCn
        binding.recordingStatusView.showIdle()
        binding.conversationRv.layoutManager = LinearLayoutManager(this)
        binding.conversationRv.adapter = conversationAdapter
        mNoteSaveRequest = getScopeViewModel(this, NoteSaveRequest::class.java)
        mNoteSaveRequest.output(this) { result ->
            if (result is WelnoVelSaveRequest) {
                val awaitResult = welnoVelSaveAwaitResult
                if (awaitResult != null) {
                    savedNoteVm = if (result.processed) result.noteInfoVm else null
                    awaitResult.complete(result.processed)
                } else {
                    cancelWelnoVelSaveLoading()
                }
            }
        }
        lifecycleScope.launch {
            for (event in saveEvents) {
                savePipelineProcessing = true
                try {
                    executeWelnoVelNoteSaveEvent(event)
                } finally {
                    savePipelineProcessing = false
                }
            }
        }
        lifecycleScope.launch { LifecycleResumeCoroutine(this@WelnoVelActivity).run() }
        BleController.twsStateLiveData.observe(this) { handleTwsStateForBluetoothDisconnectAutoSave(it) }
        startWelnoVelSession()
    }

    /** The stop button saves what was said and opens it; the window button leaves the session running in a floating window. */
    override fun setListener() {
        super.setListener()
        val stop = ActivityActionRunnable(this, 2)
        binding.stopBtn.setThrottledClickListener { stop() }
        val toBack = ActivityActionRunnable(this, 1)
        binding.windowBtn.setThrottledClickListener { toBack() }
        binding.settingsBtn.setThrottledClickListener { onMoreSettingsClick() }
    }

    /** The settings button opens the settings panel, made once for the page. */
    fun onMoreSettingsClick() {
        val dialog = mWelnoVelMoreSettingsDialog ?: WelnoVelMoreSettingsDialog(this, this).also { mWelnoVelMoreSettingsDialog = it }
        dialog.show()
    }

    /** The rows read the font size and the translation's display from the cache as they are bound. */
    fun refreshWelnoVelConversationAppearance() {
        conversationAdapter.notifyDataSetChanged()
    }

    fun isWelnoVelForIxbeZoPaused(): Boolean = welnoVelForIxbeZoPaused

    /** Turns the earbuds' playback of the translation off or on again; returns whether it is now off. */
    fun toggleWelnoVelForIxbeZo(): Boolean {
        welnoVelForIxbeZoPaused = !welnoVelForIxbeZoPaused
        deviceManager.setWelnoVelDebugSuppressThfyHeadsetTtsPlayback(welnoVelForIxbeZoPaused)
        return welnoVelForIxbeZoPaused
    }

    fun isWelnoVelTtsCatchUpEnabled(): Boolean = HeadsetTtsCadenceDebug.isThfyBurstCatchUpEnabled()

    /** Turns the remote translation's catch-up (denser playback ticks while a backlog waits) on or off; returns it. */
    fun toggleWelnoVelTtsCatchUp(): Boolean {
        HeadsetTtsCadenceDebug.setThfyBurstCatchUpEnabled(!HeadsetTtsCadenceDebug.isThfyBurstCatchUpEnabled())
        return HeadsetTtsCadenceDebug.isThfyBurstCatchUpEnabled()
    }

    /**
     * Starts the recorder for call translation (initWelnoVel: playback tune, languages) with this page's
     * listener, then runs the entry pipeline. A failed start shows its error on the page.
     */
    private fun startWelnoVelSession() {
        sharedWelnoVelHeadsetTeardownCompleted = false
        lifecycleScope.launch {
            runCatching { initWelnoVel() }.onSuccess {
                runEntryPipeline()
            }.onFailure {
                Log.w(TAG, "call translation start failed: ${it.message}")
                if (isWelnoVelPageAlive()) {
                    showExPage(DialogErrorCallback(it.message ?: getStringRes(R.string.av_translation_prepare_failed)))
                }
            }
        }
    }

    /**
     * The conversation so far, one bubble a turn: rows keep their place by id and change in place,
     * own speech (uplink) on the right; the newest row is the active one.
     */
    fun onWelnoVelStream() {
        val rows = StarrySky.getNoteVm()?.noteInfo?.noteInfoItemDetails.orEmpty().filter { it.hasVisibleText() }
        val items = conversationAdapter.items
        rows.forEachIndexed { index, row ->
            val sourceText = row.details.orEmpty() + row.tempDetails.orEmpty()
            val partial = !row.tempDetails.isNullOrBlank()
            val current = items.getOrNull(index) as? WelnoVelMessageItem
            if (current != null && current.noteItemDetailsId == row.noteItemDetailsId) {
                conversationAdapter.updateMessage(index, current.isUplink, sourceText, row.translation.orEmpty(), index == rows.lastIndex, partial)
            } else {
                items.add(index, WelnoVelMessageItem(row.noteItemDetailsId, row.isUl() || row.isRightRole(), sourceText,
                    row.translation.orEmpty(), index == rows.lastIndex, partial))
                conversationAdapter.notifyItemInserted(index)
            }
        }
        while (items.size > rows.size) {
            items.removeAt(items.lastIndex)
            conversationAdapter.notifyItemRemoved(items.size)
        }
        if (rows.isNotEmpty()) binding.conversationRv.scrollToPosition(rows.lastIndex)
    }

    /** An earphone error while the link is down or a save runs is left to the auto-save. */
    fun shouldSuppressEarphoneErrorForBluetoothDisconnect(): Boolean {
        val state = BleController.getTwsState()
        val linkUp = state.isBtConnected && CompatUtils.isEarphoneCommandReady(state)
        return bluetoothDisconnectAutoSaveHandled || bluetoothDisconnectConfirmJob?.isActive == true ||
            isWelnoVelSaveUxInProgress() || !linkUp
    }

    /** An earphone error with the link down saves the session as a Bluetooth drop. True when it did. */
    fun routeEarphoneDeviceErrorToBluetoothDisconnectAutoSaveIfNeeded(): Boolean {
        val state = BleController.getTwsState()
        if (state.isBtConnected && CompatUtils.isEarphoneCommandReady(state)) return false
        tryScheduleCallBluetoothDisconnectAutoSave(state, true)
        return bluetoothDisconnectAutoSaveHandled
    }

    /** The recognition error dialog closed: the session stops and what was said is saved. */
    fun handleDialogAsrErrorCallbackDismiss() {
        StarrySky.stopRecording()
        StarrySky.sendEndEvent("stop")
        suppressPageReloadForEarphoneAsrError = false
        if (isWelnoVelSavePipelineBusy()) return
        val noteVm = StarrySky.getNoteVm()
        commitUnconfirmedContent(noteVm)
        if (noteVm != null && noteVm.hasModify() && hasAnyRecordText(noteVm)) {
            postWelnoVelNoteSaveEvent(WelnoVelNote("dialogAsrError", 2, PostTeardownAction.TeardownFinish))
            return
        }
        teardownAndFinish(true)
    }

    fun isWelnoVelPageAlive(): Boolean = !isFinishing && !isDestroyed

    fun showWelnoVelSaveLoading() {
        LoadingDialog.create(this, LoadingStyle.DEFAULT).show()
    }

    fun cancelWelnoVelSaveLoading() {
        LoadingDialog.dismiss()
    }

    /**
     * Ends the page once its session is torn down. The save state is cleared first, so a late save
     * result finds nothing waiting; the record file is deleted and the note reset when asked, with
     * errors swallowed so the page still finishes.
     */
    fun finishPageAfterTeardown(deleteRecordFile: Boolean) {
        bluetoothDisconnectConfirmJob?.cancel()
        bluetoothDisconnectConfirmJob = null
        cancelWelnoVelSaveLoading()
        callEndAutoSaveUxActive = false
        pendingAutoSaveSuccessTip = null
        callSessionEligibleForBluetoothDisconnectSave = false
        if (deleteRecordFile) {
            deleteRecordFileAndResetNote()
        }
        if (!isFinishing) {
            finish()
        }
    }

    /** Recording starts on its own only while the recorder is neither recording nor paused. */
    fun shouldAutoStartRecordingForCallState(): Boolean = CallRecordingSessionManager.shouldAutoStartRecordingForCallState()

    /** Only IN_CALL starts the session, and only while the system phone reports a call too. */
    fun shouldStartWelnoVelFromClassicBtN22(value: EarphoneBfExtSlot00N1Value): Boolean {
        return when (value) {
            EarphoneBfExtSlot00N1Value.IN_CALL -> {
                val inCall = PhoneCallUtils.isInCall(Utils.getApp())
                if (!inCall) {
                    Log.w(TAG, "entry N22=IN_CALL ignored: system phone not in call (stale N22?)")
                }
                inCall
            }
            else -> false
        }
    }

    /** The link seen up now counts as up for the session, since a link already up sends no event. */
    fun markCallSessionReady() {
        val wasReady = sessionReady
        sessionReady = true
        // The conversation shows in place of the empty page that the entry pipeline left.
        mPageStateView.showSuccess()
        callSessionEligibleForBluetoothDisconnectSave = true
        val state = BleController.getTwsState()
        if (state.isBtConnected && CompatUtils.isEarphoneCommandReady(state)) {
            twsLinkUpForSession = true
        }
        if (!wasReady) {
            Log.i(TAG, "sessionReady=true reason=call_translation_session_ready")
        }
    }

    /**
     * Reads the earphone's device info once and hands it to the entry snapshot. False when the read
     * failed; the 0xBF/0x00 report is relied on then.
     */
    suspend fun applyBfExtN1AfterEntryPipelineSnapshotOnce(): Boolean {
        val info = runCatching {
            withContext(Dispatchers.IO) {
                IDeviceManager.get().getEarphoneStateInfo() as EarphoneDeviceInfoPackInfo
            }
        }.onFailure {
            Log.w(TAG, "entry snapshot GET_DEVICE_INFO failed, rely on 0xBF/0x00 notify: ${it.message}")
        }.getOrNull() ?: return false
        withContext(Dispatchers.Main.immediate) {
            EntrySnapshotLogger(this@WelnoVelActivity, info).log()
        }
        return true
    }

    /** Restarts the entry snapshot retry; it stops with the page. */
    fun startEntrySnapshotRetry() {
        entrySnapshotRetryJob?.cancel()
        entrySnapshotRetryJob = lifecycleScope.launch {
            entrySnapshotRetry(this)
        }
    }

    /**
     * Opens the recording client's long connection for the session. A timeout of 20 s fails like any
     * error from the connection, inside the Result.
     */
    suspend fun ensureBackendLongConnection(): Result<Unit> = CallRecordingSessionManager.ensureBackendLongConnection()

    /** Recording that is running or paused has a headset session that must be torn down. */
    fun needsFullHeadsetTeardownAwait(): Boolean {
        val recordState = StarrySky.getRecordState()
        return (recordState == RecorderState.RECORDING || recordState == RecorderState.PAUSE) &&
            (sessionReady || callSessionEligibleForBluetoothDisconnectSave)
    }

    /**
     * Ends the session on the recorder and the headset: the end event goes out, the translated
     * voice stops, recording stops and the headset leaves call translation mode.
     */
    suspend fun runWelnoVelHeadsetTeardownAwaitOnWorker() = withContext(Dispatchers.Default) {
        performHeadsetTeardown("call_translation_teardown")
    }

    /** Tears the session down in the background; the page does not wait for it. */
    fun scheduleDetachedWelnoVelHeadsetTeardown() {
        ServiceHub.appScope.launch {
            runCatching { runWelnoVelHeadsetTeardownAwaitOnWorker() }.onFailure {
                Log.w(TAG, "detached headset teardown: ${it.message}")
            }
        }
    }

    /** Tears the session down, then hands the result to [onComplete] while the page lives. */
    private fun teardownThen(onComplete: (WelnoVelActivity, Boolean) -> Unit) {
        ServiceHub.appScope.launch { detachedTeardownCoroutine(WeakReference(this@WelnoVelActivity), onComplete) }
    }

    /** Resets the session's flags and bottom views once the recorder has stopped. */
    suspend fun syncWelnoVelUiAfterCleanup() {
        withContext(Dispatchers.Main) {
            @Suppress("UNCHECKED_CAST")
            (StopSessionCoroutine(this@WelnoVelActivity, null) as suspend CoroutineScope.() -> Any).invoke(this)
        }
    }

    /** Ends the session from the recorder's or the headset's side and resets the page. */
    fun endWelnoVelSession() {
        lifecycleScope.launch {
            runCatching { runWelnoVelHeadsetTeardownAwaitOnWorker() }
            syncWelnoVelUiAfterCleanup()
        }
    }

    fun refreshWelnoVelBottomUiAfterStopRecording() {
        binding.recordingStatusView.showIdle()
        binding.recordingPanel.showView()
    }

    /** The languages can be changed only while no session runs. */
    fun setLanguageSwitchEnabled(enabled: Boolean) {
        binding.languageTv.isEnabled = enabled
    }

    /** Tears down, waiting for the headset only while it captures, then finishes the page. */
    fun teardownAndFinish(deleteRecordFile: Boolean) {
        if (isFinishing) return
        bluetoothDisconnectConfirmJob?.cancel()
        bluetoothDisconnectConfirmJob = null
        if (!needsFullHeadsetTeardownAwait()) {
            exitWelnoVelPageFast(showToast = false, deleteRecordFile = deleteRecordFile)
            return
        }
        showWelnoVelSaveLoading()
        teardownThen(TeardownActionLambda(deleteRecordFile, 0))
    }

    /** Leaves at once: the headset is torn down in the background. */
    fun exitWelnoVelPageFast(showToast: Boolean = true, deleteRecordFile: Boolean = true) {
        if (isFinishing) return
        userExitInProgress = true
        if (showToast) {
            showToast(getStringRes(R.string.av_translation_prepare_failed))
        }
        scheduleDetachedWelnoVelHeadsetTeardown()
        finishPageAfterTeardown(deleteRecordFile)
    }

    /** Prepares the session and shows the page, once at a time. */
    suspend fun runEntryPipeline() {
        if (entryPipelineRunning) return
        entryPipelineRunning = true
        try {
            EntryPipelineCoroutine(this).run()
        } finally {
            entryPipelineRunning = false
        }
    }

    /** The translation is spoken into the call as it comes in. */
    fun ensureRealtimeTtsVoiceReady() {
        StarrySky.setTtsType(true)
    }

    /** The headset's 0xBF/0x00 reports reach the entry snapshot for as long as the page lives. */
    fun registerBfExtForeverIfNeeded() {
        if (bfExtForeverRegistered) return
        deviceManager.onObserveInstructionInfoForever(EarphoneID.GET_BF_EXT_00, bfExtForeverObserver)
        bfExtForeverRegistered = true
    }

    /** A playback mode changed on the headset is read back into the cache. */
    fun registerWelnoVelPlaybackModeForeverIfNeeded() {
        if (playbackModeForeverRegistered) return
        deviceManager.onObserveInstructionInfoForever(EarphoneID.GET_CALL_TRANSLATION_PLAYBACK_MODE, playbackModeForeverObserver)
        playbackModeForeverRegistered = true
    }

    fun unregisterWelnoVelSessionObservers() {
        if (bfExtForeverRegistered) {
            deviceManager.onRemoveInstructionInfoObserver(EarphoneID.GET_BF_EXT_00, bfExtForeverObserver)
            bfExtForeverRegistered = false
        }
        if (playbackModeForeverRegistered) {
            deviceManager.onRemoveInstructionInfoObserver(EarphoneID.GET_CALL_TRANSLATION_PLAYBACK_MODE, playbackModeForeverObserver)
            playbackModeForeverRegistered = false
        }
    }

    fun startSystemPhoneEndMonitor() {
        systemPhoneEndMonitorJob?.cancel()
        systemPhoneEndMonitorJob = lifecycleScope.launch { systemPhoneIdleWatcher(this) }
    }

    fun stopSystemPhoneEndMonitor() {
        systemPhoneEndMonitorJob?.cancel()
        systemPhoneEndMonitorJob = null
    }

    /** The debug capture stub reports no call: recording starts as if IN_CALL came. */
    fun applyDebugStubWelnoVelSessionStart() {
        if (shouldAutoStartRecordingForCallState()) {
            StarrySky.startRecording()
        }
        markCallSessionReady()
    }

    /** The headset plays the translation as the broadcast setting in the cache says. */
    fun applyAudioVideoBroadcastSetting() {
        lifecycleScope.launch {
            if (deviceManager.syncSetWelnoVelPlaybackModeByCache().isFailure) {
                Log.w(TAG, "applyAudioVideoBroadcastSetting failed")
            }
        }
    }

    suspend fun syncWelnoVelPlaybackModeFromEarphone(showFailure: Boolean) {
        val result = deviceManager.syncGetWelnoVelPlaybackModeAndCache()
        if (result.isFailure && showFailure) {
            showToast(getStringRes(R.string.failed_acd5cb))
        }
    }

    suspend fun syncRemoteWelnoVelOutputFromEarphone(showFailure: Boolean) {
        val result = deviceManager.syncGetRemoteWelnoVelOutputModeFromEarphone()
        if (result.isFailure && showFailure) {
            showToast(getStringRes(R.string.failed_acd5cb))
        }
    }

    private fun handleTwsStateForBluetoothDisconnectAutoSave(state: TwsDeviceState) {
        val linkUp = state.isBtConnected && CompatUtils.isEarphoneCommandReady(state)
        if (linkUp) {
            bluetoothDisconnectConfirmJob?.cancel()
            bluetoothDisconnectConfirmJob = null
            if (sessionReady) twsLinkUpForSession = true
            return
        }
        if (!sessionReady && !callSessionEligibleForBluetoothDisconnectSave) return
        if (!sessionReady || twsLinkUpForSession) {
            scheduleBluetoothDisconnectCheck()
        }
    }

    private fun scheduleBluetoothDisconnectCheck() {
        if (bluetoothDisconnectAutoSaveHandled || bluetoothDisconnectConfirmJob?.isActive == true) return
        val clearedEarly = sessionReady
        val job = lifecycleScope.launch { runBluetoothDisconnectCheck(clearedEarly) }
        job.invokeOnCompletion {
            if (bluetoothDisconnectConfirmJob === job) bluetoothDisconnectConfirmJob = null
        }
        bluetoothDisconnectConfirmJob = job
    }

    /** A link that stayed down saves the session once, with its own tip. */
    fun tryScheduleCallBluetoothDisconnectAutoSave(state: TwsDeviceState, clearedEarly: Boolean) {
        if (bluetoothDisconnectAutoSaveHandled) return
        if (!sessionReady && !(clearedEarly && callSessionEligibleForBluetoothDisconnectSave)) return
        if (isFinishing || isDestroyed || isWelnoVelSaveUxInProgress()) return
        bluetoothDisconnectAutoSaveHandled = true
        twsLinkUpForSession = false
        Log.i(TAG, "tws link down during call translation, auto save bt=${state.isBtConnected}")
        postWelnoVelNoteSaveEvent(
            WelnoVelNote("sessionBluetoothDisconnect", 2, PostTeardownAction.BluetoothDisconnectTipThenDetail, silent = true)
        )
    }

    /** The call ended: the session saves once with the call-end tip. */
    fun triggerWelnoVelSessionEndAutoSave(reason: String) {
        if (bluetoothDisconnectAutoSaveHandled || isWelnoVelSaveUxInProgress()) return
        bluetoothDisconnectAutoSaveHandled = true
        Log.i(TAG, "session end auto save: $reason")
        postWelnoVelNoteSaveEvent(
            WelnoVelNote("sessionEndAuto", 2, PostTeardownAction.CallEndTipThenDetail, silent = true)
        )
    }

    fun postWelnoVelNoteSaveEvent(event: WelnoVelNote) {
        saveEvents.trySend(event)
    }

    fun isWelnoVelSavePipelineBusy(): Boolean = savePipelineProcessing || !saveEvents.isEmpty

    fun isWelnoVelSaveUxInProgress(): Boolean = isWelnoVelSavePipelineBusy() || callEndAutoSaveUxActive

    fun commitUnconfirmedContent(vm: NoteInfoVm?) = Companion.commitUnconfirmedContent(vm)

    fun hasAnyRecordText(noteVm: NoteInfoVm): Boolean = RecordingPhoneCallInterruptHelper.hasAnyRecordText(noteVm)

    /**
     * Saves the session's note through the note request and waits for its answer, then finishes
     * as the event's completion says. False when nothing was saved.
     */
    suspend fun executeWelnoVelNoteSaveEvent(event: WelnoVelNote): Boolean {
        if (event.forceSaveWithoutConfirm) {
            runCatching { runWelnoVelHeadsetTeardownAwaitOnWorker() }
        }
        val noteVm = StarrySky.getNoteVm()
        commitUnconfirmedContent(noteVm)
        if (noteVm == null || !hasAnyRecordText(noteVm)) {
            endSaveWithoutNote(event)
            return false
        }
        val awaitResult = CompletableDeferred<Boolean>()
        welnoVelSaveAwaitResult = awaitResult
        val request = WelnoVelSaveRequest(
            event.from,
            latestElapsedMs,
            ServiceHub.getCacheInterface().getFromLanguageWelnoVel(),
            ServiceHub.getCacheInterface().getToLanguageWelnoVel(),
            noteVm,
            null,
        )
        request.silent = event.silent
        if (!event.silent) {
            showWelnoVelSaveLoading()
        }
        mNoteSaveRequest.input(request)
        val saved = try {
            awaitResult.await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
        welnoVelSaveAwaitResult = null
        val note = savedNoteVm
        if (!saved || note == null) {
            endSaveWithoutNote(event)
            return false
        }
        when (event.completion) {
            PostTeardownAction.TeardownFinish -> teardownAndFinish(false)
            PostTeardownAction.NavigateDetailAfterTeardown -> navigateToNoteDetailAfterTeardown(note.noteInfo)
            PostTeardownAction.CallEndTipThenDetail -> showAutoSaveTipAfterTeardown(WelnoVelDispatcher.teardownSecond)
            PostTeardownAction.BluetoothDisconnectTipThenDetail -> showAutoSaveTipAfterTeardown(WelnoVelDispatcher.teardownFirst)
        }
        return true
    }

    private fun endSaveWithoutNote(event: WelnoVelNote) {
        cancelWelnoVelSaveLoading()
        callEndAutoSaveUxActive = false
        pendingAutoSaveSuccessTip = null
        if (event.completion == PostTeardownAction.NavigateDetailAfterTeardown && event.userInitiated) {
            showToast(getStringRes(R.string.no_record_content_and_no_save))
        }
        teardownAndFinish(true)
    }

    private fun navigateToNoteDetailAfterTeardown(info: NoteInfo) {
        showWelnoVelSaveLoading()
        teardownThen(TeardownHeadsetAction(this, info, false))
    }

    /** The tip comes from [tip] (the call-end or the Bluetooth one) once the headset is torn down. */
    private fun showAutoSaveTipAfterTeardown(tip: WelnoVelDispatcher) {
        callEndAutoSaveUxActive = true
        cancelWelnoVelSaveLoading()
        teardownThen { activity, ok -> tip(activity, ok) }
    }

    /** The tip shows once the page is resumed; until then it waits. */
    fun scheduleAutoSaveSuccessTipWhenReady(@StringRes messageRes: Int, @StringRes primaryBtnTextRes: Int) {
        if (isFinishing || isDestroyed || !callEndAutoSaveUxActive) return
        pendingAutoSaveSuccessTip = PendingAutoSaveSuccessTip(messageRes, primaryBtnTextRes)
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            flushPendingAutoSaveSuccessTip()
        }
    }

    fun cancelWelnoVelSaveLoadingOnAutoSaveTipAborted() {
        cancelWelnoVelSaveLoading()
        callEndAutoSaveUxActive = false
        pendingAutoSaveSuccessTip = null
    }

    /** Shows a waiting tip; closing it opens the saved note and ends the page. */
    fun flushPendingAutoSaveSuccessTip() {
        val tip = pendingAutoSaveSuccessTip ?: return
        if (isFinishing || isDestroyed || !callEndAutoSaveUxActive) {
            pendingAutoSaveSuccessTip = null
            return
        }
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        pendingAutoSaveSuccessTip = null
        val dialog = ConfirmTipDialog(
            this,
            getString(R.string.successfully_saved),
            getString(tip.messageResId),
            getString(tip.confirmButtonResId),
        )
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

    /** Runs the save-and-close teardown while the page lives. */
    fun runWelnoVelTeardownUiIfAlive() {
        if (!isWelnoVelPageAlive()) return
        lifecycleScope.launch { runWelnoVelTeardown() }
    }

    /**
     * Back leaves at once when nothing was said; otherwise it asks whether to save the
     * translation as a note. A save already running keeps the page.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        if (isWelnoVelSaveUxInProgress()) return true
        val noteVm = StarrySky.getNoteVm()
        commitUnconfirmedContent(noteVm)
        if (noteVm == null || !noteVm.hasModify() || !hasAnyRecordText(noteVm)) {
            teardownAndFinish(true)
            return true
        }
        OfflineTranscriptionConfirmSaveDialog(this, "", { result ->
            when (result) {
                1 -> if (!isWelnoVelSavePipelineBusy()) {
                    postWelnoVelNoteSaveEvent(WelnoVelNote("backConfirmSave", 2, PostTeardownAction.TeardownFinish))
                }
                2 -> teardownAndFinish(true)
            }
        }, true).show()
        return true
    }

    override fun onDestroy() {
        saveEvents.close()
        welnoVelSaveAwaitResult?.cancel()
        unregisterWelnoVelSessionObservers()
        stopSystemPhoneEndMonitor()
        ServiceHub.appScope.launch { OnDestroyTeardown(true).invoke(this) }
        super.onDestroy()
    }
}
