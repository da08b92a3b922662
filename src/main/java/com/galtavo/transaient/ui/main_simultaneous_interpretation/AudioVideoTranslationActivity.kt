package com.galtavo.transaient.ui.main_simultaneous_interpretation

import android.view.KeyEvent
import android.view.View
import app.offline3.DialogHost
import app.translation2.ActivityClickListener
import app.translation2.ActivityObserver
import app.translation2.UnregisterSlotObserverCoroutine
import com.galtavo.entity.ann.IRecordMethod
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.devices.TwsDeviceState
import app.note.NoteSaveEvent
import kotlinx.coroutines.CoroutineScope
import languagedialog.createVoiceLanguageDialog
import androidx.lifecycle.lifecycleScope
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.showToast
import app.insets.showView
import app.loadstate.DialogErrorCallback
import app.loadstate.EarphoneScene
import app.loadstate.EmptyState
import app.loadstate.StatePresenter
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import app.reflect.CompatUtils
import app.reflect.getStringRes
import app.translation2.AudioVideoStateListener
import app.translation2.AudioVideoTranslationHandler
import app.translation2.AvNoteSaveEvent
import app.translation2.EntrySnapshotCoroutine
import app.translation2.StopRecordingAction
import app.translation2.TimingLogger
import app.translation2.TogglePauseResumeIfRecording
import app.translation2.cleanupSessionWithoutAwait
import app.translation2.entryPipelineCoroutine
import app.translation2.entrySnapshotRetryCoroutine
import app.translation2.starrySkyInit
import app.tws.BleController
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneBfExtSlot00PackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneBfExtSlot00N1Value
import com.galtavo.entity.ann.AudioVideoTranslationBroadcastSource
import com.galtavo.recorder.RecorderState
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityAudioVideoTranslationBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.RecordingPhoneCallInterruptHelper
import com.galtavo.transaient.funs.record.headset.RecordingSessionSelfHealHelper
import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog
import com.galtavo.transaient.ui.main_offline.dialog.OfflineTranscriptionConfirmSaveDialog
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.MoreSettingsDialog
import com.galtavo.transaient.ui.note.NoteSaveRequest
import app.note.ExistingNoteSaveEvent
import app.callrecording.SaveEndAction
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loading.LoadingStyle

/**
 * The audio and video translation screen (route audio_video_translation): the media the phone plays
 * reaches the earbuds, whose capture is recognised and translated while it plays. Written from what
 * its pieces in app.translation2 read and call: the entry pipeline (long connection, empty page,
 * entry snapshot of the earbuds' playback state), the recorder's listener, the save pipeline and the
 * teardown.
 */
