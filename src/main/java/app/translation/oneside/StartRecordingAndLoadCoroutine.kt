/*
 * Starts a new StarrySky recording in the caller's context, then runs
 * TwoDirectionAlternateSubmitCoroutine for this fragment on the main thread, so the submit step
 * begins only after the recording call returns.
 */
package app.translation.oneside

import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_languageTranslation.one.TwoDirectionTwoButtonFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TwoDirectionTwoButtonFragment.startRecordingAndLoad() {
        StarrySky.startNewRecording()
        withContext(Dispatchers.Main){
            TwoDirectionAlternateSubmitCoroutine(this@startRecordingAndLoad, null).invokeSuspend(Unit)
        }
    }
