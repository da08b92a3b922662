/*
 * Asks the fragment's languageSource for the languages of the RecordingTranscription scene and
 * puts them in the adapter. It then runs LanguageTabNotifyCoroutine on the main dispatcher.
 */
package app.audio

import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ui.main_audio.dialog.page.LanguageTabFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the languages of the recording transcription scene into LanguageTabFragment's adapter
class LoadSceneTypesCoroutine(
    private val fragment: LanguageTabFragment
) {
    suspend fun load() {
        val sceneTypeCode = SceneType.RecordingTranscription.code
        // The returned list goes to setItems as it is, with no null handling or filtering here.
        val langList = fragment.languageSource.fetchLanguages(sceneTypeCode)
        fragment.adapter.setItems(langList)

        withContext(Dispatchers.Main, LanguageTabNotifyCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit)
    }
}
