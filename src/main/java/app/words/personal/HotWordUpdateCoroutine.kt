/*
 * Saves an edited hot word. The new text is added on the server first, the replaced word is
 * deleted only after the add succeeds, and the list is reloaded at the end.
 */
package app.words.personal

import androidx.lifecycle.viewModelScope
import app.error.RequestHelper
import kotlinx.coroutines.CoroutineScope
import com.galtavo.entity.word.WordBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.words.PersonalWordViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateHotWord(content: String, oldWord: WordBean?, viewModel: PersonalWordViewModel) {
    val result = ServiceHub.http.words().addHotWords(content)
    if (result.isFailure) {
        // A failed add is passed to EditResultCoroutine on the main thread, and the function
        // returns. The old word is therefore kept, and no reload runs.
        withContext(Dispatchers.Main, EditResultCoroutine(result.exceptionOrNull(), null) as suspend CoroutineScope.() -> Unit)
        return
    }
    // The edited word replaces the old one
    if (oldWord != null) {
        val deleteResult = ServiceHub.http.words().deleteHotWords(listOf(oldWord.id))
        if (deleteResult.isFailure) {
            // A failed delete is reported the same way but does not return, so the reload below
            // still runs.
            withContext(Dispatchers.Main, EditResultCoroutine(deleteResult.exceptionOrNull(), null) as suspend CoroutineScope.() -> Unit)
        }
    }
    RequestHelper.launchDefault(viewModel.viewModelScope) { loadPersonalWords(viewModel) }
}
