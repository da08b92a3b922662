/*
 * Runs the same two steps as StartInterpretationCoroutine: it launches the foreground service for
 * the simultaneous-interpretation scene, then calls startLanguageTranslation with the activity's
 * haveYouTriedItBefore flag.
 */
package app.phonetic

import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationActivity
import app.recording2.ForegroundServiceLauncher

class StartTranslationCoroutine(private val activity: PhoneticTranslationActivity) {
    suspend fun run() {
        ForegroundServiceLauncher.startForScene(SceneType.SimultaneousInterpretation)
        val isChecked = activity.haveYouTriedItBefore
        activity.startLanguageTranslation(activity, isChecked)
    }
}
