package com.galtavo.transaient.ui.call_translation

import android.view.View
import app.beauty.PhoneCallState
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
}
