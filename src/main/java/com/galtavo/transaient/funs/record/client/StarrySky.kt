/*
 * Keeps one process-wide connection to a recording and transcription service for a scene, and
 * forwards recording, language, translation and TTS calls to it. `init` runs under a mutex and
 * moves through a fixed order: it builds the configuration, checks permissions, and either reuses
 * a bound service of the same scene or binds a new one. For a new bind it then initialises the
 * persistent ws connection and recording, each under a timeout. `mIntState` gates `startRecording`
 * and `startNewRecording` until a `Success` state is set. A `stopRecording` that arrives before
 * that marks `Interrupt`, so init ends in `Success(true)` and the next start is swallowed once.
 * Most forwarding calls go through the nullable `recordService`, so they do nothing, or return
 * defaults, before a bind.
 */
package com.galtavo.transaient.funs.record.client

import app.reflect.getStringRes
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.galtavo.entity.ann.IRecordMethod
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.toSceneType
import com.galtavo.entity.audio.DialectBean
import com.galtavo.entity.audio.FieldBean
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.recorder.RecorderState
import com.galtavo.recorder.toRecorderState
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyConfiguration
import com.galtavo.transaient.funs.record.error.StarrySkyException
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener
import com.galtavo.transaient.funs.record.service.StarrySkyService
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.zenderex.atmosphere.headset.IDeviceManager
import app.insets.showToast
import java.lang.ref.WeakReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import com.zenderex.atmosphere.protocol.ann.SpeechVoiceFunModel
import app.tws.BleController

/**
 * Init helpers such as `recordService`, binding and lifecycle binding come from the
 * `StarrySkyInitImpl` delegate; permission dialog results go through the `PermissionRequester`
 * delegate.
 */
object StarrySky : StarrySkyInit by StarrySkyInitImpl(), DialogResultListener by PermissionRequester() {

    const val INIT_STARSKY_ENTRY_TIMEOUT_MS = 20_000L
    /**
     * Upper bound for `initRecording`; when it runs out, init fails with the initialise-recording
     * error.
     */
    const val INIT_STARSKY_STEP_TIMEOUT_MS = 15_000L
    /**
     * Upper bound for the ws initialisation in `awaitInitStarrySkyFromService`.
     */
    const val INIT_STARSKY_TIMEOUT_MS = 15_000L
    const val TAG = "StarrySky"

    /**
     * Serialises `init` calls. A second caller suspends until the first has bound, reused or
     * failed, so two pages never bind at once.
     */
    private val initLock = Mutex()

    /**
     * Written inside `init` and `stopRecording`, and read from `startRecording`, which may run on
     * another thread. The states in use are Idle, Initializing, Interrupt and
     * Success(isInterrupt).
     */
    @Volatile
    private var mIntState: InitStarrySkyState = InitStarrySkyState.Idle

    /**
     * One wrapper is registered on the service. Page listeners are added to and removed from it,
     * so the service only ever sees this single listener.
     */
    internal val mStarrySkyListenerWrapper = StarrySkyListenerWrapper()

    init {
        // Posted to the main looper because `observeForever` must be called on the main thread.
        // The observer is never removed, so it lives as long as this object.
        Handler(Looper.getMainLooper()).post {
            //注册监听设备连接状态
            BleController.twsStateLiveData.observeForever {
                /**同声传译 判断是否开启 TTS 播放*/
                if (recordService?.getSceneType()?.code == SceneType.SimultaneousInterpretation.code) {
                    // Same rule as at the end of `init`: TTS is on only when automatic
                    // broadcasting is cached as on and a headset device is present. It is
                    // re-evaluated on every TWS state change.
                    setTtsType(ServiceHub.getCacheInterface().getAutomaticBroadcasting() && it.btDevice != null)
                }
            }
        }
    }

    /**
     * Only acts in the CallRecording scene. It pushes the cached mic setting to the headset, and
     * `runCatching` drops any failure. `startRecording` calls it just before each IPC start.
     */
    internal suspend fun applyCachedOnlineCallRecordingMicToHeadset() {
        if (getSceneType() != SceneType.CallRecording) {
            return
        }
        runCatching {
            IDeviceManager.get().setOnlineCallRecordingMicEnabled(
                ServiceHub.getCacheInterface().getOnlineCallRecordingMicEnabled(),
            )
        }
    }

