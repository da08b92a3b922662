package app.chat.translation

import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoLanguageBottomView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TwoLanguageTranslationCoroutine(val view: TwoLanguageBottomView) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Same steps as the recording variant, but it reports state 2.
        StarrySky.startNewRecording()
        withContext(Dispatchers.Main) {
            view.onVoiceRecordingStateChange(2)
            // The outcome is cleared on Main, after the view has been notified.
            StarrySky.outcome = null
        }
    }
}
