/*
 * Builds and drives one recording controller for the service. initRecord picks a RecordControl by
 * device mode and wires its state, error, amplitude, file, time and audio-chunk callbacks to the
 * DataManager, the recording notification and the registered listeners, then calls init() on it.
 * In microphone mode it also keeps an observer on the TWS live data that opens or closes SCO as
 * the Bluetooth link changes. The start, pause, resume and stop calls pass through to that
 * controller and to the DataManager, and do nothing while no controller exists. release cancels
 * the coroutine scope, drops listeners and the observer, and stops and releases the controller in
 * an order that depends on the scene.
 */
package com.galtavo.transaient.funs.record.service

import app.reflect.getStringRes
import android.content.Context
import android.content.Intent
import android.os.Binder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.headset.route.AudioFocusManager
import app.headset.route.PcmUtils
import app.recording.RecordControl
import app.recording.RecordController
import app.tws.BleController
import com.blankj.utilcode.util.ThreadUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue
import com.galtavo.entity.ann.IRecordMethod
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.recorder.AudioRecordSource
import com.galtavo.recorder.EmptyAudioRecordSource
import com.galtavo.recorder.MediaProjectionAudioSource
import com.galtavo.recorder.MicrophoneSource
import com.galtavo.recorder.RecorderState
import com.galtavo.recorder.WaveRecorderStateListener
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.RecordingPhoneCallInterruptMonitor
import com.galtavo.transaient.funs.record.StarrySkyErrorEvent
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.interfaces.IStarryConnectListener
import com.galtavo.transaient.funs.record.interfaces.IStarrySkyListener
import com.galtavo.transaient.funs.record.manger.RecordingNotificationManager
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * Notifications are only shown when content is a StarrySkyService, because serviceTypeOrNull reads
 * serviceType from it.
 */
