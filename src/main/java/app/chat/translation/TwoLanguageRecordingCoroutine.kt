package app.chat.translation

import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoLanguageBottomView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TwoLanguageRecordingCoroutine(val view: TwoLanguageBottomView) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        StarrySky.startNewRecording()
        // The view update and outcome reset run on Main after recording has started.
        withContext(Dispatchers.Main) {
            // Reports state 4, where the translation variant reports 2.
            view.onVoiceRecordingStateChange(4)
            StarrySky.outcome = null
        }
    }
}
