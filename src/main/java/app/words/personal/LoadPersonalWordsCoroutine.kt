/*
 * Fetches the word list. On success it stores the list in the view model, emits it and clears
 * loading; otherwise it sets the error state on the main thread.
 */
package app.words.personal

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.words.PersonalWordViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadPersonalWords(viewModel:PersonalWordViewModel) {
    val res= ServiceHub.http.words().requestWordsList()
    if (res.isSuccess) {
        // A success with a null value is treated as an empty list.
        val list = res.getOrNull() ?: emptyList()
        viewModel.words= list
        viewModel.wordsEventsFlow.emit(list)
        viewModel.loadingStateFlow.emit(false)
    } else {
        withContext(Dispatchers.Main) { viewModel.errorStateFlow.emit(true) }
    }
}
