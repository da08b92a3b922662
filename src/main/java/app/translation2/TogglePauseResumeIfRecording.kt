/*
 * A function object that toggles pause or resume on the activity, but only when its session is
 * ready, no toggle is already in flight, and the recorder reports RECORDING or PAUSE. Otherwise
 * invoking it does nothing.
 */
package app.translation2

import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

/** 录制中或已暂停时，调用 [AudioVideoTranslationActivity.togglePauseResume] 切换暂停/继续。 */
class TogglePauseResumeIfRecording(private val activity: AudioVideoTranslationActivity) : () -> Unit {
    override fun invoke() {
        if (!activity.sessionReady || activity.pauseResumeInFlight) return
        val st = StarrySky.getRecordState()
        if (st == RecorderState.RECORDING || st == RecorderState.PAUSE) {
            activity.togglePauseResume()
        }
    }
}
