/*
 * Runs a headset-started call recording session. onTrigger and ensureSessionStarted run an entry
 * pipeline that checks Bluetooth, adaptation and headset mode and waits for BLE readiness. Inside
 * an exclusive capture session it then connects the backend and sets entryPipelineReadyForBfExtN1.
 * After that, three sources can start recording, each only while the system phone is in a call:
 * the bf_ext N1 observer, the 400 ms system phone poll and the device-info snapshot retries.
 * Session ends go to the UI callback, wait for attachUi, or reach stopAndSave, which cleans up and
 * saves the transcript. All state lives in volatile fields on the object, and each change is
 * copied into snapshot through updateSnapshot.
 */
package com.galtavo.transaient.funs.record.service.callrecording

import app.reflect.getStringRes
import app.device.adaptation.AdaptationManager
import app.device.adaptation.AdaptationState
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.tws.BleController
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneBfExtSlot00PackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneBfExtSlot00N1Value
import com.galtavo.entity.ann.SceneType
import com.galtavo.recorder.RecorderState
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.error.StarrySkyException
import com.galtavo.transaient.funs.record.headset.BfExtN1CallEndDebounce
import com.galtavo.transaient.funs.record.headset.HeadsetCaptureSessionGate
import com.galtavo.transaient.funs.record.headset.RecordingSessionSelfHealHelper
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListenerImpl
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm
import com.galtavo.transaient.funs.record.service.processor.NoteInoState
import com.galtavo.transaient.ui.note.NoteSaveRequest
import com.zenderex.atmosphere.headset.HeadsetCommandReadyGate
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.NotReady
import com.zenderex.atmosphere.headset.Ready
import com.zenderex.atmosphere.headset.server.AiCallRecordingKeyNotifyEdge
import com.zenderex.atmosphere.protocol.IFunctionSave
import com.zenderex.atmosphere.router.link.JumpConfig
import app.earphone.state.HeadsetStatus
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import app.note.CallRecordingSaveEvent
import app.headset.route.HeadsetAudioRouteRecovery
import app.headset.route.HeadsetRouteGuard
import app.beauty.PhoneCallState
import app.beauty.PhoneCallUtils
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 通话录音会话管理器（蓝牙耳机发起通话录音）。
 *
 * - 结合 0xBF/0x00 bf_ext callState(N1) 与系统电话状态判定通话开始/结束；
 * - 状态通过 [snapshot] 对外暴露。
 */
object CallRecordingSessionManager {

    /**
     * from becomes lastFrom and the route's "from" parameter. foreground opens the call recording
     * page at once; otherwise noticeUi defers the launch until the app returns to the foreground.
     */
    data class Trigger(
        val from: String?,
        val noticeUi: Boolean,
        val foreground: Boolean
    )

    /** 入口快照重试次数 */
    private const val ENTRY_SNAPSHOT_MAX_RETRY = 10

    /** 入口快照重试间隔 */
    private const val ENTRY_SNAPSHOT_RETRY_DELAY_MS = 2000L

    /** 系统电话状态轮询间隔。 */
    private const val SYSTEM_PHONE_POLL_MS = 400L

    private const val TAG = "CallRecordingSessionMgr"

    /**
     * Keeps the forever observer registered at most once; registerBfExtForeverIfNeeded sets it and
     * unregisterBfExtForeverIfNeeded clears it.
     */
    private var bfExtForeverRegistered = false

    /**
     * String resource of the last entry failure; null means no error. clearEntryError resets it at
     * the start of every pipeline run.
     */
    @Volatile
    private var entryErrorResId: Int? = null

    /**
     * Grows by one on each publishEntryError and is carried into the snapshot, so the same
     * resource published twice in a row can still be told apart.
     */
    @Volatile
    private var entryErrorVersion: Long = 0L

    /** 入口流程已完成，bf_ext N1 / 系统电话进入通话时可自动开始录音。 */
    @Volatile
    internal var entryPipelineReadyForBfExtN1: Boolean = false

    /** 入口流程是否正在执行 */
    @Volatile
    private var entryPipelineRunning: Boolean = false

    /** 入口快照重试任务 */
    private var entrySnapshotRetryJob: Job? = null

    /**
     * Set once; nothing here unregisters the lifecycle callbacks, so they live for the whole
     * process.
     */
    @Volatile
    private var foregroundLaunchObserverRegistered = false

    /** 会话清理是否已完成。 */
    @Volatile
    private var headsetCleanupCompleted: Boolean = false

    /**
     * Mirrors whether the last RecordState was PAUSE; cleared by every reset path.
     */
    @Volatile
    private var isPaused: Boolean = false

    /** 最近一次触发来源 */
    @Volatile
    internal var lastFrom: String? = null

    /**
     * Last elapsed time reported by starryListener; reset paths set it back to 0.
     */
    @Volatile
    private var latestElapsedMs: Long = 0L

    /**
     * Set by attachUi and cleared by detachUi. While it is set, handleCallRecordingSessionEnd
     * hands the end to the UI and does not save itself.
     */
    @Volatile
    private var onEndCallFromBfExtOnUi: (() -> Unit)? = null

