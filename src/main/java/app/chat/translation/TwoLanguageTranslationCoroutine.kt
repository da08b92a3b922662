/*
 * Starts a new recording through StarrySky, then sets the bottom view's playback state to
 * IdleState. The state is written only after startNewRecording returns.
 */
package app.chat.translation

import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoLanguageBottomView
import app.state.IdleState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TwoLanguageTranslationCoroutine(val view: TwoLanguageBottomView) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Same steps as the recording variant, but the left side speaks.
        StarrySky.startNewRecording()
        // The write runs on the Main dispatcher whatever dispatcher called invoke; a null request
        // or playbackState skips it.
        withContext(Dispatchers.Main) {
            view.request?.playbackState?.value = IdleState()
        }
    }
}