    /**星空 ws 初始化，超时返回失败结果*/
    private suspend fun awaitInitStarrySkyFromService(initPersistentConnection: Boolean, sceneType: SceneType): Pair<Boolean, String?> {
        // `withTimeoutOrNull` yields null on timeout, which becomes (false, message). `first` is
        // success and `second` is the error text that `init` trims and throws.
        return withTimeoutOrNull(INIT_STARSKY_TIMEOUT_MS) {
            AwaitInitStarrySkyFromService(initPersistentConnection, sceneType)()
        } ?: Pair<Boolean, String?>(false, "initStarrySky(Ws) timeout ${INIT_STARSKY_TIMEOUT_MS}ms").also {
            Log.e(TAG, "awaitInitStarrySkyFromService timeout scene=$sceneType")
        }
    }

    private suspend fun initRecording(mStarrySkyConfiguration: StarrySkyConfiguration): Boolean {
        // Same pattern: a timeout becomes false, which `init` turns into the initialise-recording
        // error.
        return withTimeoutOrNull(INIT_STARSKY_STEP_TIMEOUT_MS) {
            InitRecording(mStarrySkyConfiguration)()
        } ?: run {
            Log.e(TAG, "initRecording timeout after ${INIT_STARSKY_STEP_TIMEOUT_MS}ms")
            false
        }
    }

    fun addListener(listener: StarrySkyListener) {
        Log.e("StarrySky", "addListener")
        // Adds the listener to the shared wrapper, not to the service.
        mStarrySkyListenerWrapper.addListener(listener)
    }

    fun reRemove(from: String, listener: StarrySkyListener) {
        Log.e("StarrySky", "reRemove")
        // `from` is passed through to the wrapper as a tag; `init` passes `TAG` or "xxx".
        mStarrySkyListenerWrapper.reRemove(from, listener)
    }

    fun clearHeadsetTtsPcmPending(reason: String): Int =
        mStarrySkyListenerWrapper.clearHeadsetTtsPcmPending(reason)

    /**
     * Only a weak reference is kept, so a stored page can still be collected; after that
     * `mLifecycle` reads null.
     */
    private var mLifecycleRef: WeakReference<LifecycleOwner>? = null

    // 使用弱引用防止内存泄漏
    @JvmStatic
    var mLifecycle: LifecycleOwner?
        get() = mLifecycleRef?.get()
        set(value) {
            mLifecycleRef = value?.let { WeakReference<LifecycleOwner>(it) }
        }

    /**
     * In these three scenes, `stopRecording` and `continueRecording` leave the earphone app mode
     * unchanged.
     */
    internal fun shouldSyncEarphoneAppModeForZhuoyiRecordScenes(scene: SceneType): Boolean {
        return scene == SceneType.AudioVideoTranslation ||
            scene == SceneType.WelnoVel ||
            scene == SceneType.CallRecording
    }