class StarrySkyServiceBinder(
    val content: Context,
    val mDataManager: DataManager,
    val mStarryDataConfiguration: StarryDataConfiguration
) : Binder() {
    /**
     * Null before initRecord and after release; while null, the state getters fall back to IDLE
     * and 0 and the recording calls are no-ops. Each initRecord replaces it.
     */
    internal var recordOperate: RecordControl? = null
    /**
     * Set only in microphone mode and kept so the observer can be removed before re-initialising
     * or on release.
     */
    private var twsStateObserver: Observer<TwsDeviceState>? = null
    /**
     * With a SupervisorJob, one failed child coroutine does not cancel the others; the whole job
     * is cancelled in release.
     */
    private val mStarrySkyScopeJob = SupervisorJob()
    internal val mStarrySkyScope = CoroutineScope(mStarrySkyScopeJob + Dispatchers.Default + CoroutineName("StarrySkyServiceBinder"))
    /**
     * Updated by both initRecord and switchRecordMethod.
     */
    var recordMethod: IRecordMethod = IRecordMethod.MobilePhone
    /**
     * True for three scenes and false for any other scene or a null scene. It decides whether the
     * state and error callbacks set the earphone app mode, and whether release stops before or
     * after releasing the controller.
     */
    private fun needsStopRecordingBeforeReleaseForZhuoyiScene(): Boolean {
        return when (mStarryDataConfiguration.mSceneType) {
            is SceneType.AudioVideoTranslation, is SceneType.WelnoVel, is SceneType.CallRecording -> true
            else -> false
        }
    }
    /**
     * Logs the caller's reason when no scene is configured; callers treat null as either an init
     * failure or a reason to skip the step.
     */
    private fun sceneTypeOrNull(reason: String): SceneType? {
        return mStarryDataConfiguration.mSceneType ?: run { Log.w(TAG, "sceneType unavailable for $reason"); null }
    }
    /**
     * Any context other than a StarrySkyService is logged and yields null, which suppresses
     * notification updates.
     */
    private fun serviceTypeOrNull(): Int? {
        return (content as? StarrySkyService)?.serviceType ?: run { Log.w(TAG, "serviceType unavailable: context=${content.javaClass.simpleName}"); null }
    }
    /**
     * The field is cleared before the UI post, so a registration still pending from initRecord
     * fails its identity check and is skipped. LiveData observer changes must run on the main
     * thread.
     */
    private fun removeTwsStateObserver() {
        val observer = twsStateObserver ?: return
        twsStateObserver = null
        ThreadUtils.runOnUiThread { BleController.twsStateLiveData.removeObserver(observer) }
    }
    private val listeners = mutableListOf<IStarrySkyListener>()
    /**
     * The lambda hands the broadcaster the live list, so later additions and the clear() in
     * release apply to the next broadcast.
     */
    private val stateBroadcaster = SafeStateBroadcaster { listeners }

    /**
     * A listener already in the list (by equals) is not added twice; the list is only emptied by
     * release.
     */
    fun addStarrySkyListener(listener: IStarrySkyListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun continueRecording(path: String) {
        recordOperate?.continueRecording(path)
    }

    internal val currentRecordTimeMs: Long
        get() = recordOperate?.currentTime ?: 0

    val recordState: RecorderState
        get() = recordOperate?.currentState ?: RecorderState.IDLE

    /**
     * deviceMode 2 selects DeviceManagerRecordController, 0 the microphone, 1 media projection,
     * and any other value an empty source. The result goes to listener: code 0 with an empty
     * message on success, code 1 with the localized failure text otherwise.
     */
    fun initRecord(
        context: Context,
        deviceMode: Int,
        recordMethod: IRecordMethod,
        data: Intent?,
        listener: IStarryConnectListener
    ) {
        // Stored before the scene check, so even a failed init changes recordMethod.
        this.recordMethod = recordMethod
        val sceneType = sceneTypeOrNull("initRecord")
        if (sceneType == null) {
            listener.onStarryConnect(1, getStringRes(com.galtavo.string.R.string.recording_initialization_failed_ce07d8))
            return
        }
        // Exceptions thrown while building are printed and swallowed; the reported outcome then
        // rests on init() below, and a throw before recordOperate is assigned is reported as a
        // failure.
        try {
            // The old observer and controller are dropped first, so a previous microphone session
            // stops toggling SCO and the old controller is released before the new one is built.
            removeTwsStateObserver()
            (recordOperate as? RecordController)?.release()
            (recordOperate as? DeviceManagerRecordController)?.release()
            recordOperate = null
            if (deviceMode == 2) {
                // The file callback reads the scene again each time it is called instead of using
                // the captured sceneType, and returns no path once the scene is null.
                recordOperate = DeviceManagerRecordController(sceneType = sceneType, createFileCallback = {
                    val scene = mStarryDataConfiguration.mSceneType ?: return@DeviceManagerRecordController null
                    if (scene is SceneType.AudioVideoTranslation) {
                        // Without a note, each call draws a fresh UUID, so every file gets its own
                        // id.
                        val noteId = mStarryDataConfiguration.noteVm?.noteInfo?.noteId
                            ?: UUID.randomUUID().toString()
                        ServiceHub.getFile().getRecordPath(scene, noteId)
                    } else {
                        ServiceHub.getFile().getRecordPath(scene)
                    }
                }, scope = mStarrySkyScope)
            } else {
                val audioRecordSource: AudioRecordSource = when (deviceMode) {
                    0 -> {
                        // The record method's code is what MicrophoneSource receives as its
                        // recordMethod.
                        val mAudioSource = recordMethod.code
                        MicrophoneSource(recordMethod = mAudioSource).also { source ->
                            source.setOnScoFallbackToPhoneMic {
                                notifyState(StarrySkyState.ScoFallbackToPhoneMic)
                                switchRecordMethod(IRecordMethod.MobilePhone)
                            }
                            // The initial value depends on whether btDevice exists, while the
                            // observer later posts values from isBtConnected.
                            val isBtConnected =
                                if (BleController.getTwsState().btDevice != null) 1 else 0
                            val mConnected = MutableLiveData(isBtConnected)
                            source.setBleConnect(mConnected)
                            // SCO is started only when Bluetooth is connected, a recording is
                            // running and the method is an earphone one; for example, a connect
                            // event while paused closes SCO. Every other case closes it.
                            val mObserver: Observer<TwsDeviceState> = object : Observer<TwsDeviceState> {
                                override fun onChanged(value: TwsDeviceState) {
                                    mConnected.postValue(if (value.isBtConnected) 1 else 0)
                                    if (value.isBtConnected) {
                                        if (isRecording()) {
                                            if (recordMethod.isEarphone()) {
                                                source.startScoOrStop(true)
                                            } else {
                                                source.closeSco()
                                            }
                                        } else {
                                            source.closeSco()
                                        }
                                    } else {
                                        source.closeSco()
                                    }
                                }
                            }
                            // The field is set before posting, so a removeTwsStateObserver that
                            // runs in the meantime nulls it and the UI block skips registration.
                            twsStateObserver = mObserver
                            ThreadUtils.runOnUiThread {
                                if (twsStateObserver === mObserver) {
                                    BleController.twsStateLiveData.observeForever(mObserver)
                                }
                            }
                        }
                    }

                    // The result code passed is -1, which is Activity.RESULT_OK. A null data
                    // intent is replaced by an empty Intent.
                    1 -> MediaProjectionAudioSource(
                        context = context,
                        resultCode = -1,
                        resultData = data ?: Intent()
                    )

                    else -> EmptyAudioRecordSource()
                }
                // PhoneticTranslation names its file after epoch seconds, so 1700000000123 ms
                // gives "1700000000". Scenes not listed get a null path.
                recordOperate = RecordController(sceneType, audioRecordSource) {
                    when (val scene = mStarryDataConfiguration.mSceneType) {
                        is SceneType.RecordingTranscription -> ServiceHub.getFile().getRecordPath(scene)
                        is SceneType.OfflineTranscription -> ServiceHub.getFile().getRecordPath(scene)
                        is SceneType.SimultaneousInterpretation -> ServiceHub.getFile().getRecordPath(scene)
                        is SceneType.ElneZo -> ServiceHub.getFile().getRecordPath(scene)
                        is SceneType.PhoneticTranslation -> {
                            ServiceHub.getFile().getRecordPath(scene, (System.currentTimeMillis() / 1000L).toString())
                        }
                        is SceneType.AiLyzx -> ServiceHub.getFile().getRecordPath(scene, "11111")
                        is SceneType.AiDDH -> ServiceHub.getFile().getRecordPath(scene, "2222")
                        else -> null
                    }
                }
            }
            // Each state goes in turn to the DataManager, the notification, the phone-call monitor
            // and audio focus, and then to the listeners.
            recordOperate?.onStateChangeListener(object : WaveRecorderStateListener {
                override fun onStateChange(state: RecorderState) {
                    mDataManager.onStateChange(state)
                    setRecordingState(state)
                    sceneTypeOrNull("onStateChange")?.let { scene -> RecordingPhoneCallInterruptMonitor.onRecorderStateChanged(state, scene) }
                    when (state) {
                        RecorderState.ERROR, RecorderState.STOP -> {
                            AudioFocusManager.abandonFocus()
                        }
                        RecorderState.PAUSE -> {
                            // The pause start is the controller's elapsed recording time, not
                            // wall-clock time.
                            mStarryDataConfiguration.pauseStartTime = recordOperate?.currentTime ?: 0
                        }
                        is RecorderState.Prepare -> {
                            // Device-manager recording does not request audio focus here.
                            if (recordOperate !is DeviceManagerRecordController) {
                                AudioFocusManager.requestFocus(4)
                            }
                        }
                        else -> {}
                    }
                    // ERROR reaches listeners only as OnFailed(RecordError); every other state is
                    // broadcast as RecordState.
                    if (state is RecorderState.ERROR) {
                        notifyState(StarrySkyState.OnFailed(StarrySkyErrorEvent.RecordError))
                    } else {
                        if (needsStopRecordingBeforeReleaseForZhuoyiScene()) {
                            when (state) {
                                RecorderState.RECORDING -> {
                                    // The device call is wrapped in runCatching, so its failure
                                    // cannot block the broadcast below.
                                    runCatching { IDeviceManager.get().setEarphoneAppMode(AppModeValue.MIC_RECORDING) }
                                }
                                RecorderState.PAUSE, RecorderState.STOP -> {
                                    runCatching { IDeviceManager.get().setEarphoneAppMode(AppModeValue.IDLE) }
                                }
                                else -> {}
                            }
                        }
                        notifyState(StarrySkyState.RecordState(state))
                    }
                }
            })
            (recordOperate as? DeviceManagerRecordController)?.onErrorListener { event ->
                if (needsStopRecordingBeforeReleaseForZhuoyiScene()) {
                    when (event) {
                        is StarrySkyErrorEvent.RecordPauseError -> {
                            runCatching { IDeviceManager.get().setEarphoneAppMode(AppModeValue.IDLE) }
                        }
                        is StarrySkyErrorEvent.RecordStartError, is StarrySkyErrorEvent.RecordFirstFrameTimeout, is StarrySkyErrorEvent.RecordStopError -> {
                            runCatching { IDeviceManager.get().setEarphoneAppMode(AppModeValue.IDLE) }
                        }
                        is StarrySkyErrorEvent.RecordResumeError, StarrySkyErrorEvent.RecordError -> {
                            runCatching { IDeviceManager.get().setEarphoneAppMode(AppModeValue.MIC_RECORDING) }
                        }
                        else -> {}
                    }
                }
                notifyState(StarrySkyState.OnFailed(event))
            }
            recordOperate?.onAmplitudeListener {
                notifyState(StarrySkyState.RecordAmplitudeListener(it))
            }
            // The path is added to the configuration before listeners are told about the file.
            recordOperate?.onFileCreatedListener {
                mStarryDataConfiguration.addRecordPath(it.absolutePath)
                notifyState(StarrySkyState.RecordingFile(it.absolutePath))
            }
            // Each tick refreshes the notification time and is then broadcast.
            recordOperate?.onTimeElapsedInMillis {
                setRecordingTime(it)
                notifyState(StarrySkyState.RecordTimeElapsedInMillis(it))
            }
            when {
                // Call scenes on the device manager take direction-aware chunks. Only
                // WelnoVel downlink audio is scaled by PcmUtils.speedFactor.
                recordOperate is DeviceManagerRecordController && (mStarryDataConfiguration.mSceneType == SceneType.WelnoVel || mStarryDataConfiguration.mSceneType == SceneType.CallRecording) -> {
                    // The direction-aware chunk handler is set as a property on the controller;
                    // every other combination uses the plain chunk listener below.
                    val dm = recordOperate as DeviceManagerRecordController
                    dm.onAudioChunkCapturedWithDirection = { data, dir ->
                        val processedData = if (mStarryDataConfiguration.mSceneType == SceneType.WelnoVel && PcmUtils.normalizeDirection(dir) == "DL") {
                            PcmUtils.scalePcm16(data, PcmUtils.speedFactor)
                        } else { data }
                        mDataManager.onExternalAudioChunkCaptured(processedData, dir)
                        if (ProviderApplicationInfo.isDebug) {
                            notifyState(StarrySkyState.RecordAudioChunkCaptured(processedData))
                        }
                    }
                }
                else -> {
                    recordOperate?.onAudioChunkCaptured {
                        mDataManager.onAudioChunkCaptured(it)
                        if (ProviderApplicationInfo.isDebug) {
                            notifyState(StarrySkyState.RecordAudioChunkCaptured(it))
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // init() runs outside the try, so an exception thrown by it propagates to the caller.
        // DataManager data is only initialised after init() succeeds.
        if (recordOperate?.init() == true) {
            mDataManager.initData()
            listener.onStarryConnect(0, "")
        } else {
            listener.onStarryConnect(1, getStringRes(com.galtavo.string.R.string.recording_initialization_failed_ce07d8))
        }
    }

    /**
     * False when there is no controller.
     */
    fun isPause() = recordOperate?.currentState == RecorderState.PAUSE
    
    fun isRecording() = recordOperate?.currentState == RecorderState.RECORDING

    internal fun notifyState(state: StarrySkyState) {
        stateBroadcaster.broadcast(state)
    }

    /**
     * Returns false when there is no controller.
     */
    fun pauseRecording() = recordOperate?.pauseRecording() ?: false

    /**
     * The scene, controller class, state and time are captured for the log before any teardown
     * changes them.
     */
    fun release() {
        val sceneType = mStarryDataConfiguration.mSceneType
        val operateName = recordOperate?.javaClass?.simpleName
        val currentState = recordOperate?.currentState
        val currentTime = currentRecordTimeMs
        Log.i(TAG, "StarrySkyServiceBinder release enter scene=$sceneType recordOperate=$operateName currentState=$currentState recordTimeMs=$currentTime")
        // Once the scope is cancelled, a coroutine later launched in it by startRecording does not
        // run its body.
        mStarrySkyScopeJob.cancel(CancellationException("StarrySkyServiceBinder released"))
        // Clearing the listeners first means states produced by the stop below are broadcast to
        // nobody.
        listeners.clear()
        removeTwsStateObserver()
        // Only the chunk and state callbacks are detached, so teardown no longer feeds the
        // DataManager or the notification through them.
        runCatching { recordOperate?.onAudioChunkCaptured(null); recordOperate?.onStateChangeListener(null) }
        // For these scenes, recording is stopped and then the controller is released. Otherwise
        // release runs first and sets recordOperate to null, so the later stopRecording only stops
        // the DataManager.
        if (needsStopRecordingBeforeReleaseForZhuoyiScene()) {
            runCatching { stopRecording() }
            runCatching { (recordOperate as? RecordController)?.release(); (recordOperate as? DeviceManagerRecordController)?.release(); recordOperate = null }
        } else {
            runCatching { (recordOperate as? RecordController)?.release(); (recordOperate as? DeviceManagerRecordController)?.release(); recordOperate = null }
            runCatching { stopRecording() }
        }
        mDataManager.release()
    }

    /**
     * The same flag is applied to the configuration first and then to the DataManager.
     */
    fun resetData(isPersistent: Boolean) {
        mStarryDataConfiguration.resetData(isPersistent)
        mDataManager.resetData(isPersistent)
    }

    fun resumeRecording() = recordOperate?.resumeRecording() ?: false

    /**
     * Skipped when notifications are disallowed, when the context is not a StarrySkyService or
     * when no scene is set.
     */
    fun setRecordingState(recording: RecorderState) {
        Log.w(TAG, "setRecordingState: $recording")
        if (!RecordingNotificationManager.getInstance().allowNotificationsToBeDisplayed()) {
            return
        }
        val serviceType = serviceTypeOrNull() ?: return
        val sceneType = sceneTypeOrNull("setRecordingState") ?: return
        RecordingNotificationManager.getInstance().showRecordingNotification(serviceType, sceneType, recording)
        RecordingNotificationManager.getInstance().updateRecordingState(recording)
    }

    /**
     * The notification is shown again with the current recordState so that the time update has a
     * notification to land on.
     */
    fun setRecordingTime(milliseconds: Long) {
        if (!RecordingNotificationManager.getInstance().allowNotificationsToBeDisplayed()) {
            return
        }
        val serviceType = serviceTypeOrNull() ?: return
        val sceneType = sceneTypeOrNull("setRecordingTime") ?: return
        RecordingNotificationManager.getInstance().showRecordingNotification(serviceType, sceneType, recordState)
        RecordingNotificationManager.getInstance().updateNotificationTime(milliseconds)
    }

    /**
     * When the DataManager needs a persistent connection that is not healthy, the connection
     * attempt runs in mStarrySkyScope and this call returns at once. A failed or throwing attempt
     * broadcasts LongConnectError(1) and starts nothing. In both paths the DataManager starts
     * before the controller.
     */
    fun startRecording(taskId: String? = null) {
        if (mDataManager.shouldEnsurePersistentConnectionBeforeOnlineRecording() && !mDataManager.isPersistentConnectionHealthy()) {
            mStarrySkyScope.launch {
                // runCatching turns an exception from the connection attempt into false.
                val connected = runCatching { mDataManager.ensurePersistentConnection() }.getOrDefault(false)
                if (!connected) {
                    Log.e(TAG, "startRecording aborted: persistent connection unavailable")
                    notifyState(StarrySkyState.OnFailed(StarrySkyErrorEvent.LongConnectError(1)))
                    return@launch
                }
                mDataManager.startRecording(taskId)
                recordOperate?.startRecording()
            }
            return
        }
        mDataManager.startRecording(taskId)
        recordOperate?.startRecording()
    }

    /**
     * The controller is stopped before the DataManager.
     */
    fun stopRecording() {
        Log.e(TAG, "stopRecording")
        recordOperate?.stopRecording()
        mDataManager.stopRecording()
    }

    /**
     * The method is always stored, but only a RecordController with a MicrophoneSource reacts. It
     * follows the observer's SCO rule without the isRecording check.
     */
    fun switchRecordMethod(recordMethod: IRecordMethod) {
        Log.e(TAG, "切换录音方式，recordMethod=${recordMethod.code}")
        this.recordMethod = recordMethod
        val controller = recordOperate as? RecordController ?: return
        val isBtConnected = BleController.getTwsState().isBtConnected
        val audioSource = controller.audioSource
        if (isBtConnected) {
            if (recordMethod.isEarphone()) {
                (audioSource as? MicrophoneSource)?.startScoOrStop(true)
            } else {
                (audioSource as? MicrophoneSource)?.closeSco()
            }
        } else {
            (audioSource as? MicrophoneSource)?.closeSco()
        }
    }

    companion object {
        const val TAG = "StarrySky"
    }
}
