package app.chat.translation

import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoLanguageBottomView
import app.state.ReadyState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TwoLanguageRecordingCoroutine(val view: TwoLanguageBottomView) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        StarrySky.startNewRecording()
        // The state update runs on Main after recording has started.
        withContext(Dispatchers.Main) {
            // The right side speaks (ReadyState); the translation variant gives the left (IdleState).
            view.request?.playbackState?.value = ReadyState()
        }
    }
}