    /** 通话录音页在前台但 UI 回调尚未挂载时缓存的会话结束，待 [attachUi] 消费 */
    @Volatile
    private var pendingEndCallForForegroundUi: Boolean = false

    /** 等待 App 回前台后再打开录音界面 */
    @Volatile
    private var pendingLaunchUiOnForeground: Boolean = false

    /**
     * Held weakly so the singleton never keeps the owner alive; only ensureSessionStarted and
     * release write it.
     */
    @Volatile
    internal var sessionLifecycleOwnerRef: WeakReference<LifecycleOwner>? = null

    /** 录音已开始，会话就绪 */
    @Volatile
    internal var sessionReady: Boolean = false

    /**
     * The 400 ms poll started by startSystemPhoneEndMonitor; cancelled before every restart and on
     * stop.
     */
    private var systemPhoneEndPollJob: Job? = null

    /**
     * SupervisorJob keeps one failing child from cancelling the others. Main.immediate runs every
     * launched block on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Compare-and-set guard so only one runEntryPipelineIfNeeded passes at a time; its finally
     * block releases it.
     */
    private val pipelineLock = AtomicBoolean(false)

    /**
     * When its retry limit is reached it calls cleanupSession. The pipeline uses it to wait for
     * the previous teardown before a new entry.
     */
    private val selfHealHelper = RecordingSessionSelfHealHelper(
        tag = TAG,
        getRecordState = { StarrySky.getRecordState() },
        stopRecording = { StarrySky.stopRecording() },
        onRetryLimitReached = { cleanupSession() },
    )

    /**
     * Serializes cleanupSessionAndAwait. Concurrent cleanups run one after another, and the later
     * ones see headsetCleanupCompleted and take the short path.
     */
    private val cleanupMutex = Mutex()

    /**
     * Defaults to true and survives every reset; even the idle snapshot carries it.
     */
    @Volatile
    private var lastNoticeUi: Boolean = true

    /** 系统电话轮询上一拍状态。 */
    @Volatile
    internal var systemPhonePreviousPhase: PhoneCallState = PhoneCallState.IDLE

    /**
     * Declared after scope because object properties are initialized in order and it needs scope.
     * N1 reports are fed in through onN1Reported; a confirmed end calls
     * handleCallRecordingSessionEnd with the debounce's reason.
     */
    private val bfExtCallEndDebounce = BfExtN1CallEndDebounce(
        scope = scope,
        tag = TAG,
        onEndConfirmed = { reason: String -> handleCallRecordingSessionEnd(reason) },
    )

    /**
     * Held from the moment handleCallRecordingSessionEnd launches stopAndSave until that call
     * returns. Further end events in that window are dropped.
     */
    internal val stopSaveLock = AtomicBoolean(false)

    /** UI 已提交通话结束保存，避免 stopAndSave 重复保存。 */
    private val uiCallEndSaveSubmitted = AtomicBoolean(false)

    /**
     * idleSnapshot reads lastNoticeUi and the entry error fields, which are declared above and so
     * are already initialized here.
     */
    private val _snapshot = MutableStateFlow(idleSnapshot())
    val snapshot: StateFlow<CallRecordingSessionSnapshot> = _snapshot

    /** 观察 bf_ext callState(N1)。 */
    private val bfExtSlot00ForeverObserver = object : Observer<BasePayloadPackInfo> {
        // Only slot-00 payloads are acted on; any other payload type returns at once.
        override fun onChanged(value: BasePayloadPackInfo) {
            val slot00 = value as? EarphoneBfExtSlot00PackInfo ?: return
            applyBfExtN1OnlineCallRecordingState(slot00)
        }
    }

    internal val starryListener = object : StarrySkyListenerImpl() {
        override fun onStarryState(state: StarrySkyState) {
            // Events are handled only while a call recording session is set up by the entry pipeline.
            if (!entryPipelineReadyForBfExtN1) return
            // Each elapsed tick rebuilds the whole snapshot, which also re-reads the recorder
            // state and note item count.
            if (state is StarrySkyState.RecordTimeElapsedInMillis) {
                latestElapsedMs = state.time
                updateSnapshot()
            } else if (state is StarrySkyState.RecordState) {
                isPaused = state.state == RecorderState.PAUSE
                // A RECORDING state marks the session ready even when recording was started
                // outside tryAutoStartRecordingForConnectedCall. markSessionReady ignores repeats.
                if (state.state == RecorderState.RECORDING) {
                    markSessionReady("RecordState.RECORDING")
                }
                updateSnapshot()
            }
        }
    }

    /**
     * Synchronous read of the same value that snapshot emits.
     */
    val currentSnapshot: CallRecordingSessionSnapshot
        get() = _snapshot.value

