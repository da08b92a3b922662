/*
 * Records voice quick notes through the StarrySky recorder client and reports progress to two
 * registered lists: RecordStatusCallback receivers get status changes, and IElneZoListener
 * receivers get events such as amplitude, elapsed time, too-short and max-length.
 * startFlashVideoOperate checks the record permission and any ongoing call, resets the per-take
 * state, then recordInit binds the recorder on an IO coroutine and starts or resumes it. Recorder
 * output comes back through onStarryState, which stores the file path and seconds elapsed, updates
 * the status and arms a 60-second timeout. stopFlashVideoOperate tears the recorder down and, if a
 * take was running, saves it unless it is too short. The permission methods forward to a
 * PermissionRequester, and an earphone-state observer stops a take whose source link drops.
 */
package com.galtavo.transaient

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.audio2.ChatPlaybackCoordinator
import app.beauty.PhoneCallUtils
import app.insets.getActivity
import app.insets.showToast
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import app.permission.PermissionResult
import app.reflect.getStringRes
import app.error.launchDefault
import app.error.launchWithContext
import app.tip.TipPresenter
import app.tws.BleController
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.SceneType
import com.galtavo.recorder.RecorderState
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener
import com.hjq.permissions.permission.base.IPermission
import com.zenderex.atmosphere.protocol.ElneZoEvent
import com.zenderex.atmosphere.protocol.IElneZoListener
import com.zenderex.atmosphere.protocol.IElneZoOperate
import com.zenderex.atmosphere.protocol.IFunctionSave
import com.zenderex.atmosphere.protocol.RecordStatus
import com.zenderex.atmosphere.protocol.RecordStatusCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope

/**
 * 闪念语音录制功能
 */
class AiElneZoOperateImpl : IElneZoOperate, DialogResultListener, StarrySkyListener {
    /**
     * Coroutine scope for the start job and the save job; MainScope runs on the main dispatcher
     * unless a launch names another.
     */
    private val cScope by lazy {
        MainScope()
    }
    /**
     * Holds the latest recordInit job, so a pending start can be cancelled by a newer start or by
     * stopFlashVideoOperate.
     */
    private var mStartJob: Job? = null
    /**
     * Set by initPlayer with a ChannelBinding listener; the code here only checks it for null
     * before logging.
     */
    @JvmField internal var mPlayer1: ChatPlaybackCoordinator? = null
    /**
     * Per the observer's comments, 1 means started from the earphones and 2 from the charging
     * case; with any other value a lost link stops nothing.
     */
    private var operateFrom: Int = 0
    /**
     * Filled from the recorder's RecordingFile state and cleared at start and after a save; null
     * or empty at stop is reported as RECORD_SHORT.
     */
    internal var recordFilePath: String? = null
    //录制需要权限
    private val permissionRequester = PermissionRequester()

    /**
     * Both lists reject duplicates on add and are notified in registration order.
     */
    private val statusCallbacks: MutableList<RecordStatusCallback> = ArrayList()
    private val listeners: MutableList<IElneZoListener> = ArrayList()
    /**
     * Updated here through notifyRecordStatusChanged, which decides whether stop saves a take.
     */
    internal var currentStatus: RecordStatus = RecordStatus.IDLE
    internal var pendingPhoneCallInterruptDialog: Boolean = false
    /**
     * -1 means no take has been measured; start sets 0, and elapsed-time updates store whole
     * seconds.
     */
    internal var recordTime: Int = -1 //录制时长

    /**
     * The handler runs on the main looper, so the timeout fires on the UI thread: RECORD_MAX goes
     * out first, then the take is stopped with noticeUi false.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper())
    private val timeoutRunnable = Runnable {
        onElneZoState(ElneZoEvent.RECORD_MAX)
        stopFlashVideoOperate(false)
    }
    /**
     * The last noticeUi passed to start, stop or reset; the recorder's STOP and RECORDING statuses
     * and the earphone observer read it.
     */
    private var noticeUi = true

