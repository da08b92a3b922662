/*
 * Starts voice translation for the simultaneous interpretation scene. The foreground service is
 * started first, an active phone call aborts with a tip, and recording begins only when
 * startRecording is true, as when the rights dialog resumes a paused session.
 */
package app.translation2

import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity
import app.beauty.PhoneCallUtils
import app.recording2.ForegroundServiceLauncher

internal suspend fun VoiceTranslationActivity.startVoiceTranslationJob(startRecording: Boolean) {
    ForegroundServiceLauncher.startForScene(SceneType.SimultaneousInterpretation)
    if (PhoneCallUtils.tipIfInCall(this, true)) return
    startVoiceTranslation(this, haveYouTriedItBefore)
    if (startRecording) StarrySky.startRecording()
}