    /**
     * Only IN_CALL is acted on. If the system phone is not in a call and there is no session, the
     * report is ignored. If there is a session, it is treated as stale and ended; for example,
     * IN_CALL with the phone IDLE and the recorder RECORDING ends it with reason
     * bf_ext_in_call_stale_system_idle. Otherwise a pending call-end debounce suppresses the
     * start, and if none is pending an auto start is tried.
     */
    private fun applyBfExtN1OnlineCallRecordingState(info: EarphoneBfExtSlot00PackInfo) {
        val n1LinkStateValue = info.getN1LinkStateValue()
        // The previous N1 value returned here is used only for the log line.
        val previous = bfExtCallEndDebounce.onN1Reported(n1LinkStateValue)
        Log.d(TAG, "bf_ext N1=$n1LinkStateValue (raw=${info.n1}) prev=$previous")
        when (n1LinkStateValue) {
            EarphoneBfExtSlot00N1Value.IN_CALL -> {
                if (!isSystemPhoneInCallForRecording()) {
                    val recordState = StarrySky.getRecordState()
                    if (!sessionReady &&
                        recordState != RecorderState.RECORDING &&
                        recordState != RecorderState.PAUSE
                    ) {
                        Log.w(TAG, "bf_ext IN_CALL ignored: system phone not in call")
                    } else {
                        Log.w(TAG, "bf_ext IN_CALL stale: system idle, end session")
                        handleCallRecordingSessionEnd("bf_ext_in_call_stale_system_idle")
                    }
                    return
                }
                // While an end is waiting for confirmation in the debounce, no new start is tried,
                // so an IN_CALL report cannot restart a call that is being ended.
                if (bfExtCallEndDebounce.isEndDebouncePending()) {
                    Log.d(TAG, "bf_ext IN_CALL ignored: call-end debounce pending")
                    return
                }
                tryAutoStartRecordingForConnectedCall("bf_ext_in_call")
            }
            else -> Unit
        }
    }

    /** 主动读取一次耳机设备信息；失败时依赖 0xBF/0x00 上报。 */
    internal suspend fun applyEntrySnapshotOnce() {
        // The read runs on IO. A failed read or a failed cast lands in onFailure and is only
        // logged. On success the classic BT state is mapped to an N1 value on the main thread, and
        // only IN_CALL with the system phone in a call starts recording.
        runCatching<EarphoneDeviceInfoPackInfo> {
            withContext(Dispatchers.IO) {
                IDeviceManager.get().getDeviceInfo(false) as EarphoneDeviceInfoPackInfo
            }
        }.onSuccess { info ->
            withContext(Dispatchers.Main.immediate) {
                if (shouldStartFromClassicBtN22(EarphoneBfExtSlot00N1Value.findItem(info.classicBtState))) {
                    tryAutoStartRecordingForConnectedCall("entry_snapshot_n22")
                }
            }
        }.onFailure { e ->
            Log.w(TAG, "entry snapshot GET_DEVICE_INFO failed, rely on 0xBF/0x00 notify: ${e.message}")
        }
    }

    /**
     * The recorder state and the note item count are read live from StarrySky; the count is 0 when
     * there is no note view model.
     */
    private fun buildSnapshot(): CallRecordingSessionSnapshot {
        return CallRecordingSessionSnapshot(
            sessionReady,
            StarrySky.getRecordState(),
            latestElapsedMs,
            isPaused,
            entryPipelineRunning,
            lastFrom,
            lastNoticeUi,
            StarrySky.getNoteVm()?.noteInfo?.noteInfoItemDetails?.size ?: 0,
            entryErrorResId,
            entryErrorVersion,
        )
    }

    /**
     * Returns early when there is no error, so no extra snapshot is emitted.
     */
    private fun clearEntryError() {
        if (entryErrorResId == null) return
        entryErrorResId = null
        updateSnapshot()
    }