    init {
        // observeForever must be called on the main thread, hence the switch to the UI thread.
        ThreadUtils.runOnUiThread {
            //初始化蓝牙耳机，数据变化，处理逻辑
            BleController.twsStateLiveData.observeForever { earState ->
                if (currentStatus is RecordStatus.RECORDING && !noticeUi) {
                    when (operateFrom) {
                        // started from the earphones
                        1 -> {
                            if (!earState.hasEarphoneCommandLink()) {
                                stopFlashVideoOperate(noticeUi)
                            }
                        }
                        // started from the charging case
                        2 -> {
                            if (!earState.isCaseBleConnected()) {
                                stopFlashVideoOperate(noticeUi)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A status equal to the current one is dropped, so a recorder STOP arriving after stop has
     * already set STOPPED does not notify callbacks twice.
     */
    private fun notifyRecordStatusChanged(status: RecordStatus) {
        Log.i(TAG, "notifyRecordStatusChanged $status")
        if (currentStatus != status) {
            this.currentStatus = status
            statusCallbacks.forEach {
                it.onRecordStatusChanged(status)
            }
        }
    }

    internal fun onElneZoState(event: ElneZoEvent, arg: Any? = null) {
        listeners.forEach {
            it.onElneZoState(event, arg)
        }
    }

    /**
     * A take counts as short when recordTime is 1 or less but not -1: 0 s or 1 s is short, 2 s is
     * not. Feedback is a toast when noticeUi is false, or a centred tip on the top activity if it
     * is a TipPresenter; RECORD_SHORT is sent in both cases.
     */
    private fun checkRecordShortTime(noticeUi: Boolean): Boolean {
        if (recordTime <= 1 && recordTime != -1) {
            if (!noticeUi) {
                showToast(getStringRes(R.string.speaking_time_is_too_short_54486c))
                if (mPlayer1 != null) {
                    Log.e("AiPlayer", "startTimeoutMp3")
                }
            } else {
                val activity = getActivity(ActivityUtils.getTopActivity())
                if (activity is TipPresenter) {
                    activity.apply {
                        this?.showCenterTip(activity, getStringRes(R.string.recording_time_too_short_5b10ba))
                    }
                }
            }
            onElneZoState(ElneZoEvent.RECORD_SHORT)
            return true
        }
        return false
    }

    /** The playback's end comes back through ChannelBinding mode 0 (ChatPlaybackCoordinator.finishPlayback). */
    private fun initPlayer() {
        // The coordinator is created once and reused.
        if (mPlayer1 == null) {
            mPlayer1 = ChatPlaybackCoordinator()
            mPlayer1?.listener = ChannelBinding(this, 0)
        }
    }

    /**
     * Each permission query and request below forwards unchanged to permissionRequester; only
     * hasRecordPermission fixes the permission to RECORD_AUDIO.
     */
    override fun hasBlePermission(): Boolean {
        return permissionRequester.hasBlePermission()
    }

    /**
     * 请求蓝牙权限
     */
    override suspend fun requestBlePermission(activity: Activity): Boolean {
        return permissionRequester.requestBlePermission(activity)
    }

    override fun hasBleScanPermission(): Boolean {
        return permissionRequester.hasBleScanPermission()
    }

    override fun hasBleLocationPermission(): Boolean {
        return permissionRequester.hasBleLocationPermission()
    }

    override suspend fun requestBleScanPermission(activity: Activity): Boolean {
        return permissionRequester.requestBleScanPermission(activity)
    }

    override fun hasPermission(permission: String): Boolean {
        return permissionRequester.hasPermission(permission)
    }

    override fun hasRecordPermission(): Boolean {
        return permissionRequester.hasPermission(Manifest.permission.RECORD_AUDIO)
    }

    override suspend fun requestNotificationBarMessage(activity: Activity): Boolean {
        return permissionRequester.requestNotificationBarMessage(activity)
    }

    override suspend fun requestScreenCapturePermission(activity: Activity): Intent? {
        return permissionRequester.requestScreenCapturePermission(activity)
    }

    override suspend fun requestTakePicturesPermission(activity: Activity): Boolean {
        return permissionRequester.requestTakePicturesPermission(activity)
    }

    override suspend fun requestReadAudioPermission(activity: Activity): Boolean {
        return permissionRequester.requestReadAudioPermission(activity)
    }

    override suspend fun requestReadMediaImagesPermission(activity: Activity): Boolean {
        return permissionRequester.requestReadMediaImagesPermission(activity)
    }

    override suspend fun requestRecordPermission(activity: Activity): Boolean {
        return permissionRequester.requestRecordPermission(activity)
    }

    override suspend fun requestPermission(
        activity: Activity,
        permission: IPermission,
        mPermissionResult: PermissionResult,
    ): Boolean {
        return permissionRequester.requestPermission(activity, permission, mPermissionResult)
    }

    /**
     * A listener added twice is stored once, so it is not notified twice per event.
     */
    override fun addElneZoListener(listener: IElneZoListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeElneZoListener(listener: IElneZoListener) {
        listeners.remove(listener)
    }

    override fun addElneZoStatusCallback(callback: RecordStatusCallback) {
        if (!statusCallbacks.contains(callback)) {
            statusCallbacks.add(callback)
        }
    }

    override fun removeElneZoStatusCallback(callback: RecordStatusCallback) {
        statusCallbacks.remove(callback)
    }

    /**
     * Cancels any earlier start job so two binds cannot race, then launches the recorder work on
     * IO.
     */
    private fun recordInit() {
        Log.d(TAG, "recordInit")
        mStartJob?.cancel()
        mStartJob = cScope.launchWithContext(context = Dispatchers.IO) {
            // The recorder service is bound for the flash-record scene before it is driven, with no
            // persistent connection: the take is saved as a file and submitted afterwards.
            StarrySky.init(null, SceneType.ElneZo) { it.initPersistentConnection = false }
            StarrySky.also {
                // Registers this object so recorder states reach onStarryState.
                StarrySky.addListener(this@AiElneZoOperateImpl)
                if (!it.isPause()) {
                    // When not paused, a stop comes before the start so a take begins fresh
                    // instead of continuing an old session.
                    StarrySky.stopRecording()
                    StarrySky.startRecording()
                } else {
                    StarrySky.resumeRecording()
                    // A resume re-arms the full 60 s from now, not the time left before the pause.
                    timeoutHandler.removeCallbacks(timeoutRunnable)
                    timeoutHandler.postDelayed(timeoutRunnable, maxRecordDuration)
                }
            }
        }
    }

    /**
     * Lets the top activity save its own state before a take starts, if it implements
     * IFunctionSave.
     */
    private fun saveFunction() {
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity is IFunctionSave) {
            (currentActivity as IFunctionSave).saveFunction()
        }
    }

    /**
     * A short take only resets recordTime to -1; otherwise a missing file is reported as
     * RECORD_SHORT, and an existing file is saved by SaveQuickNoteLambda on the default dispatcher
     * and its path cleared afterwards.
     */
    private fun saveRecord(noticeUi: Boolean) {
        Log.i(TAG, "saveRecord recordTime=$recordTime  noticeUi=$noticeUi")
        if (!checkRecordShortTime(noticeUi)) {
            if (recordFilePath.isNullOrEmpty()) {
                onElneZoState(ElneZoEvent.RECORD_SHORT)
            } else {
                cScope.launchDefault {
                    SaveQuickNoteLambda(this@AiElneZoOperateImpl).invoke(this)
                    recordFilePath = null
                }
            }
        } else {
            recordTime = -1
        }
    }

    override fun onStarryState(state: StarrySkyState) {
        if (state is StarrySkyState.RecordingFile) {
            val file = state.file
            recordFilePath = file
        } else if (state is StarrySkyState.RecordState) {
            val recordState = state.state
            when (recordState) {
                RecorderState.STOP -> {
                    // Every state change cancels the pending timeout; only RECORDING re-arms it.
                    timeoutHandler.removeCallbacks(timeoutRunnable)
                    notifyRecordStatusChanged(RecordStatus.STOPPED(noticeUi))
                }
                RecorderState.PAUSE -> {
                    timeoutHandler.removeCallbacks(timeoutRunnable)
                    notifyRecordStatusChanged(RecordStatus.PAUSED)
                }
                RecorderState.RECORDING -> {
                    timeoutHandler.removeCallbacks(timeoutRunnable)
                    // The 60_000 ms limit counts from the latest RECORDING state, so a new
                    // RECORDING restarts the count.
                    timeoutHandler.postDelayed(timeoutRunnable, maxRecordDuration)
                    notifyRecordStatusChanged(RecordStatus.RECORDING(noticeUi))
                }
                else -> {}
            }
        } else if (state is StarrySkyState.RecordAmplitudeListener) {
            onElneZoState(ElneZoEvent.RECORD_AMPLITUDE, state.max.toFloat())
        } else if (state is StarrySkyState.RecordTimeElapsedInMillis) {
            // Milliseconds are truncated to whole seconds: 1,999 ms gives 1, which counts as
            // short, and 2,000 ms gives 2.
            recordTime = (state.time / 1000).toInt()
            onElneZoState(ElneZoEvent.RECORD_TIME_ELAPSED, state.time)
        }
    }

    /**
     * Reset tears down the recorder like stop, but skips the short-time check and the save.
     */
    override fun resetFlashVideoOperate(noticeUi: Boolean) {
        this.noticeUi = noticeUi
        notifyRecordStatusChanged(RecordStatus.STOPPED(noticeUi))
        timeoutHandler.removeCallbacks(timeoutRunnable)
        StarrySky.stopRecording()
        StarrySky.resetNoteInfoVm()
        StarrySky.reRemove("mivoviaOperateImpl", this@AiElneZoOperateImpl)
        StarrySky.unBindService()
    }

    override fun startFlashVideoOperate(operateFrom: Int, noticeUi: Boolean) {
        this.noticeUi = noticeUi
        this.operateFrom = operateFrom
        Log.i(TAG, "startFlashVideoOperate from=$operateFrom  currentStatus=$currentStatus")
        // Without the record permission and with noticeUi false, only a toast is shown; otherwise
        // the call check runs.
        if (!hasRecordPermission() && !noticeUi) {
            showToast(getStringRes(R.string.no_recording_permission_d74c4a))
            if (mPlayer1 != null) {
                Log.e("AiPlayer", "startNoPermissionMp3")
            }
        } else {
            val activity = ActivityUtils.getTopActivity() ?: Utils.getApp()
            // A true result means a call is in progress and recording is not started; the
            // application context stands in when there is no top activity.
            if (!PhoneCallUtils.tipIfInCall(activity!!, noticeUi)) {
                // An ongoing take is left running.
                if (currentStatus !is RecordStatus.RECORDING) {
                    notifyRecordStatusChanged(RecordStatus.IDLE)
                    // recordTime starts at 0, so a stop before any elapsed-time update still
                    // counts as short: 0 <= 1.
                    recordTime = 0
                    recordFilePath = null
                    saveFunction()
                    recordInit()
                } //else 无需再继续录制
            } //else 电话拦截中
        }
    }

    override fun stopFlashVideoOperate(noticeUi: Boolean) {
        this.noticeUi = noticeUi
        Log.d(TAG, "stopFlashVideoOperate currentStatus=$currentStatus")
        // Read before the recorder stops: its STOP can come back within stopRecording and set STOPPED already.
        val statusAtStop = currentStatus
        // Cancelling the start job keeps an init still pending on IO from starting a recording
        // after this stop.
        mStartJob?.cancel()
        timeoutHandler.removeCallbacks(timeoutRunnable)
        StarrySky.stopRecording()
        StarrySky.resetNoteInfoVm()
        StarrySky.reRemove("mivoviaOperateImpl", this@AiElneZoOperateImpl)
        StarrySky.unBindService()
        // STOPPED or IDLE means no take was running: only short-time feedback is given. For
        // example, a stop right after start finds IDLE and recordTime 0, so RECORD_SHORT is sent
        // and recordTime goes back to -1.
        if (statusAtStop is RecordStatus.STOPPED || statusAtStop is RecordStatus.IDLE) {
            if (checkRecordShortTime(noticeUi)) {
                recordTime = -1
            }
        } else {
            // A running or paused take is marked STOPPED before saveRecord decides between short
            // feedback and saving.
            notifyRecordStatusChanged(RecordStatus.STOPPED(noticeUi))
            saveRecord(noticeUi)
        }
    }

    /**
     * Only a running or paused take is interrupted; the flag is set before the stop, and noticeUi
     * true routes any short-take feedback to the centred tip instead of a toast.
     */
    override fun interruptElneZoForIncomingPhoneCall() {
        when (currentStatus) {
            is RecordStatus.RECORDING,
            is RecordStatus.PAUSED -> {
                pendingPhoneCallInterruptDialog = true
                stopFlashVideoOperate(true)
            }
            else -> {
            }
        }
    }

    companion object {
        private const val TAG = "InstructionService"
        /**
         * Longest take in milliseconds, 60 seconds, used as the timeout delay.
         */
        const val maxRecordDuration = 60_000L
    }
}