    /**
     * The `call` block may change the configuration before anything uses it. Failures surface as
     * exceptions, mostly `StarrySkyException`, which are logged and rethrown to the caller.
     */
    suspend fun init(
        mLifecycle: LifecycleOwner?,
        mSceneType: SceneType,
        call: (StarrySkyConfiguration) -> Unit,
    ) {
        val initTotalStartMs = SystemClock.elapsedRealtime()
        // The page is held weakly for the whole of init, so the long suspends below do not keep it
        // alive.
        val lifecycleRef = mLifecycle?.let { WeakReference(it) }
        fun pageLifecycle(): LifecycleOwner? = lifecycleRef?.get()
        Log.i(TAG, "initStarrySky: start scene=$mSceneType")
        try {
            initLock.withLock {
                val sceneType = mSceneType
                updateInitState(InitStarrySkyState.Initializing)
                val configuration = StarrySkyConfiguration(sceneType)
                call.invoke(configuration)
                // Example: AudioVideoTranslation with initSoundRecording=true and recordType=1
                // ends up with initSoundRecording=false. With recordType=2 the flag is kept.
                if ((sceneType == SceneType.AudioVideoTranslation || sceneType == SceneType.WelnoVel) &&
                    configuration.initSoundRecording &&
                    configuration.recordType != 2
                ) {
                    Log.w(TAG, "AudioVideoTranslation/WelnoVel forces initSoundRecording=false (non-device-manager)")
                    configuration.initSoundRecording = false
                }
                // Permission is checked before any binding. With no top activity, or a denied
                // request, init throws and nothing is bound.
                if (configuration.initSoundRecording && !hasRecordPermission()) {
                    val activity = ActivityUtils.getTopActivity()
                        ?: throw StarrySkyException(getStringRes(R.string.failed_to_start_service_missing_recording_permission_e7b1ff))
                    if (!requestRecordPermission(activity)) {
                        throw StarrySkyException(getStringRes(R.string.failed_to_start_service_missing_recording_permission_e7b1ff))
                    }
                }
                // When a different page calls init, the old page's lifecycle binding and this
                // configuration's listener are removed, and the service is unbound before the
                // reuse check. Two null pages compare equal, so they keep the binding.
                if (pageLifecycle() != this.mLifecycle) {
                    this.mLifecycle?.let { removeLifecycle(it) }
                    configuration.listener?.let { mStarrySkyListenerWrapper.reRemove( "xxx",it) }
                    unBindService()
                }
                // Only a service already running the same scene is reused. Any other scene falls
                // through to the full bind below.
                if (recordService != null) {
                    Log.e("StarrySky", "0.已经初始化了")
                    val existed = recordService?.getSceneType()?.code
                    if (existed == sceneType.code) {
                        // Reuse sets Success(false), which drops any Interrupt that a stop
                        // recorded during this init.
                        updateInitState(InitStarrySkyState.Success(false))
                        Log.i(TAG, "initStarrySky reuse scene")
                        this.mLifecycle = pageLifecycle()
                        configuration.listener?.let { mStarrySkyListenerWrapper.addListener(it) }
                        if (configuration.initPersistentConnection) {
                            val ensureStartMs = SystemClock.elapsedRealtime()
                            // `runCatching` turns an exception into false but keeps its message
                            // for the reason below. A null service also gives false.
                            val ensureResult = runCatching {
                                recordService?.ensurePersistentConnection() ?: false
                            }
                            val ensured = ensureResult.getOrDefault(false)
                            Log.i(
                                TAG,
                                "[initTiming] step=reuse.ensurePersistentConnection costMs=${SystemClock.elapsedRealtime() - ensureStartMs} ensured=$ensured scene=$sceneType",
                            )
                            if (!ensured) {
                                // The thrown text is the trimmed exception message, or the fixed
                                // fallback when the call returned false without throwing.
                                val reason = ensureResult.exceptionOrNull()?.message?.trim().orEmpty()
                                    .ifEmpty { "ws unavailable or timeout" }
                                throw StarrySkyException("ensurePersistentConnection failed: $reason")
                            }
                        }
                        withContext(Dispatchers.Main) {
                            // Runs on Main. The lambda handed to `bindLifecycle` removes this
                            // configuration's listener from the wrapper.
                            bindLifecycle(pageLifecycle()) {
                                configuration.listener?.let { reRemove(TAG, it) }
                            }
                        }
                        Log.i(
                            TAG,
                            "[initTiming] step=reuse.total costMs=${SystemClock.elapsedRealtime() - initTotalStartMs} scene=$sceneType",
                        )
                        // Returning from inside `withLock` releases the lock, and the outer
                        // `finally` still logs the end.
                        return
                    }
                }
                // The page is stored before binding, so a later init can compare against it.
                this.mLifecycle = pageLifecycle()
                try {
                    Log.e("StarrySky", "1.开始启动服务")
                    val bindStartMs = SystemClock.elapsedRealtime()
                    val bindResult = bindServiceAndWaitBinder()
                    Log.i(
                        TAG,
                        "[initTiming] step=bindServiceAndWaitBinder costMs=${SystemClock.elapsedRealtime() - bindStartMs} success=${bindResult.isSuccess} scene=$sceneType",
                    )
                    if (!bindResult.isSuccess) {
                        // `bindServiceAndWaitBinder` returns a `Result`, and a failed `Result`
                        // always carries an exception, so `!!` holds here.
                        val error = bindResult.exceptionOrNull()!!
                        Log.e("StarrySky", "1.启动服务失败 ${error.message}")
                        throw StarrySkyException(getStringRes(R.string.service_startup_failed_2de8c8))
                    }
                    configuration.listener?.let { mStarrySkyListenerWrapper.addListener(it) }
                    // Registering the wrapper makes each service event reach every listener added
                    // to it, including the one added just above.
                    recordService?.addStarrySkyListener(mStarrySkyListenerWrapper)

                    Log.e("StarrySky", "2.初始化长连接  ${configuration.initPersistentConnection}")
                    // The speech voice model is set on the bound service before the ws
                    // initialisation starts.
                    setSpeechVoiceFunModel(configuration.mISpeechVoiceFunModel)
                    val wsStartMs = SystemClock.elapsedRealtime()
                    val initWsResult =
                        awaitInitStarrySkyFromService(configuration.initPersistentConnection, sceneType)
                    Log.i(
                        TAG,
                        "[initTiming] step=initStarrySky(Ws) costMs=${SystemClock.elapsedRealtime() - wsStartMs} success=${initWsResult.first} scene=$sceneType initPersistent=${configuration.initPersistentConnection}",
                    )
                    if (!initWsResult.first) {
                        // A blank or null error text falls back to "initStarrySky failed".
                        val error = initWsResult.second?.trim().orEmpty().ifEmpty { "initStarrySky failed" }
                        throw StarrySkyException(error)
                    }

                    Log.e("StarrySky", "3.是否初始化录音  ${configuration.initSoundRecording}")
                    val recordStartMs = SystemClock.elapsedRealtime()
                    // `ok` comes from `initRecording` when recording is enabled; otherwise it is
                    // true and the recording steps are skipped.
                    val ok = if (configuration.initSoundRecording) {
                        val act = ActivityUtils.getTopActivity()
                        // Permission is asked again here. With no top activity the request is
                        // skipped; screen capture then fails below.
                        if (act != null && !requestRecordPermission(act)) {
                            throw StarrySkyException(getStringRes(R.string.failed_to_start_service_missing_recording_permission_e7b1ff))
                        }
                        // A plain recording starts the foreground service with service_type 1.
                        // Media-projection recording uses service_type 2 and needs a
                        // screen-capture intent first.
                        if (!configuration.isMediaProjectionRecord()) {
                            val app = Utils.getApp()
                            val intent = Intent(app, StarrySkyService::class.java)
                            intent.putExtra("service_type", 1)
                            app.startForegroundService(intent)
                        } else {
                            // A null activity or a refused capture request both end here with the
                            // screen-recording permission error.
                            val screenCaptureIntent = act?.let { requestScreenCapturePermission(it) }
                                ?: throw StarrySkyException(getStringRes(R.string.failed_to_start_service_missing_screen_recording_permission_f12fd2))
                            val app = Utils.getApp()
                            val intent = Intent(app, StarrySkyService::class.java)
                            intent.putExtra("service_type", 2)
                            app.startForegroundService(intent)
                            // Stored on the configuration before `initRecording` receives it.
                            configuration.mScreenCapturePermissionIntent = screenCaptureIntent
                            Log.e("StarrySky", "StarrySkyService startService1")
                            // 等待服务切换为录屏类型，最多等 3s
                            var waitCount = 0
                            // Polls 30 times at 100 ms, so it waits up to 3 s. If the type never
                            // reads 2, the code still goes on to `initRecording`.
                            while (waitCount < 30) {
                                if (recordService?.getServiceType() == 2) {
                                    break
                                }
                                waitCount++
                                delay(100)
                            }
                        }
                        initRecording(configuration)
                    } else {
                        true
                    }
                    Log.i(
                        TAG,
                        "[initTiming] step=initRecording costMs=${SystemClock.elapsedRealtime() - recordStartMs} enabled=${configuration.initSoundRecording} recordType=${configuration.recordType} scene=$sceneType",
                    )
                    if (!ok) {
                        throw StarrySkyException(
                            getStringRes(R.string.initialize_recording_service_failed_194711),
                        )
                    }
                    val isSimultaneousInterpretation =
                        sceneType == SceneType.SimultaneousInterpretation
                    // Example: SimultaneousInterpretation with broadcasting on and no headset
                    // device gives false; any other scene is always false.
                    val isShowTTS =
                        isSimultaneousInterpretation &&
                                ServiceHub.getCacheInterface().getAutomaticBroadcasting() && BleController.getTwsState().btDevice != null
                    setTtsType(isShowTTS)
                    withContext(Dispatchers.Main) {
                        // Same lifecycle binding as in the reuse branch. After this, the state
                        // becomes Success, carrying true if a stop marked Interrupt meanwhile, and
                        // the cached vocal separation setting is restored.
                        bindLifecycle(pageLifecycle()) {
                            configuration.listener?.let { reRemove(TAG, it) }
                        }
                    }

                    //全部都初始化完成
                    updateInitState(InitStarrySkyState.Success(currentInitState() is InitStarrySkyState.Interrupt))
                    // 恢复人声消除开关
                    setVocalSeparation(ServiceHub.getCacheInterface().getVocalSeparation())
                    Log.i(
                        TAG,
                        "[initTiming] step=init.total costMs=${SystemClock.elapsedRealtime() - initTotalStartMs} scene=$sceneType",
                    )
                } catch (e: java.lang.Exception) {
                    // Any failure after the page was stored unbinds the service before rethrowing.
                    // `mIntState` is left as it was (Initializing or Interrupt), so starts stay
                    // refused until a later init succeeds.
                    Log.e("StarrySky", "initStarrySky  error", e)
                    unBindService()
                    throw e
                }
            }
        } catch (e: java.lang.Exception) {
            // Also catches the permission failures thrown before the inner try; those paths do not
            // unbind.
            Log.e("StarrySky", "initStarrySky  error", e)
            throw e
        } finally {
            Log.i("StarrySky", "initStarrySky  end")
        }
    }

