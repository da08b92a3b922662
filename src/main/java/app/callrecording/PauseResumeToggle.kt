/*
 * Toggles pause or resume for the call recording when the activity allows it.
 */
package app.callrecording

import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity

internal class PauseResumeToggle(
    private val activity: OnlineCallRecordingActivity,
) : () -> Unit {
    override fun invoke() {
        // Taps are ignored until the session is ready and while a toggle is still in flight, so
        // two toggles never overlap.
        if (!activity.sessionReady || activity.pauseResumeInFlight) {
            return
        }
        // Only RECORDING and PAUSE can be toggled; any other state does nothing.
        when (StarrySky.getRecordState()) {
            RecorderState.RECORDING, RecorderState.PAUSE -> activity.togglePauseResume()
            else -> Unit
        }
    }
}
