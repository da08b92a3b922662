/*
 * Shows an ongoing offline call recording on the headset, counts its elapsed time against a
 * one-hour cap, and ends it when the user confirms a stop, the device reports an interruption or
 * the cap is reached. loadData asks the device for its recording status, and only a confirmed
 * active recording marks the session active and starts the once-per-second timer. Elapsed time
 * comes from a base point on SystemClock.elapsedRealtime, and that base is saved and restored with
 * the instance state so the count survives recreation. Every exit path goes through exitOnce. The
 * first caller to claim it cancels the timer, dismisses the tip, stops the animation and stops the
 * recording, while later callers only finish the page.
 */
package com.galtavo.transaient.ui.transcription.offline


import app.reflect.getStringRes
import android.os.Bundle
import android.os.SystemClock
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.galtavo.string.R.string
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityOfflineCallRecordingBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.dialog.ConfirmMessageDialog
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.protocol.ann.IBackActivity
import com.zenderex.atmosphere.skin.R
import app.insets.ResourceDisplayKt
import app.insets.ViewExtensions.resetRotation
import app.insets.resetRotation
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import com.zenderex.atmosphere.headset.RecordingStartFailed
import kotlinx.coroutines.withContext
import app.loadstate.LoadingDefault
import predicate.TipManager
import app.earphone.state.HeadsetStatus
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class OfflineCallRecordingActivity : BaseDataBindActivity<ActivityOfflineCallRecordingBinding>(ActivityOfflineCallRecordingBinding::inflate), IBackActivity {

    private companion object {
        /**
         * Bundle keys used to carry the timer state through instance-state saving and restoring.
         */
        private const val KEY_ELAPSED_SEC = "OfflineCallRecordingActivity.elapsedSec"
        private const val KEY_TIMER_BASE_ELAPSED_REALTIME_MS =
            "OfflineCallRecordingActivity.timerBaseElapsedRealtimeMs"

        /** Stops the device recording in the application scope, so it outlives this page. */
        fun stopRecordingInBackground() {
            ServiceHub.coroutineScope.launch {
                IDeviceManager.get().stopOfflineCallRecording()
            }
        }
    }

    private val deviceManagerV2 = IDeviceManager.get()
    private var timerJob: Job? = null
    /**
     * Whole seconds recorded so far, restored in onCreate and recomputed from the clock on each
     * timer tick.
     */
    var elapsedSec: Int = 0
    /**
     * The elapsedRealtime value treated as second zero, where 0 means unset so that startTimer
     * derives it from elapsedSec.
     */
    var timerBaseElapsedRealtimeMs: Long = 0L
    /**
     * True only once the device confirms an active recording, and it gates the stop button, the
     * background tip and the failure path.
     */
    private var sessionActive: Boolean = false
    /**
     * Cap of 3600 seconds, which is one hour.
     */
    private val maxDurationSec: Int = 60 * 60
    private var reachedLimit: Boolean = false
    /**
     * Claimed by compareAndSet on each exit path so the teardown and the recording stop run once,
     * whichever path wins.
     */
    private val exitOnce = AtomicBoolean(false)
    override fun onBackEvent() {
        closePageAndReturn()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key yields 0, which startTimer reads as a fresh start.
        val restoredElapsedSec = savedInstanceState?.getInt(KEY_ELAPSED_SEC) ?: 0
        elapsedSec = restoredElapsedSec
        timerBaseElapsedRealtimeMs =
            savedInstanceState?.getLong(KEY_TIMER_BASE_ELAPSED_REALTIME_MS) ?: 0L
    }

    override fun systemBarBackgroundColor(): Int = ResourceDisplayKt.getColor(R.color.colorbgsurface, this)

    override fun onDestroy() {
        timerJob?.cancel()
        timerJob = null
        val lottieView = binding.offlineCallLottie
        lottieView.cancelAnimation()
        lottieView.resetRotation()
        lottieView.removeAllAnimatorListeners()
        lottieView.removeAllUpdateListeners()
        lottieView.removeAllLottieOnCompositionLoadedListener()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_ELAPSED_SEC, elapsedSec)
        outState.putLong(KEY_TIMER_BASE_ELAPSED_REALTIME_MS, timerBaseElapsedRealtimeMs)
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        // When the page leaves the foreground during a live session that is not exiting, a tip
        // keeps the recording visible to the user.
        if (sessionActive && !exitOnce.get()) {
            TipManager.INSTANCE.showCallRecordingTip()
        }
    }

    override fun initView() {
        binding.offlineCallTitleBar.setup()
        
        binding.offlineCallFlipTime.setFlipTimeTextColor(
            ResourceDisplayKt.getColor(R.color.colortextprimary, this)
        )
        // The load-state callback closes the page rather than retrying.
        registerLoadSirByView(binding.offlineCallRoot, null) {
            closePageAndReturn()
        }
        observeHeadsetEvents()
        // Back only finishes the page and does not stop the device recording.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                closePageAndReturn()
            }
        })
    }

    override fun loadData() {
        // The loading state stays on screen until initRecordingState's finally block calls
        // showSuccess.
        showLoading(LoadingDefault.INSTANCE)

        lifecycleScope.launch {
            initRecordingState()
        }
    }

    override fun setListener() {
        super.setListener()
        // Clicks on the page background are deliberately ignored.
        binding.offlineCallRoot.setThrottledClickListener(interval = 200L) { }
        binding.offlineCallStopBtn.setThrottledClickListener(interval = 200L) {
            onStopButtonClick()
        }
    }

    suspend fun initRecordingState() {
        if (isFinishing || exitOnce.get()) return
        try {
            // The headset is not in call recording mode, so sessionActive is still false and the
            // failure path shows a toast and closes.
            if (HeadsetStatus.isInCallRecordingMode().not()) {
                withContext(Dispatchers.Main) {
                    handleRecordingStartFailed(null)
                }
                return
            }
            val snapshot = withContext(Dispatchers.IO) {
                // getOrNull turns a failed query into null, and null is handled below like "not
                // recording".
                deviceManagerV2.queryOfflineCallRecordingStatus().getOrNull()
            }
            withContext(Dispatchers.Main) {
                if (snapshot?.isRecording == true) {
                    sessionActive = true
                    // Paints the restored time at once so the display does not show 00:00 until
                    // the first tick.
                    refreshUiByElapsed(elapsedSec)
                    startTimer()
                } else {
                    handleRecordingStartFailed(null)
                }
            }
        } finally {
            // Runs on every route, early return included, so the loading state is always replaced.
            withContext(Dispatchers.Main) {
                showSuccess()
            }
        }
    }

    private fun observeHeadsetEvents() {
        lifecycleScope.launch {
            // Interruptions may arrive more than once; exitOnce makes every event after the first
            // only close the page.
            // The device reports an interruption as a failed recording event with its reason.
            deviceManagerV2.observeHeadsetAudioVideoEvents().filterIsInstance<RecordingStartFailed>().map { it.reason }.collect { reason ->
                handleRecordingInterrupted(reason)
            }
        }
    }

    private fun onStopButtonClick() {
        if (sessionActive.not() || exitOnce.get()) return
        showStopOfflineCallRecordingConfirmDialog()
    }

    private fun showStopOfflineCallRecordingConfirmDialog() {
        val title = getStringRes(string.offline_call_recording_stop_confirm_title)
        val content = getStringRes(string.offline_call_recording_stop_confirm_subtitle)
        val confirmText = getStringRes(string.stop_recording)
        // A dismissal without confirmation leaves the recording running.
        ConfirmMessageDialog(
            context = this,
            title = title,
            subtitle = content,
            confirmText = confirmText,
            showCancel = true,
            roundedBackground = null,
            cancelText = getStringRes(string.cancel),
            subtitleColor = null,
            onDismiss = { confirmed ->
                if (confirmed) onStopRecordingConfirmed()
            }
        ).show()
    }

    fun onStopRecordingConfirmed() {
        // Another exit path has already claimed the teardown, so only the page is closed.
        if (exitOnce.compareAndSet(false, true).not()) {
            finishPage()
            return
        }
        sessionActive = false
        timerJob?.cancel()
        timerJob = null
        TipManager.INSTANCE.dismissCallRecordingTip()
        binding.offlineCallLottie.cancelAnimation()
        // The stop runs in the application scope because finishing the page cancels
        // lifecycleScope.
        stopRecordingInBackground()
        finishPage()
    }

    fun startTimer() {
        timerJob?.cancel()
        timerJob = lifecycleScope.launch {
            // For example, with elapsedSec restored as 125 and elapsedRealtime at 1,000,000 ms,
            // the base becomes 875,000 ms and the next tick computes 125 again.
            if (timerBaseElapsedRealtimeMs == 0L) {
                timerBaseElapsedRealtimeMs = SystemClock.elapsedRealtime() - elapsedSec * 1000L
            }
            while (isActive) {
                // Derived from the clock rather than incremented, so late delays or a paused
                // coroutine do not make the count drift.
                elapsedSec = ((SystemClock.elapsedRealtime() - timerBaseElapsedRealtimeMs) / 1000L).toInt()
                refreshUiByElapsed(elapsedSec)
                // At 3600 the display has just shown 60:00, and the limit handling takes over the
                // exit.
                if (elapsedSec >= maxDurationSec) {
                    onReachMaxDuration()
                    break
                }
                delay(1000L)
            }
        }
    }

    suspend fun stopAndFinish(interruptedMessage: String?) {
        // The teardown is already claimed elsewhere, so only the page is closed, on the main
        // thread.
        if (exitOnce.compareAndSet(false, true).not()) {
            withContext(Dispatchers.Main) {
                finishPage()
            }
            return
        }
        try {
            withContext(Dispatchers.Main) {
                sessionActive = false
                timerJob?.cancel()
                timerJob = null
                TipManager.INSTANCE.dismissCallRecordingTip()
                binding.offlineCallLottie.cancelAnimation()
            }
            // A null reason from the device event means no toast.
            if (interruptedMessage != null) {
                withContext(Dispatchers.Main) {
                    showToast(message = interruptedMessage)
                }
            }
            // On this path the stop runs in the caller's lifecycleScope coroutine, so it is
            // awaited before the page finishes.
            withContext(Dispatchers.IO) {
                deviceManagerV2.stopOfflineCallRecording()
            }
        } catch (e: Exception) {
            // A failed stop still closes the page below.
            withContext(Dispatchers.Main) {
                TipManager.INSTANCE.dismissCallRecordingTip()
            }
        } finally {
            withContext(Dispatchers.Main) {
                finishPage()
            }
        }
    }

    suspend fun onReachMaxDuration() {
        // reachedLimit keeps a second arrival from showing another dialog.
        if (reachedLimit) return
        // Another exit already owns the teardown and will finish the page itself.
        if (exitOnce.compareAndSet(false, true).not()) return
        reachedLimit = true
        timerJob?.cancel()
        timerJob = null
        sessionActive = false
        TipManager.INSTANCE.dismissCallRecordingTip()
        stopRecordingInBackground()
        val dialog = ConfirmTipDialog(
            this,
            getStringRes(string.recording_duration_and_save_prompt_9b0881),
            getStringRes(string.offline_call_recording_reach_limit_hint),
            getStringRes(string.i_know_fe0337)
        )
        // The page closes only after the user dismisses the limit dialog.
        dialog.setOnDismissListener {
            finishPage()
        }
        dialog.show()
    }

    private fun closePageAndReturn() {
        finishPage()
    }

    fun finishPage() {
        // Avoids calling finish again when several exit paths reach this point.
        if (isFinishing.not() && isDestroyed.not()) {
            finish()
        }
    }

    private fun handleRecordingInterrupted(reason: String?) {
        lifecycleScope.launch {
            // Runs in its own coroutine so the event collector is not held up by the stop.
            stopAndFinish(reason)
        }
    }

    suspend fun handleRecordingStartFailed(reason: String?) {
        val message = getStringRes(string.offline_call_recording_interrupted_start_failed)
        // A failure during an active session takes the full stop path with the generic message,
        // and the given reason is dropped.
        if (sessionActive) {
            stopAndFinish(message)
            return
        }
        if (exitOnce.compareAndSet(false, true)) {
            // With a reason of "busy", the toast reads the message followed by " (busy)".
            val display = if (reason.isNullOrBlank().not()) "$message ($reason)" else message
            showToast(message = display)
            finishPage()
        }
    }

    fun refreshUiByElapsed(sec: Int) {
        // For example, 754 seconds shows 12:34, and the remaining time is 3600 − 754 = 2846
        // seconds, which floors to 47 minutes.
        val m = sec / 60
        val s = sec % 60
        binding.offlineCallFlipTime.setTime(String.format(Locale.getDefault(), "%02d:%02d", m, s))
        val remainSeconds = (maxDurationSec - sec).coerceAtLeast(0)
        val remainMinutes = remainSeconds / 60
        binding.offlineCallRemainingTime.text = getString(string.offline_call_recording_remaining_minutes, remainMinutes)
    }
}
