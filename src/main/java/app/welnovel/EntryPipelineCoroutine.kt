/*
 * Runs the entry sequence of WelnoVelActivity: parallel preparation first, then the page is shown
 * and the entry monitors and settings sync are started. A preparation failure exits the page,
 * while a dead page or a user exit only returns, leaving the monitors unstarted.
 */
package app.welnovel

import androidx.lifecycle.lifecycleScope
import app.insets.showToast
import app.loadstate.EarphoneScene
import app.loadstate.EmptyState
import app.reflect.getStringRes
import com.galtavo.string.R.string
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity
import kotlinx.coroutines.launch

/** Entry pipeline: prepares the session, then shows the page and starts the entry monitors and settings sync. */
internal class EntryPipelineCoroutine(
    private val activity: WelnoVelActivity,
) {
    suspend fun run() {
        val ready = PipelinePrepareCoroutine(activity).run()
        // The failure toast is shown here, and the exit is told not to show one of its own.
        if (!ready) {
            showToast(getStringRes(string.av_translation_prepare_failed))
            activity.exitWelnoVelPageFast(showToast = false)
            return
        }
        // Preparation suspends, so the page may have gone away meanwhile; these checks stop work
        // on a closed page.
        if (!activity.isWelnoVelPageAlive()) {
            return
        }
        if (activity.userExitInProgress || activity.isFinishing) {
            Log.i("WelnoVelActivity", "runEntryPipeline aborted before showSuccess: user exit")
            return
        }
        activity.showSuccess()
        activity.mPageStateView.showEmptyPage(EmptyState("", EarphoneScene.NONE, 5))

        // Set before the monitors start: EntrySnapshotLogger.log returns early until this flag is
        // true.
        activity.entryPipelineReadyForBfExtN1 = true

        activity.startEntrySnapshotRetry()
        activity.registerBfExtForeverIfNeeded()
        activity.registerWelnoVelPlaybackModeForeverIfNeeded()
        activity.startSystemPhoneEndMonitor()

        if (activity.deviceManager.isDebugV2CaptureStub) {
            activity.applyDebugStubWelnoVelSessionStart()
        }

        activity.applyAudioVideoBroadcastSetting()

        // The job is kept on the activity and runs in lifecycleScope, so it is cancelled with the
        // activity's lifecycle.
        activity.entrySettingsSyncJob = activity.lifecycleScope.launch {
            syncMoreSettingsCoroutine(activity)
        }
    }
}
