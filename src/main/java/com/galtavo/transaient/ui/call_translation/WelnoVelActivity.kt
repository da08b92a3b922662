package com.galtavo.transaient.ui.call_translation

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.beauty.PhoneCallUtils
import app.reflect.CompatUtils
import app.tws.BleController
import app.welnovel.EntrySnapshotLogger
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
import kotlinx.coroutines.withTimeoutOrNull
import app.beauty.PhoneCallState
import com.blankj.utilcode.util.FileUtils
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.error.StarrySkyException
import app.loadstate.StatePresenter
import app.welnovel.PendingAutoSaveSuccessTip
import app.welnovel.WelnoVelBindingInflater
import com.galtavo.transaient.databinding.ActivityWelnoVelBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.loading.dialog.LoadingDialog
import loading.LoadingStyle
import kotlinx.coroutines.Job

/**
 * The call translation screen (route call_translation): the session state that its entry
 * pipeline, teardown and save steps in app.welnovel read and write, and the page's own helpers.
 * The session's recorder steps come with the recording client.
 */
class WelnoVelActivity : BaseDataBindActivity<ActivityWelnoVelBinding>(WelnoVelBindingInflater) {

    companion object {
        const val TAG = "WelnoVelActivity"

        /** Consumes a tap on a view that covers the page, so it does not reach the views below. */
        @JvmStatic
        fun ignoreClick(view: View) {
        }
    }

    /** Set once the recorder reports the session running; save and auto-save wait for it. */
    var sessionReady = false

    /** Set once the entry pipeline has shown the page; entry snapshots act only after that. */
    var entryPipelineReadyForBfExtN1 = false

    var entryPipelineRunning = false

    var entryBleReadyErrorShowing = false

    var suppressPageReloadForEarphoneAsrError = false

    /** Set when the user leaves, so a pipeline still running does not show the page again. */
    var userExitInProgress = false

    var callSessionEligibleForBluetoothDisconnectSave = false

    var callEndAutoSaveUxActive = false

    /** Set once a Bluetooth disconnect or call-end auto-save started; later ones are skipped. */
    var bluetoothDisconnectAutoSaveHandled = false

    /** The link was seen up while the session was ready; a drop counts only after that. */
    var twsLinkUpForSession = false

    var systemPhonePreviousPhase: PhoneCallState? = null

    var latestElapsedMs = 0L

    var entrySettingsSyncJob: Job? = null

    var entrySnapshotRetryJob: Job? = null

    var bluetoothDisconnectConfirmJob: Job? = null

    var pendingAutoSaveSuccessTip: PendingAutoSaveSuccessTip? = null

    val mPageStateView = StatePresenter()

    /** The page shows empty until the entry pipeline shows the session. */
    override fun initView() {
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
        if (!isFinishing) {
            finish()
        }
    }

    /** Recording starts on its own only while the recorder is neither recording nor paused. */
    fun shouldAutoStartRecordingForCallState(): Boolean {
        val recordState = StarrySky.getRecordState()
        return recordState != RecorderState.RECORDING && recordState != RecorderState.PAUSE
    }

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
                IDeviceManager.get().getDeviceInfo(false) as EarphoneDeviceInfoPackInfo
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
    suspend fun ensureBackendLongConnection(): Result<Unit> = runCatching {
        withTimeoutOrNull<Unit>(20000L) {
            StarrySky.connectLongConnection()
        } ?: throw StarrySkyException("ensureBackendLongConnection timeout 20000ms")
    }
}