class AudioVideoTranslationActivity :
    BaseDataBindActivity<ActivityAudioVideoTranslationBinding>(ActivityAudioVideoTranslationBinding::inflate),
    DialogResultListener by PermissionRequester(),
    DialogHost {

    companion object {
        const val TAG = "AudioVideoTranslation"

        /** Logs how long an entry step took, from [startMs] (SystemClock.elapsedRealtime). */
        fun logTiming(step: String, startMs: Long, extra: String) = TimingLogger.logTiming(step, startMs, extra)

        fun logTimingWithoutExtra(step: String, startMs: Long) = TimingLogger.logTiming(step, startMs, "")

        /** A side of the pair tapped opens the voice language dialog for the scene; its pick becomes the pair. */
        @JvmStatic
        fun onSourceLanguageClick(activity: AudioVideoTranslationActivity, view: View) = activity.openLanguageDialog(1)

        @JvmStatic
        fun onTargetLanguageClick(activity: AudioVideoTranslationActivity, view: View) = activity.openLanguageDialog(2)

        @JvmStatic
        fun onMoreSettingsClick(activity: AudioVideoTranslationActivity, view: View) {
            activity.mMoreSettingsDialog?.dismiss()
            activity.mMoreSettingsDialog = MoreSettingsDialog(activity, activity, SceneType.AudioVideoTranslation).also { it.show() }
        }

        /** PLAYING reported by the earbuds after the entry starts the session, as the entry snapshot does. */
        @JvmStatic
        fun onBfExtSlot00Changed(activity: AudioVideoTranslationActivity, pack: BasePayloadPackInfo): Unit = with(activity) {
            val slot00 = pack as? EarphoneBfExtSlot00PackInfo ?: return
            if (!entryPipelineReadyForBfExtN1 || isFinishing || isDestroyed || isLhdcBlockUxInProgress()) return
            if (isBfN1StartRecordingForAv(slot00.getN1LinkStateValue())) {
                if (shouldAutoStartRecordingForAvState()) {
                    StarrySky.startRecording()
                }
                if (!sessionReady) {
                    markAvSessionReady()
                    binding.activityAvTranslationContainer.showView()
                }
            }
        }

        /** With the earbuds gone during a session, the translation is saved as a Bluetooth drop. */
        @JvmStatic
        fun onTwsStateChanged(activity: AudioVideoTranslationActivity, state: TwsDeviceState): Unit = with(activity) {
            if (sessionReady && !state.isBtConnected && !isFinishing && !isAutoSaveUxInProgress() && !bluetoothDisconnectAutoSaveHandled) {
                bluetoothDisconnectAutoSaveHandled = true
                postAvNoteSaveEvent(AvNoteSaveEvent("sessionBluetoothDisconnect", 2, SaveEndAction.TeardownFinish, true, 16))
            }
        }

        /** The note request's answer completes the save that waits for it. */
        @JvmStatic
        fun onNoteSaveEvent(activity: AudioVideoTranslationActivity, result: NoteSaveEvent): Unit = with(activity) {
            if (result !is ExistingNoteSaveEvent) return
            val awaitResult = avSaveAwaitResult
            if (awaitResult != null) {
                savedNoteVm = if (result.handled) result.noteInfoVm else null
                awaitResult.complete(result.handled)
                Unit
            } else {
                cancelAvNoteSaveLoading()
            }
        }
    }

    /** Set once the recorder reports the session running; saves wait for it. */
    var sessionReady = false

    /** Set once the entry pipeline has shown the page; entry snapshots act only after that. */
    var entryPipelineReadyForBfExtN1 = false

    var entryPipelineRunning = false

    var entryBleReadyErrorShowing = false

    var suppressPageReloadForEarphoneAsrError = false

    /** Set when the user leaves, so a pipeline still running does not show the page again. */
    var userExitInProgress = false

    var pauseResumeInFlight = false

    var isPaused = false

    var latestElapsedMs = 0L

    var bluetoothDisconnectAutoSaveHandled = false

    var callEndAutoSaveUxActive = false

    var entrySnapshotRetryJob: Job? = null

    @JvmField
    var mMoreSettingsDialog: MoreSettingsDialog? = null

    val mPageStateView = StatePresenter()

    val deviceManager: IDeviceManager = IDeviceManager.get()

    internal val mStarrySkyListenerImpl = AudioVideoStateListener(this)

    /** A first frame that never came restarts the session a few times, then shows the recording error. */
    val selfHealHelper = RecordingSessionSelfHealHelper(
        tag = TAG,
        getRecordState = { StarrySky.getRecordState() },
        stopRecording = { StarrySky.stopRecording() },
        onRetryLimitReached = StopRecordingAction(this, 0),
    )

    private lateinit var mNoteSaveRequest: NoteSaveRequest

    /** Save requests run one at a time, in the order they were posted. */
    private val saveEvents = Channel<AvNoteSaveEvent>(Channel.UNLIMITED)

    private var savePipelineProcessing = false

    var avSaveAwaitResult: CompletableDeferred<Boolean>? = null

    var savedNoteVm: NoteInfoVm? = null

    /** An LHDC link carries no capture: its dialog owns the page until the user answers it. */
    private var lhdcBlockUxInProgress = false

    private var bfExtForeverRegistered = false

    @Suppress("UNCHECKED_CAST")
    private val bfExtForeverObserver = ActivityObserver(this, 1) as androidx.lifecycle.Observer<BasePayloadPackInfo>

    override fun initView() {
        registerLoadSirByView(binding.root, null, AudioVideoTranslationHandler(this, 2))
        mPageStateView.registerLoadSirByView(binding.activityAvTranslationContainer, null, AudioVideoTranslationHandler(this, 1))
        binding.activityAvTranslationToolbar.setup()
        bindLanguageUiFromCache()
        binding.transFromTv.bindScrollView(binding.activityAvTranslationSourceScroll)
        binding.transToTv.bindScrollView(binding.activityAvTranslationTargetScroll)
        binding.activityAvTranslationBottomControlView.reset()
        mNoteSaveRequest = getScopeViewModel(this, NoteSaveRequest::class.java)
        mNoteSaveRequest.output(this) { result -> onNoteSaveEvent(this, result) }
        @Suppress("UNCHECKED_CAST")
        BleController.twsStateLiveData.observe(this, ActivityObserver(this, 0) as androidx.lifecycle.Observer<TwsDeviceState>)
        lifecycleScope.launch {
            for (event in saveEvents) {
                savePipelineProcessing = true
                try {
                    executeAvNoteSaveEvent(event)
                } finally {
                    savePipelineProcessing = false
                }
            }
        }
        lifecycleScope.launch { entryPipelineCoroutine(this@AudioVideoTranslationActivity) }
    }

    override fun setListener() {
        super.setListener()
        binding.activityAvTranslationBottomControlView.setOnPauseClick(TogglePauseResumeIfRecording(this))
        binding.activityAvTranslationBottomControlView.setOnStopClick(StopRecordingAction(this, 2))
        binding.transFromLanguageV.setOnClickListener(ActivityClickListener(this, 0))
        binding.transToLanguageV.setOnClickListener(ActivityClickListener(this, 1))
        binding.activityAvTranslationMore.setOnClickListener(ActivityClickListener(this, 2))
    }

    fun openLanguageDialog(model: Int) {
        val cache = ServiceHub.getCacheInterface()
        createVoiceLanguageDialog(this, SceneType.AudioVideoTranslation, model,
            cache.getFromLanguageAudioVideoTranslation(), cache.getToLanguageAudioVideoTranslation()
        ) { from, to, _ ->
            if (to != null) {
                cache.saveFromLanguageAudioVideoTranslation(from as LanguageBean)
                cache.saveToLanguageAudioVideoTranslation(to as LanguageBean)
                bindLanguageUiFromCache()
                StarrySky.setOriginLanguageBean(from)
                StarrySky.setTargetLanguageBean(to)
            }
        }.show(supportFragmentManager, "VoiceLanguageDialog")
    }

    /** The stored pair on the two pickers and their labels. */
    fun bindLanguageUiFromCache() {
        binding.transFromLanguageV.setLanguage(ServiceHub.getCacheInterface().getFromLanguageAudioVideoTranslation())
        binding.transToLanguageV.setLanguage(ServiceHub.getCacheInterface().getToLanguageAudioVideoTranslation())
        refreshLanguageLabels()
    }

    override fun openHelp() {
        mMoreSettingsDialog?.dismiss()
    }

    /** The texts so far clear and a new note begins. */
    override fun clearNote() {
        binding.transFromTv.reset()
        binding.transToTv.reset()
        StarrySky.resetNoteInfoVm(true)
        mMoreSettingsDialog?.dismiss()
    }

    /** The earbuds speak the translation, or the original, as the next broadcast source says. */
    override fun switchAutoPlay() {
        val cache = ServiceHub.getCacheInterface()
        val next = if (cache.getAudioVideoTranslationBroadcastSource() == AudioVideoTranslationBroadcastSource.Translation)
            AudioVideoTranslationBroadcastSource.Original else AudioVideoTranslationBroadcastSource.Translation
        cache.saveAudioVideoTranslationBroadcastSource(next)
        applyAvTranslationTtsByCache()
        mMoreSettingsDialog?.refreshViews()
    }

    override fun openRecordControl() {
        mMoreSettingsDialog?.dismiss()
    }

    /** The scene records through the earbuds only. */
    override fun onRecordMethodSelected(method: IRecordMethod) {
        mMoreSettingsDialog?.updateRecordMethod(IRecordMethod.Earphone)
    }

    fun refreshLanguageLabels() {
        binding.transFromInfoTv.text = ServiceHub.getCacheInterface().getFromLanguageAudioVideoTranslation().langCn
        binding.transToInfoTv.text = ServiceHub.getCacheInterface().getToLanguageAudioVideoTranslation().langCn
    }

    /** The recogniser's text and its translation so far. */
    fun onAudioVideoYspfyResult(vm: StreamSpeechResultBeanVm) {
        binding.transFromTv.setTexts(vm.tscyContentResult, vm.tscyContentResultFull)
        binding.transToTv.setTexts(vm.tscyTranResult, vm.tscyTranResultFull)
    }

    /**
     * Starts the recorder for the scene (its listener, the persistent connection, capture through the
     * earbuds) and opens its long connection. A timeout of 20 s fails like any error, inside the Result.
     */
    suspend fun ensureBackendLongConnection(): Result<Unit> =
        runCatching { starrySkyInit() }.mapCatching { CallRecordingSessionManager.ensureBackendLongConnection().getOrThrow() }

    /** Prepares the session and shows the page, once at a time. */
    suspend fun runEntryPipeline() {
        if (entryPipelineRunning) return
        entryPipelineRunning = true
        try {
            app.translation2.AvEntryPipeline(kotlin.jvm.internal.Ref.LongRef(), this).run()
        } finally {
            entryPipelineRunning = false
        }
    }

    /** Until media plays, the page asks for it. */
    fun showEmptyState() {
        mPageStateView.showEmptyPage(EmptyState(getStringRes(R.string.av_translation_empty_play_to_start), EarphoneScene.NONE, 0))
    }

    fun showAvWaitingForMediaPlaybackUi() {
        setLanguageSwitchEnabled(true)
        showEmptyState()
    }

    /** Restarts the entry snapshot retry; it stops with the page. */
    fun startEntrySnapshotRetry() {
        entrySnapshotRetryJob?.cancel()
        entrySnapshotRetryJob = lifecycleScope.launch { entrySnapshotRetryCoroutine(this, this@AudioVideoTranslationActivity) }
    }

    /**
     * Reads the earbuds' device info (GET_DEVICE_INFO) once their command channel is up and hands it to
     * the entry snapshot. True once the session is ready; false when it could not be read (the
     * 0xBF/0x00 report is relied on then).
     */
    suspend fun applyBfExtN1AfterEntryPipelineSnapshotOnce(): Boolean {
        val start = android.os.SystemClock.elapsedRealtime()
        if (!deviceManager.isEarphoneConnectedAndCmdPass()) return false
        val info = runCatching {
            withContext(Dispatchers.IO) { deviceManager.getEarphoneStateInfo() as EarphoneDeviceInfoPackInfo }
        }.onFailure {
            Log.w(TAG, "entry snapshot GET_DEVICE_INFO failed, rely on 0xBF/0x00 notify: ${it.message}")
        }.getOrNull() ?: return false
        return EntrySnapshotCoroutine(this, info, start).`$entrySnapshotOnce`()
    }

    /** Media playing on the earbuds starts the translation. */
    fun isBfN1StartRecordingForAv(value: EarphoneBfExtSlot00N1Value): Boolean =
        value == EarphoneBfExtSlot00N1Value.PLAYING

    /** Recording starts on its own only while the recorder is neither recording nor paused. */
    fun shouldAutoStartRecordingForAvState(): Boolean = CallRecordingSessionManager.shouldAutoStartRecordingForCallState()

    fun markAvSessionReady() {
        if (!sessionReady) Log.i(TAG, "sessionReady=true reason=av_session_ready")
        sessionReady = true
        mPageStateView.showSuccess()
    }

    /** The debug capture stub reports no playback: recording starts as if PLAYING came. */
    fun applyDebugStubAudioVideoTranslationSessionStart() {
        if (shouldAutoStartRecordingForAvState()) {
            StarrySky.startRecording()
        }
        markAvSessionReady()
    }

    /** The earbuds' 0xBF/0x00 reports reach the page for as long as it lives. */
    fun registerBfExtForeverIfNeeded() {
        if (bfExtForeverRegistered) return
        deviceManager.onObserveInstructionInfoForever(EarphoneID.GET_BF_EXT_00, bfExtForeverObserver)
        bfExtForeverRegistered = true
    }

    /** The translation is spoken to the earbuds unless the stored broadcast source is the original or off. */
    fun applyAvTranslationTtsByCache() {
        val source = ServiceHub.getCacheInterface().getAudioVideoTranslationBroadcastSource()
        StarrySky.setTtsType(source == AudioVideoTranslationBroadcastSource.Translation ||
            source == AudioVideoTranslationBroadcastSource.TranslationAndOriginal)
    }

    suspend fun syncAvTranslationPlaybackModeFromEarphone(showFailure: Boolean) {
        val result = deviceManager.syncGetAudioVideoTranslationPlaybackModeAndCache()
        if (result.isFailure && showFailure) {
            showToast(getStringRes(R.string.failed_acd5cb))
        }
    }

    /** The languages can be changed only while no session runs. */
    fun setLanguageSwitchEnabled(enabled: Boolean) {
        binding.transFromLanguageV.isEnabled = enabled
        binding.transToLanguageV.isEnabled = enabled
    }

    fun applyAvBottomUiFromRecorderState(state: RecorderState) {
        when (state) {
            RecorderState.RECORDING -> binding.activityAvTranslationBottomControlView.start()
            RecorderState.PAUSE -> binding.activityAvTranslationBottomControlView.pause()
            else -> binding.activityAvTranslationBottomControlView.reset()
        }
    }

    fun refreshAvBottomUiAfterStopRecording() {
        isPaused = false
        binding.activityAvTranslationBottomControlView.reset()
        syncAvPauseResumeInteractionEnabled()
    }

    /** Pause and resume take input only in a ready session with no toggle in flight, recording or paused. */
    fun syncAvPauseResumeInteractionEnabled(recorderState: RecorderState? = StarrySky.getRecordState()) {
        val enabled = sessionReady && !pauseResumeInFlight &&
            (recorderState == RecorderState.RECORDING || recorderState == RecorderState.PAUSE)
        binding.activityAvTranslationBottomControlView.setPauseResumeInteractionEnabled(enabled)
    }

    fun togglePauseResume() {
        if (pauseResumeInFlight) return
        val currentState = StarrySky.getRecordState()
        val success = when (currentState) {
            RecorderState.RECORDING -> StarrySky.pauseRecording()
            RecorderState.PAUSE -> StarrySky.resumeRecording()
            else -> return
        }
        if (success) {
            pauseResumeInFlight = true
            syncAvPauseResumeInteractionEnabled()
            if (currentState == RecorderState.RECORDING) {
                StarrySky.sendEndEvent("pause")
            }
        }
    }

    fun unregisterBfExtSlot00ForeverObserver() {
        if (!bfExtForeverRegistered) return
        deviceManager.onRemoveInstructionInfoObserver(EarphoneID.GET_BF_EXT_00, bfExtForeverObserver)
        bfExtForeverRegistered = false
    }

    fun isLhdcBlockUxInProgress(): Boolean = lhdcBlockUxInProgress

    /** An LHDC link cannot be captured: the dialog says so, and closing it leaves (saving what was said). */
    fun showLhdcErrDialog() {
        if (lhdcBlockUxInProgress || isFinishing || isDestroyed) return
        lhdcBlockUxInProgress = true
        StarrySky.stopRecording()
        val dialog = ConfirmTipDialog(this, getStringRes(R.string.audio_video_translation_0b19aa),
            getStringRes(R.string.av_headset_call_start_record_failed), getStringRes(R.string.confirm_e83a25))
        dialog.setOnDismissListener {
            val noteVm = StarrySky.getNoteVm()
            commitUnconfirmedContent(noteVm)
            AudioVideoTranslationHandler(this, 4).invoke(noteVm != null && hasAnyRecordText(noteVm))
        }
        dialog.show()
    }

    fun completeLhdcBlockExit(save: Boolean, reason: String) {
        Log.i(TAG, "LHDC block exit save=$save reason=$reason")
        lhdcBlockUxInProgress = false
        if (save) {
            postAvNoteSaveEvent(AvNoteSaveEvent("lhdcBlockExit", 2, SaveEndAction.TeardownFinish, false, false))
        } else {
            teardownAndFinish(true)
        }
    }

    /** The recognition error dialog closed: the session stops and what was said is saved. */
    fun handleDialogAsrErrorCallbackDismiss() {
        StarrySky.stopRecording()
        StarrySky.sendEndEvent("stop")
        suppressPageReloadForEarphoneAsrError = false
        if (isAvNoteSavePipelineBusy()) return
        val noteVm = StarrySky.getNoteVm()
        commitUnconfirmedContent(noteVm)
        if (noteVm != null && noteVm.hasModify() && hasAnyRecordText(noteVm)) {
            postAvNoteSaveEvent(AvNoteSaveEvent("dialogAsrError", 2, SaveEndAction.TeardownFinish, false, false))
            return
        }
        teardownAndFinish(true)
    }

    fun postAvNoteSaveEvent(event: AvNoteSaveEvent) {
        saveEvents.trySend(event)
    }

    fun isAvNoteSavePipelineBusy(): Boolean = savePipelineProcessing || !saveEvents.isEmpty

    fun isAutoSaveUxInProgress(): Boolean = isAvNoteSavePipelineBusy() || callEndAutoSaveUxActive

    fun showAvNoteSaveLoading() {
        LoadingDialog.create(this, LoadingStyle.DEFAULT).show()
    }

    fun cancelAvNoteSaveLoading() {
        LoadingDialog.dismiss()
    }

    /** Moves the unconfirmed recognition text of each row into its confirmed text. */
    fun commitUnconfirmedContent(vm: NoteInfoVm?) = WelnoVelActivity.commitUnconfirmedContent(vm)

    fun hasAnyRecordText(noteVm: NoteInfoVm): Boolean = RecordingPhoneCallInterruptHelper.hasAnyRecordText(noteVm)

    /**
     * Saves the session's note through the note request and waits for its answer, then goes on as the
     * event's completion says. False when nothing was saved.
     */
    suspend fun executeAvNoteSaveEvent(event: AvNoteSaveEvent): Boolean {
        if (event.stopRecordingFirst) {
            runCatching { cleanupSessionAndAwait("stop") }
        }
        val noteVm = StarrySky.getNoteVm()
        commitUnconfirmedContent(noteVm)
        if (noteVm == null || !hasAnyRecordText(noteVm)) {
            cancelAvNoteSaveLoading()
            if (event.completion == SaveEndAction.NavigateDetailAfterTeardown) {
                showToast(getStringRes(R.string.no_record_content_and_no_save))
            }
            teardownAndFinish(true)
            return false
        }
        val awaitResult = CompletableDeferred<Boolean>()
        avSaveAwaitResult = awaitResult
        val request = ExistingNoteSaveEvent(
            event.operationSource,
            latestElapsedMs,
            ServiceHub.getCacheInterface().getFromLanguageAudioVideoTranslation(),
            ServiceHub.getCacheInterface().getToLanguageAudioVideoTranslation(),
            noteVm,
            null,
        )
        request.silent = event.suppressSuccessToast
        showAvNoteSaveLoading()
        mNoteSaveRequest.input(request)
        val saved = try {
            awaitResult.await()
        } catch (e: Exception) {
            false
        }
        avSaveAwaitResult = null
        val note = savedNoteVm
        cancelAvNoteSaveLoading()
        if (!saved || note == null) {
            teardownAndFinish(true)
            return false
        }
        when (event.completion) {
            SaveEndAction.NavigateDetailAfterTeardown -> lifecycleScope.launch {
                app.translation2.AudioVideoNoteNavigationCoroutine(this@AudioVideoTranslationActivity, note.noteInfo, false).run()
            }
            else -> teardownAndFinish(false)
        }
        return true
    }

    /** Recording that is running or paused has a headset session that must be torn down. */
    fun needsFullHeadsetTeardownAwait(): Boolean {
        val recordState = StarrySky.getRecordState()
        return (recordState == RecorderState.RECORDING || recordState == RecorderState.PAUSE) && sessionReady
    }

    /** Ends the session on the recorder: the end event goes out, the spoken translation and recording stop. */
    suspend fun cleanupSessionAndAwait(endEventType: String = "stop") {
        Log.i(TAG, "cleanupSessionAndAwait endEventType=$endEventType state=${StarrySky.getRecordState()}")
        StarrySky.sendEndEvent(endEventType)
        StarrySky.setTtsType(false)
        StarrySky.stopRecording()
        syncAvActivityUiAfterCleanup()
    }

    fun scheduleCleanupSessionWithoutAwait(endEventType: String = "stop") {
        ServiceHub.appScope.launch { cleanupSessionWithoutAwait(endEventType) }
    }

    suspend fun syncAvActivityUiAfterCleanup() {
        withContext(Dispatchers.Main) {
            pauseResumeInFlight = false
            if (isFinishing || isDestroyed) return@withContext
            isPaused = false
            binding.activityAvTranslationBottomControlView.reset()
            syncAvPauseResumeInteractionEnabled()
        }
    }

    /** Tears down, waiting for the recorder only while it captures, then finishes the page. */
    fun teardownAndFinish(deleteRecordFile: Boolean) {
        if (isFinishing) return
        userExitInProgress = true
        if (!needsFullHeadsetTeardownAwait()) {
            scheduleCleanupSessionWithoutAwait("destroy")
            finishPageAfterTeardown(deleteRecordFile)
            return
        }
        showAvNoteSaveLoading()
        lifecycleScope.launch { app.translation2.AudioVideoTeardownCoroutine(this@AudioVideoTranslationActivity, deleteRecordFile).run() }
    }

    /**
     * Ends the page once its session is torn down. The save state is cleared first, so a late save
     * result finds nothing waiting; the record file is deleted and the note reset when asked.
     */
    fun finishPageAfterTeardown(deleteRecordFile: Boolean) {
        cancelAvNoteSaveLoading()
        callEndAutoSaveUxActive = false
        avSaveAwaitResult?.cancel()
        avSaveAwaitResult = null
        if (deleteRecordFile) {
            WelnoVelActivity.deleteRecordFileAndResetNote()
        }
        if (!isFinishing) {
            finish()
        }
    }

    /**
     * Back leaves at once when nothing was said; otherwise it asks whether to save the translation
     * as a note (1 saves, 2 leaves without). A save already running keeps the page.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        if (isAutoSaveUxInProgress()) return true
        val noteVm = StarrySky.getNoteVm()
        commitUnconfirmedContent(noteVm)
        if (noteVm == null || !noteVm.hasModify() || !hasAnyRecordText(noteVm)) {
            teardownAndFinish(true)
            return true
        }
        val handler = AudioVideoTranslationHandler(this, 3)
        OfflineTranscriptionConfirmSaveDialog(this, "", { result -> handler.invoke(result) }, true).show()
        return true
    }

    override fun onDestroy() {
        saveEvents.close()
        avSaveAwaitResult?.cancel()
        entrySnapshotRetryJob?.cancel()
        @Suppress("UNCHECKED_CAST")
        (UnregisterSlotObserverCoroutine(this, null) as suspend CoroutineScope.() -> Unit).let { ServiceHub.appScope.launch(Dispatchers.Main, block = it) }
        StarrySky.reRemove(TAG, mStarrySkyListenerImpl)
        super.onDestroy()
    }
}