    /** 把未确认的临时转写合并进已确认内容。 */
    private fun commitUnconfirmedCallRecordingTranscript(vm: NoteInfoVm) {
        // For each item with non-blank trimmed temp text, the confirmed text is prefixed unless
        // the temp text already starts with it; the check is case-sensitive. Example: confirmed
        // "Hello" with temp "Hello world" gives "Hello world", and with temp "world" gives
        // "Helloworld". Temp text is then emptied. Items whose temp text is blank keep their
        // details unchanged.
        for (details in vm.noteInfo.noteInfoItemDetails) {
            var text = details.tempDetails?.trim() ?: ""
            if (text.isBlank()) continue
            val confirmed = details.details ?: ""
            if (!confirmed.isBlank()) {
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

    /**
     * A timeout makes withTimeoutOrNull return null, which becomes a StarrySkyException. Every
     * failure, the timeout included, comes back as a failed Result and is not thrown.
     */
    internal suspend fun ensureBackendLongConnection(): Result<Unit> = runCatching {
        withTimeoutOrNull<Unit>(20000L) {
            StarrySky.connectLongConnection()
        } ?: throw StarrySkyException("ensureBackendLongConnection timeout 20000ms")
    }

    /**
     * App 回前台时消费 [pendingLaunchUiOnForeground]。
     */
    private fun ensureForegroundLaunchObserver() {
        // Counts started activities from 0 at registration time. The step from 0 to 1 is taken as
        // the app coming to the foreground and tries the pending UI launch. The count never drops
        // below 0.
        if (foregroundLaunchObserverRegistered) return
        foregroundLaunchObserverRegistered = true
        var startedActivities = 0
        Utils.getApp().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                startedActivities++
                if (startedActivities == 1) {
                    tryLaunchPendingUiOnForeground()
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (startedActivities > 0) startedActivities--
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Before navigating away, lets a top activity that implements IFunctionSave save its work; any
     * exception from saveFunction is swallowed.
     */
    private fun forceSaveTopActivityIfPossible() {
        val top = ActivityUtils.getTopActivity()
        if (top !is IFunctionSave) return
        runCatching { top.saveFunction() }
    }

    /**
     * 处理会话结束：UI 已挂载时交给 UI；通话录音页在前台但未挂载时先缓存；否则直接停止并保存。
     */
    internal fun handleCallRecordingSessionEnd(reason: String) {
        // Order of choices: ignore the end if there is no session flag and the recorder is neither
        // recording nor paused. Otherwise hand it to the UI callback if one is set, or defer it if
        // the call page is on top without a callback. Failing both, stop and save under
        // stopSaveLock, which the finally block frees even if stopAndSave throws.
        val recordState = StarrySky.getRecordState()
        val hadSession = sessionReady ||
                recordState == RecorderState.RECORDING ||
                recordState == RecorderState.PAUSE
        if (!hadSession) {
            Log.d(
                TAG,
                "session end ignored: no active session reason=$reason recordState=$recordState sessionReady=${sessionReady}"
            )
            return
        }
        val ui = onEndCallFromBfExtOnUi
        if (ui != null) {
            // Launched so that the calling observer or poll loop returns before the UI handler
            // runs.
            scope.launch { ui() }
            return
        }
        if (isOnlineCallRecordingActivityForeground()) {
            // 页面在前台但 UI 回调尚未挂载：先缓存，待 attachUi 时消费。
            pendingEndCallForForegroundUi = true
            Log.i(
                TAG,
                "session end deferred: OnlineCallRecordingActivity foreground but ui callback not attached reason=$reason"
            )
            return
        }
        // 防止重复保存
        if (!stopSaveLock.compareAndSet(false, true)) return
        scope.launch {
            try {
                stopAndSave(reason)
            } finally {
                stopSaveLock.set(false)
            }
        }
    }

    /**
     * True when any item has non-blank confirmed details. stopAndSave calls it after the merge, so
     * text that was only temporary also counts.
     */
    private fun hasPersistableCallRecordingTranscript(noteVm: NoteInfoVm): Boolean {
        return noteVm.noteInfo.noteInfoItemDetails.any { !it.details.isNullOrBlank() }
    }

    /**
     * Used only as the initial value of _snapshot.
     */
    private fun idleSnapshot(): CallRecordingSessionSnapshot {
        return CallRecordingSessionSnapshot(
            false,
            RecorderState.IDLE,
            0L,
            false,
            false,
            null,
            lastNoticeUi,
            0,
            entryErrorResId,
            entryErrorVersion,
        )
    }

    @JvmStatic
    fun isCallRecordingSessionActive(): Boolean {
        if (StarrySky.getSceneType() != SceneType.CallRecording) return false
        if (sessionReady) {
            val recordState = StarrySky.getRecordState()
            if (recordState == RecorderState.RECORDING ||
                recordState == RecorderState.PAUSE ||
                entryPipelineReadyForBfExtN1
            ) {
                return true
            }
        }
        if (entryPipelineRunning || entryPipelineReadyForBfExtN1) return true
        val recordState = StarrySky.getRecordState()
        return recordState == RecorderState.RECORDING || recordState == RecorderState.PAUSE
    }

    /**
     * Returns false when the app is in the background; otherwise compares the top activity's fully
     * qualified class name.
     */
    private fun isOnlineCallRecordingActivityForeground(): Boolean {
        if (!AppUtils.isAppForeground()) return false
        val top: Activity? = ActivityUtils.getTopActivity()
        return top?.javaClass?.name ==
            "com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity"
    }

    private fun isSystemPhoneInCallForRecording(): Boolean {
        return PhoneCallUtils.isInCall(Utils.getApp())
    }

    /**
     * The top activity is saved first, then the route is started through the interceptor. A null
     * from becomes "ai_headset".
     */
    internal fun launchCallRecordingUi(context: Context, from: String?) {
        forceSaveTopActivityIfPossible()
        val interceptor = ServiceHub.routerInterceptor
        val config = JumpConfig("transaient://com.dalsaria.earphone/online_call_recording")
        config.addParameter("from", from ?: "ai_headset")
        interceptor.startLauncher(context, config)
    }

    /**
     * Ignores repeats. It clears uiCallEndSaveSubmitted so that a flag left from an earlier
     * session cannot make the new one skip its save. It then retries the pending UI launch, which
     * needs an active session.
     */
    internal fun markSessionReady(reason: String) {
        if (sessionReady) return
        sessionReady = true
        uiCallEndSaveSubmitted.set(false)
        Log.i(TAG, "sessionReady=true reason=$reason")
        updateSnapshot()
        maybeLaunchPendingUiIfForeground()
    }

    internal fun maybeLaunchPendingUiIfForeground() {
        if (pendingLaunchUiOnForeground && AppUtils.isAppForeground()) {
            tryLaunchPendingUiOnForeground()
        }
    }

    /**
     * Raising the version even for an unchanged resource lets observers of the snapshot react to
     * every failure.
     */
    private fun publishEntryError(resId: Int, reason: String) {
        entryErrorResId = resId
        entryErrorVersion++
        val text = getStringRes(resId)
        Log.w(TAG, "entry error reason=$reason res=$text version=${entryErrorVersion}")
        updateSnapshot()
    }

    /** 会话标记已清除但录音仍在进行时停止录音。 */
    private fun reconcileOrphanCallRecordingRecorderState() {
        if (StarrySky.getSceneType() != SceneType.CallRecording) return
        if (sessionReady || entryPipelineReadyForBfExtN1) return
        val recordState = StarrySky.getRecordState()
        if (recordState == RecorderState.PAUSE || recordState == RecorderState.RECORDING) {
            Log.w(TAG, "reconcile orphan recordState=$recordState (session cleared); stopRecording")
            StarrySky.stopRecording()
        }
    }

    /**
     * The flag is set only after the call returns, so a registration that throws leaves it false
     * and a later call tries again.
     */
    internal fun registerBfExtForeverIfNeeded() {
        if (bfExtForeverRegistered) return
        IDeviceManager.get().onObserveInstructionInfoForever(EarphoneID.GET_BF_EXT_00, bfExtSlot00ForeverObserver)
        bfExtForeverRegistered = true
    }

    /**
     * Shared reset for both cleanup paths. It cancels the retry job and debounce and clears the
     * session and pending flags. It does not stop the phone poll or the recorder, and it does not
     * touch uiCallEndSaveSubmitted.
     */
    private fun resetSessionFlagsOnly() {
        entrySnapshotRetryJob?.cancel()
        entrySnapshotRetryJob = null
        bfExtCallEndDebounce.reset()
        entryPipelineReadyForBfExtN1 = false
        entryPipelineRunning = false
        pendingEndCallForForegroundUi = false
        pendingLaunchUiOnForeground = false
        sessionReady = false
        isPaused = false
        latestElapsedMs = 0L
        updateSnapshot()
    }

    /**
     * Clears session flags that claim a session while the recorder is neither recording nor
     * paused. Example: sessionReady and the entry flag both true with the recorder IDLE in the
     * CallRecording scene would make isActiveForUiTakeover return true and skip the entry. After
     * this reset the pipeline proceeds.
     */
    private fun resetStaleCallRecordingSessionFlagsIfNeeded() {
        if (!sessionReady && !entryPipelineReadyForBfExtN1) return
        val recordState = StarrySky.getRecordState()
        if (recordState == RecorderState.RECORDING || recordState == RecorderState.PAUSE) return
        Log.w(
            TAG,
            "resetStaleCallRecordingSessionFlags sessionReady=$sessionReady entryReady=$entryPipelineReadyForBfExtN1 recordState=$recordState scene=${StarrySky.getSceneType()}"
        )
        sessionReady = false
        entryPipelineReadyForBfExtN1 = false
        isPaused = false
        latestElapsedMs = 0L
        bfExtCallEndDebounce.reset()
        updateSnapshot()
    }

    /**
     * 入口流程：校验蓝牙、适配能力与耳机模式，BLE 就绪后在独占采集会话内建立通话录音会话。
     */
    internal suspend fun runEntryPipelineIfNeeded() {
        // The lock is taken before the running flag is checked. Each early return below still
        // reaches the finally block, which frees the lock and clears the running flag.
        if (!pipelineLock.compareAndSet(false, true)) {
            Log.w(TAG, "runEntryPipeline ignored: lock held")
            return
        }
        if (entryPipelineRunning) {
            pipelineLock.set(false)
            Log.w(TAG, "runEntryPipeline ignored: entryPipelineRunning=true")
            return
        }
        entryPipelineRunning = true
        updateSnapshot()
        try {
        clearEntryError()
        resetStaleCallRecordingSessionFlagsIfNeeded()
        // An active session in the CallRecording scene is left to the UI; no new entry is built
        // over it.
        if (isActiveForUiTakeover()) {
            Log.i(TAG, "runEntryPipeline skipped: active session takeover")
            return
        }
        // Cleared so that the next cleanup for this entry does a full teardown and does not take
        // the idempotent shortcut.
        headsetCleanupCompleted = false

        // 等待上一会话清理结束后再进入
        selfHealHelper.waitForPreviousSessionTeardownBeforeEntry()
        reconcileOrphanCallRecordingRecorderState()

        // Cancel and join so that the old retry loop has fully finished before the entry flag and
        // debounce are reset.
        entrySnapshotRetryJob?.let { it.cancel(); it.join() }

        entryPipelineReadyForBfExtN1 = false
        bfExtCallEndDebounce.reset()

        // A failed Bluetooth check publishes an error, while the adaptation check below aborts
        // without one.
        if (!BleController.getTwsState().isBtConnected) {
            Log.w(TAG, "abort: tws not connected")
            publishEntryError(R.string.please_link_the_headphones_before_selecting, "bt_not_connected")
            return
        }
        if (!(AdaptationManager.sharedStateFlow.value as AdaptationState).config.isVisible()) {
            Log.w(TAG, "abort: call recording not supported")
            return
        }
        // Asks the headset to go to IDLE, ignoring any failure of that request, and aborts only if
        // the mode is still set after the waits.
        if (HeadsetStatus.isMelraNexMode()) {
            Log.w(TAG, "headset in offline recording related mode, try exit -> IDLE then retry")
            runCatching {
                IDeviceManager.get().setEarphoneAppMode(AppModeValue.IDLE)
            }
            repeat(6) {
                delay(200)
                if (!HeadsetStatus.isMelraNexMode()) return@repeat
            }
            if (HeadsetStatus.isMelraNexMode()) {
                Log.w(TAG, "abort: headset still in offline recording related mode after retry")
                return
            }
        }

        // Only NotReady aborts and publishes the BLE error; every other result continues.
        when (val readyState = HeadsetCommandReadyGate.awaitReady(SceneType.CallRecording, "online_call_recording_entry")) {
            is Ready -> Unit
            is NotReady -> {
                Log.w(
                    TAG,
                    "abort: BLE not ready reason=${readyState.reason} bt=${readyState.btConnected} earBle=${readyState.earphoneBleConnected} cmdPass=${readyState.cmdPass} mac=${readyState.earphoneMac}",
                )
                publishEntryError(R.string.headphones_ble_not_connected, readyState.reason)
                return
            }
            else -> Unit
        }

        // The entry flag is set before startSystemPhoneEndMonitor and startEntrySnapshotRetry
        // because both, through tryAutoStartRecordingForConnectedCall, do nothing without it. A
        // failed backend connection returns from the block early and leaves the flag false.
        HeadsetCaptureSessionGate.withExclusiveHeadsetCaptureSession(SceneType.CallRecording) {
            // The recorder of the call recording comes first, with the long connection its configuration turns on
            // (the package's ensureBackendLongConnection: ensureBackendConfigInit); the check below only finds it.
            runCatching { com.galtavo.transaient.funs.record.service.callrecording.ensureBackendLongConnection() }
                .mapCatching { ensureBackendLongConnection().getOrThrow() }.onFailure { e ->
                Log.w(TAG, "abort: backend long connection failed: ${e.message}")
                return@withExclusiveHeadsetCaptureSession
            }
            StarrySky.addListener(starryListener)
            entryPipelineReadyForBfExtN1 = true
            updateSnapshot()
            startSystemPhoneEndMonitor()
            startEntrySnapshotRetry()
        }
        } finally {
            // Runs on every exit. A pending UI launch is dropped when the entry ended without an
            // active session, so a later return to the foreground does not open the page.
            entryPipelineRunning = false
            pipelineLock.set(false)
            updateSnapshot()
            if (pendingLaunchUiOnForeground && !isCallRecordingSessionActive()) {
                pendingLaunchUiOnForeground = false
                Log.d(
                    TAG,
                    "clear pendingLaunchUi: entry pipeline ended without active session"
                )
            }
        }
    }

    /**
     * Auto start is allowed only when the recorder is neither recording nor paused, so a running
     * recording is never restarted.
     */
    internal fun shouldAutoStartRecordingForCallState(): Boolean {
        val recordState = StarrySky.getRecordState()
        return recordState != RecorderState.RECORDING && recordState != RecorderState.PAUSE
    }

    /**
     * Only IN_CALL, confirmed by the system phone state, allows a start; every other value returns
     * false.
     */
    internal fun shouldStartFromClassicBtN22(value: EarphoneBfExtSlot00N1Value): Boolean {
        return when (value) {
            EarphoneBfExtSlot00N1Value.IN_CALL -> {
                val inCall = isSystemPhoneInCallForRecording()
                if (!inCall) {
                    Log.w(TAG, "entry N22=IN_CALL ignored: system phone not in call (stale N22?)")
                }
                inCall
            }
            else -> false
        }
    }

    /**
     * Up to 10 attempts at 2000 ms spacing, spanning about 20 s. The loop stops early once the
     * session is ready or the entry flag is cleared.
     */
    internal fun startEntrySnapshotRetry() {
        entrySnapshotRetryJob?.cancel()
        entrySnapshotRetryJob = scope.launch {
            repeat(ENTRY_SNAPSHOT_MAX_RETRY) {
                if (sessionReady || !entryPipelineReadyForBfExtN1) return@launch
                applyEntrySnapshotOnce()
                delay(ENTRY_SNAPSHOT_RETRY_DELAY_MS)
            }
        }
    }

    /**
     * If the phone is already OFFHOOK at start, recording starts at once. After that, each 400 ms
     * poll acts only on edges. Example: IDLE, RINGING, OFFHOOK starts on the third sample; OFFHOOK
     * then IDLE ends the session. RINGING then IDLE also calls the end handler, which ignores it
     * when there is no session.
     */
    internal fun startSystemPhoneEndMonitor() {
        systemPhoneEndPollJob?.cancel()
        systemPhonePreviousPhase = PhoneCallUtils.getCallState(Utils.getApp())
        if (entryPipelineReadyForBfExtN1 && !sessionReady && systemPhonePreviousPhase == PhoneCallState.OFFHOOK) {
            tryAutoStartRecordingForConnectedCall("system_phone_initial_offhook")
        }
        systemPhoneEndPollJob = scope.launch {
            while (isActive) {
                delay(SYSTEM_PHONE_POLL_MS)
                val phase = PhoneCallUtils.getCallState(Utils.getApp())
                val previous = systemPhonePreviousPhase
                systemPhonePreviousPhase = phase
                if (phase == PhoneCallState.OFFHOOK && previous != PhoneCallState.OFFHOOK) {
                    tryAutoStartRecordingForConnectedCall("system_phone_offhook")
                } else if (phase == PhoneCallState.IDLE && previous != PhoneCallState.IDLE) {
                    handleCallRecordingSessionEnd("system_phone_idle")
                }
            }
        }
    }

    /**
     * The previous phase goes back to IDLE, so the next monitor start samples the phase again.
     */
    private fun stopSystemPhoneEndMonitor() {
        systemPhoneEndPollJob?.cancel()
        systemPhoneEndPollJob = null
        systemPhonePreviousPhase = PhoneCallState.IDLE
    }

    /**
     * All four gates must pass: entry ready, system phone in a call, recorder neither recording
     * nor paused, then start and mark ready.
     */
    internal fun tryAutoStartRecordingForConnectedCall(reason: String) {
        if (!entryPipelineReadyForBfExtN1) return
        if (!isSystemPhoneInCallForRecording()) return
        if (!shouldAutoStartRecordingForCallState()) return
        StarrySky.startRecording()
        markSessionReady(reason)
    }

    /**
     * If the call page is already on top, the pending flag is only cleared. If no session is
     * active, the flag stays set for a later attempt. Otherwise the page is launched from the top
     * activity, or from the application context when there is none.
     */
    internal fun tryLaunchPendingUiOnForeground() {
        if (!pendingLaunchUiOnForeground) return
        if (isOnlineCallRecordingActivityForeground()) {
            pendingLaunchUiOnForeground = false
            return
        }
        if (!isCallRecordingSessionActive()) return
        pendingLaunchUiOnForeground = false
        Log.i(TAG, "tryLaunchPendingUiOnForeground: launch OnlineCallRecordingActivity from=$lastFrom")
        scope.launch {
            launchCallRecordingUi(ActivityUtils.getTopActivity() ?: Utils.getApp(), lastFrom)
        }
    }

    private fun unregisterBfExtForeverIfNeeded() {
        if (!bfExtForeverRegistered) return
        IDeviceManager.get().onRemoveInstructionInfoObserver(EarphoneID.GET_BF_EXT_00, bfExtSlot00ForeverObserver)
        bfExtForeverRegistered = false
    }

    /**
     * Every state change above ends here, so the snapshot always reflects the latest fields.
     */
    private fun updateSnapshot() {
        _snapshot.value = buildSnapshot()
    }

    /**
     * A deferred end is consumed once, in a launched coroutine, as soon as the callback is
     * attached.
     */
    fun attachUi(
        onEndCall: () -> Unit,
    ) {
        onEndCallFromBfExtOnUi = onEndCall
        if (pendingEndCallForForegroundUi) {
            pendingEndCallForForegroundUi = false
            scope.launch { onEndCall() }
        }
    }

    /**
     * Fire-and-forget; callers that need teardown finished use cleanupSessionAndAwait.
     */
    fun cleanupSession(endEventType: String = "stop") {
        scope.launch { cleanupSessionAndAwait(endEventType) }
    }

    /**
     * The full path resets the flags, stops the poll, resets the key edge, stops the recorder and
     * sends the end event. It then recovers the audio route on IO and only after that marks
     * cleanup done and starts the route guard. The short path only resets the flags.
     */
    suspend fun cleanupSessionAndAwait(endEventType: String = "stop") {
        cleanupMutex.withLock {
            if (headsetCleanupCompleted) {
                Log.i(TAG, "cleanupSessionAndAwait idempotent skip endEventType=$endEventType")
                resetSessionFlagsOnly()
                return
            }
            resetSessionFlagsOnly()
            stopSystemPhoneEndMonitor()
            AiCallRecordingKeyNotifyEdge.reset()
            StarrySky.stopRecording()
            StarrySky.sendEndEvent(endEventType)
            withContext(Dispatchers.IO) {
                HeadsetAudioRouteRecovery.recoverForLocalMediaPlayback(Utils.getApp())
            }
            headsetCleanupCompleted = true
            updateSnapshot()
            HeadsetRouteGuard.startRecovery(Utils.getApp().applicationContext)
        }
    }

    /**
     * Once detached, ends are deferred when the call page is on top, or go to stopAndSave
     * otherwise.
     */
    fun detachUi() {
        onEndCallFromBfExtOnUi = null
    }

    /**
     * A null owner keeps the previously stored reference. The launched block registers the
     * observer, runs the pipeline and then retries the pending UI launch, in that order.
     */
    fun ensureSessionStarted(owner: LifecycleOwner? = null) {
        if (owner != null) {
            sessionLifecycleOwnerRef = WeakReference(owner)
        }
        scope.launch {
            registerBfExtForeverIfNeeded()
            runEntryPipelineIfNeeded()
            maybeLaunchPendingUiIfForeground()
        }
    }

    /**
     * Stricter than isCallRecordingSessionActive: a running pipeline does not count, and without
     * recording or pause both session flags must be set.
     */
    fun isActiveForUiTakeover(): Boolean {
        val recordState = StarrySky.getRecordState()
        if (StarrySky.getSceneType() != SceneType.CallRecording) return false
        if (recordState == RecorderState.RECORDING || recordState == RecorderState.PAUSE) return true
        return sessionReady && entryPipelineReadyForBfExtN1
    }

    /** 会话清理是否已完成。 */
    fun isHeadsetCleanupCompleted(): Boolean = headsetCleanupCompleted

    /**
     * Read and cleared by the next stopAndSave, which then cleans up without saving;
     * markSessionReady and onPreemptedByOtherCaptureScene also clear it.
     */
    fun markUiCallEndSaveSubmitted() {
        uiCallEndSaveSubmitted.set(true)
    }

    fun onHeadsetCallRecordingStopInstruction(actionType: Int) {
        handleCallRecordingSessionEnd("headset_key_n0:$actionType")
    }

    /**
     * Does nothing when no session flag is set. Otherwise it clears flags, jobs and pending work,
     * but it does not stop the recorder, send an end event or change headsetCleanupCompleted.
     */
    fun onPreemptedByOtherCaptureScene() {
        if (!sessionReady && !entryPipelineReadyForBfExtN1 && !entryPipelineRunning) return
        Log.i(
            TAG,
            "onPreemptedByOtherCaptureScene reset flags sessionReady=$sessionReady entryReady=$entryPipelineReadyForBfExtN1 recordState=${StarrySky.getRecordState()}"
        )
        entrySnapshotRetryJob?.cancel()
        entrySnapshotRetryJob = null
        stopSystemPhoneEndMonitor()
        bfExtCallEndDebounce.reset()
        sessionReady = false
        entryPipelineReadyForBfExtN1 = false
        isPaused = false
        latestElapsedMs = 0L
        pendingEndCallForForegroundUi = false
        pendingLaunchUiOnForeground = false
        uiCallEndSaveSubmitted.set(false)
        updateSnapshot()
    }

    /**
     * foreground launches the page now and drops any pending launch. Otherwise noticeUi sets a
     * pending launch for the next return to the foreground. The pipeline starts in either case.
     */
    fun onTrigger(context: Context, trigger: Trigger) {
        Log.i(TAG, "onTrigger from=${trigger.from} noticeUi=${trigger.noticeUi} foreground=${trigger.foreground}")
        // 记录触发源，供页面启动参数使用
        lastFrom = trigger.from
        lastNoticeUi = trigger.noticeUi
        // 新一轮触发：允许再次执行清理（避免沿用上一轮 done=true）
        headsetCleanupCompleted = false
        ensureForegroundLaunchObserver()
        if (trigger.foreground) {
            pendingLaunchUiOnForeground = false
            launchCallRecordingUi(context, trigger.from)
        } else if (trigger.noticeUi) {
            pendingLaunchUiOnForeground = true
        }
        ensureSessionStarted()
    }

    /**
     * Removes the bf_ext observer first, so no late N1 report acts during the asynchronous
     * "destroy" cleanup.
     */
    fun release() {
        unregisterBfExtForeverIfNeeded()
        sessionLifecycleOwnerRef = null
        cleanupSession("destroy")
    }

    /**
     * A call-end save already submitted by the UI only triggers cleanup. Otherwise cleanup is
     * launched without being awaited, temp transcript text is merged, and an empty result ends the
     * note without saving. Any remaining text is sent as a save request with the cached
     * transcription language.
     */
    suspend fun stopAndSave(reason: String) {
        val recordState = StarrySky.getRecordState()
        Log.i(
            TAG,
            "stopAndSave reason=$reason state=$recordState sessionReady=$sessionReady",
        )

        if (uiCallEndSaveSubmitted.compareAndSet(true, false)) {
            Log.i(
                TAG,
                "stopAndSave: UI already submitted call-end save; cleanupSession only reason=$reason",
            )
            cleanupSession("stop")
            return
        }

        cleanupSession("stop")
        val noteVm = StarrySky.getNoteVm()
        if (noteVm == null) {
            Log.i(TAG, "stopAndSave: noteVm null after cleanup reason=$reason")
            return
        }

        commitUnconfirmedCallRecordingTranscript(noteVm)

        if (!hasPersistableCallRecordingTranscript(noteVm)) {
            noteVm.setSave(NoteInoState.NoteInfoEnd)
            Log.i(TAG, "stopAndSave ignored: no transcript after merge reason=$reason")
            return
        }

        val language = ServiceHub.cacheInterface.getSetAudioTranscription()
        NoteSaveRequest().input(
            CallRecordingSaveEvent(2, noteVm, language),
        )
    }

}