    private fun currentInitState(): InitStarrySkyState {
        return mIntState
    }

    //更新状态
    private fun updateInitState(status: InitStarrySkyState) {
        this.mIntState = status
    }

    /**
     * 判断是否正在转写
     */
    fun isRecording(): Boolean {
        // False when unbound or when the call throws.
        return try {
            (recordService?.isRecording() ?: false)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 判断是否暂停转写
     */
    fun isPause(): Boolean {
        return try {
            (recordService?.isPause() ?: false)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 切换录音方式。入参：[IRecordMethod.getCode]。
     */
    fun switchRecordMethod(method: IRecordMethod) {
        // The service receives the method's code, not the object.
        recordService?.switchRecordMethod(method.code)
    }

    /**
     * 开始录音
     */
    fun startRecording(taskId: String? = null) {
        val scene = getSceneType()
        Log.i(TAG, "startRecording start taskId=$taskId scene=$scene recordState=${getRecordState()}")
        val status = currentInitState()
        // Anything but Success, including Initializing, makes the call a logged no-op.
        if (status !is InitStarrySkyState.Success) {
            Log.e("StarrySky", "startRecording  未初始化 mIntState=$status")
            return
        }
        // One start is consumed after a stop arrived during init. The flag is reset and nothing
        // starts, so the next call starts normally.
        if (status.isInterrupt) {
            updateInitState(InitStarrySkyState.Success(false))
            return
        }
        // 耳机口令门控：耳机命令未就绪时先等待，不直接启动录音
        try {
            // The gate only applies when a headset MAC is known and the scene is in the list
            // below. Any exception thrown while checking skips the gate and falls through to
            // start.
            val mac = BleController.getTwsState().btMac
            val scene = getSceneType()
            val needEarphoneGate = scene == SceneType.RecordingTranscription ||
                scene == SceneType.PhoneticTranslation ||
                scene == SceneType.SimultaneousInterpretation ||
                scene == SceneType.AudioVideoTranslation ||
                scene == SceneType.CallRecording ||
                scene == SceneType.WelnoVel ||
                scene == SceneType.AiLyzx ||
                scene == SceneType.AiDH ||
                scene == SceneType.AiDDH ||
                scene == SceneType.AiDdhLLMTtS
            if (needEarphoneGate && mac.isNotEmpty() && !BleTraceLogger.isEarphoneCommandReady(mac)) {
                Log.e("StarrySky", "startRecording blocked: earphone command not ready. scene=$scene mac=$mac")
                ServiceHub.getCoroutineScope().launch {
                    // Attempts 1 to 4 wait 450, 900, 1350 and 1800 ms, up to 4.5 s in all. If the
                    // command is then ready, `startRecording` is called again and re-checks the
                    // init state and the gate.
                    for (attempt in 1 until 5) {
                        delay(attempt * 450L)
                        if (BleTraceLogger.isEarphoneCommandReady(mac)) {
                            break
                        }
                    }
                    if (!BleTraceLogger.isEarphoneCommandReady(mac)) {
                        showToast(getStringRes(R.string.headphones_ble_not_connected))
                        return@launch
                    }
                    startRecording(taskId)
                }
                return
            }
        } catch (_: Throwable) {
        }

        // Runs on the hub scope, so the method returns before the IPC start happens. An existing
        // recording is left alone.
        ServiceHub.getCoroutineScope().launch {
            if (isRecording()) {
                val currentRecordState = getRecordState()
                Log.e(
                    TAG,
                    "startRecording  skip ipc startRecording: alreadyRecording=true taskId=$taskId scene=$scene recordState=$currentRecordState",
                )
                return@launch
            }
            applyCachedOnlineCallRecordingMicToHeadset()
            recordService?.startRecording(taskId)
        }
    }


    /**
     * 停止录音/转写
     */
    fun stopRecording() {
        // A stop before Success, even from Idle, leaves Interrupt, which `init` turns into
        // Success(true).
        if (currentInitState() !is InitStarrySkyState.Success) {
            updateInitState(InitStarrySkyState.Interrupt)
        }
        try {
            val recordState = getRecordState()
            // When unbound, `getRecordState` reports IDLE, so this returns early and the earphone
            // mode is left untouched.
            if (recordState == RecorderState.IDLE || recordState == RecorderState.STOP) {
                return
            }
            recordService?.stopRecording()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Also reached when the stop call threw. `getSceneType` falls back to
        // RecordingTranscription when unbound, which would set IDLE here.
        if (!shouldSyncEarphoneAppModeForZhuoyiRecordScenes(getSceneType())) {
            IDeviceManager.get().setEarphoneAppMode(AppModeValue.IDLE)
        }
    }


    /**
     * 暂停录音/转写
     */
    fun pauseRecording(): Boolean {
        return try {
            recordService?.pauseRecording() ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 继续录音
     */
    fun continueRecording() {
        try {
            // An empty path is passed when there is no NoteVm or it has no path.
            val recordPath = getNoteVm()?.getRecordPath() ?: ""
            Log.e("StarrySky", "continueRecording $recordPath")

            recordService?.continueRecording(recordPath)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Mirrors `stopRecording`: the mode goes back to MIC_RECORDING except in the three scenes
        // that keep their own mode.
        if (!shouldSyncEarphoneAppModeForZhuoyiRecordScenes(getSceneType())) {
            IDeviceManager.get().setEarphoneAppMode(AppModeValue.MIC_RECORDING)
        }
    }


    fun setVocalSeparation(isVocal: Boolean) {
        try {
            recordService?.setVocalSeparation(isVocal)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 新建一个item
     */
    fun createNewItem() {
        recordService?.createNewItem()
    }

    /**
     * 开始新的录制任务
     */
    suspend fun startNewRecording() {
        // Same init gate as `startRecording`. The earphone wait below is inline and not
        // scene-limited: up to 4.5 s, then it gives up with a toast.
        val status = currentInitState()
        if (status !is InitStarrySkyState.Success) {
            Log.e("StarrySky", "startNewRecording  未初始化")
            return
        }
        if (status.isInterrupt) {
            updateInitState(InitStarrySkyState.Success(false))
            return
        }
        // 耳机口令门控：耳机命令未就绪时先等待，仍未就绪则放弃新建
        try {
            val mac = BleController.getTwsState().btMac
            val scene = getSceneType()
            if (mac.isNotEmpty() && !BleTraceLogger.isEarphoneCommandReady(mac)) {
                Log.e("StarrySky", "startNewRecording blocked: earphone command not ready. scene=$scene mac=$mac")
                for (i in 1 until 5) {
                    delay(450L * i)
                    if (BleTraceLogger.isEarphoneCommandReady(mac)) {
                        break
                    }
                }
                if (!BleTraceLogger.isEarphoneCommandReady(mac)) {
                    Log.e("StarrySky", "startNewRecording: earphone command still not ready after wait, abort")
                    showToast(getStringRes(R.string.headphones_ble_not_connected))
                    return
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {
        }
        // A new item is created first; then recording is either started, or stopped and restarted.
        createNewItem()
        val recording = isRecording()
        Log.e("StarrySky", "startNewRecording  $recording")

        if (!recording) {
            // A short pause before starting. `startRecording` itself launches the IPC start
            // asynchronously.
            delay(100)
            startRecording()
            return
        }
        stopRecording()
        // 等待录音结束，最多等 10s
        var waitCount = 0
        // Polls up to 100 times at 100 ms (10 s). `startRecording` runs even if recording never
        // stopped, and then it skips the IPC start.
        while (isRecording() && waitCount < 100) {
            delay(100)
            waitCount++
        }
        startRecording()
    }

    /**
     * 重置录音数据
     */
    fun resetNoteInfoVm(isSave: Boolean = false) {
        // `isSave` is passed through to the service; when unbound nothing happens.
        recordService?.resetData(isSave)
    }

    /**
     * 继续录音转文字
     */
    fun resumeRecording(): Boolean {
        return try {
            recordService?.resumeRecording() ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Null when unbound.
     */
    fun getPersistentWsCredentials() = recordService?.getPersistentWsCredentials()

    /**
     * 确保服务的长连接可用，不可用时抛出 [StarrySkyException]
     */
    suspend fun connectLongConnection() {
        // A null service also fails here, because null is not true.
        if (recordService?.ensurePersistentConnection() != true) {
            throw StarrySkyException("long connection unavailable")
        }
    }

    /**
     * 获取当前录音状态
     */
    fun getRecordState(): RecorderState {
        // An unbound service reads as IDLE.
        return recordService?.getRecordState()?.toRecorderState() ?: RecorderState.IDLE
    }


    /**
     * 获取当前录音转写的 NoteVm
     */
    fun getNoteVm(): NoteInfoVm? {
        return try {
            recordService?.getNoteVm()
        } catch (e: Exception) {
            Log.e(TAG, "getNoteVm error ${e.message}")
            return null
        }
    }

    /**
     * 发送结束标记
     */
    fun sendEndEvent(eventType: String = "stop") = recordService?.sendEndEvent(eventType)

    /**
     * 设置原始语言
     */
    fun setOriginLanguageBean(mCurrentLanguageBean: LanguageBean) {
        try {
            recordService?.setOriginLanguage(mCurrentLanguageBean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取原始语言
     */
    fun getOriginLanguage(): LanguageBean? {
        return try {
            recordService?.getOriginLanguage()
        } catch (e: Exception) {
            null
        }
    }


    /**
     * 设置目标语言
     */
    fun setTargetLanguageBean(mCurrentOriginLanguageBean: LanguageBean) {
        try {
            recordService?.setTargetLanguage(mCurrentOriginLanguageBean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 设置Role角色设置
     */
    fun setRole(roleState: Int) {
        try {
            recordService?.setRole(roleState)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getRole(): Int {
        // 0 when unbound.
        return recordService?.getRole() ?: 0
    }

    /**
     * 获取目标语言
     */
    fun getTargetLanguage(): LanguageBean? {
        return try {
            recordService?.getTargetLanguage()
        } catch (e: Exception) {
            return null
        }
    }

    fun getSceneType(): SceneType {
        // Unbound, or an unknown code, falls back to RecordingTranscription; scene checks
        // elsewhere then treat it as that scene.
        return recordService?.getSceneType()?.code?.toSceneType() ?: SceneType.RecordingTranscription
    }

    fun setSpeechVoiceFunModel(model: SpeechVoiceFunModel) {
        try {
            recordService?.setSpeechVoiceFunModel(model)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setLanguageDomainBean(mFieldBean: FieldBean) {
        try {
            // Only the bean's modelCode reaches the service.
            recordService?.setLanguageDomainBean(mFieldBean.modelCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 设置语言的方言
    fun setLanguageDialectBean(bean: DialectBean?) {
        try {
            // A null bean sends a null code.
            recordService?.setLanguageDialectBean(bean?.modelCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    //发送消息到AI
    fun sendAiYyhcMessage(
        id: String,
        mYyhcText: String,
        isStart: Boolean = false,
    ) {
        // Shares the send-and-track flow with `sendAiWjYyhcMessage`; only the service submit call
        // differs.
        sendAiSceneYyhcMessage(id, mYyhcText, isStart) { taskId, value, start ->
            recordService?.submitAiYyhc(taskId, value, start)
        }
    }


    //发送消息到AI
    fun sendAiWjYyhcMessage(
        id: String,
        mYyhcText: String,
        isStart: Boolean = false,
    ) {

        sendAiSceneYyhcMessage(id, mYyhcText, isStart) { taskId, value, start ->
            recordService?.submitAiWjYyhc(taskId, value, start)
        }
    }

    //发送消息到AI
    fun sendAiCallMessage(
        mCallText: String,
        isStart: Boolean = false,
    ) {
        // Empty text is sent only together with a start flag.
        if (TextUtils.isEmpty(mCallText) && !isStart) {
            return
        }
        // Unlike the shared helper, this is not wrapped in try, so a service exception reaches the
        // caller.
        recordService?.submitAiCallTTS(mCallText, isStart)
        stopSendMessage()
        // The launched block is empty; only its Job is kept, as the handle inside the Wait state,
        // with an empty task id.
        val launch = ServiceHub.getCoroutineScope().launch(Dispatchers.IO) {}
        mYyhcSpeechSynthesisState = SpeechSynthesisState.Wait("", launch)
    }

    /**通用 AI 场景发送*/
    private fun sendAiSceneYyhcMessage(
        taskId: String,
        text: String,
        isStart: Boolean,
        sendMessage: (taskId: String, text: String, isStart: Boolean) -> Unit,
    ) {
        // Sends first, then cancels any earlier Wait, and stores a new Wait tagged with this
        // taskId. An exception skips the state change.
        if (!TextUtils.isEmpty(text) || isStart) {
            try {
                sendMessage(taskId, text, isStart)
                stopSendMessage()
                val launch = ServiceHub.getCoroutineScope().launch(Dispatchers.IO) {}
                mYyhcSpeechSynthesisState = SpeechSynthesisState.Wait(taskId, launch)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Every assignment, including the reset to null, is logged by the setter.
     */
    internal var mYyhcSpeechSynthesisState: SpeechSynthesisState? = null
        set(value) {
            field = value
            Log.e("StarrySky", "语音合成检查是否超时 $value")
        }

    fun stopSendMessage() {
        // Only a Wait state is cancelled and cleared; any other state stays as it is.
        if (mYyhcSpeechSynthesisState is SpeechSynthesisState.Wait) {
            val coroutiJob = mYyhcSpeechSynthesisState as SpeechSynthesisState.Wait
            coroutiJob.job.cancel()
            mYyhcSpeechSynthesisState = null
        }
    }


    /**
     * 发送文本翻译消息
     */
    fun sendYyhcMessage(id: String, mYyhcText: String, sourceLangCode: String) {

        // Empty text is ignored without touching the pending state.
        if (TextUtils.isEmpty(mYyhcText)) {
            Log.e("StarrySky", "sendYyhcMessage  mYyhcText为空")
            return
        }
        // Unlike the AI helper, the previous Wait is cleared before submitting, so a failed submit
        // leaves the state null.
        if (mYyhcSpeechSynthesisState is SpeechSynthesisState.Wait) {
            val coroutiJob = mYyhcSpeechSynthesisState as SpeechSynthesisState.Wait
            coroutiJob.job.cancel()
            mYyhcSpeechSynthesisState = null
        }
        try {
            recordService?.submitYyhc(id, mYyhcText, sourceLangCode)

            val launch = ServiceHub.getCoroutineScope().launch(Dispatchers.IO) {}
            mYyhcSpeechSynthesisState = SpeechSynthesisState.Wait(id, launch)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 是否开启情绪检测
     */
    fun setOpenEmotion(isOpenEmotion: Boolean) {
        try {
            recordService?.setOpenEmotion(isOpenEmotion)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 设置 TTS 类型
     */
    fun setTtsType(type: Boolean) {
        // Called from `init` and from the TWS observer; failures are only printed.
        try {
            recordService?.setTtsType(type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
