package app.words.personal

import com.galtavo.entity.word.WordBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.words.PersonalWordViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope

class WordDeletionTask(
    private val wordList: List<WordBean>,
    private val model: PersonalWordViewModel,
) {
    suspend fun delete() {
        // All ids go out in a single deleteHotWords call.
        val second = ServiceHub.http.words()
            .deleteHotWords(wordList.map { it.id })
        when {
            // On failure the list stays as it is. On success it is loaded again.
            second.isFailure -> {
                Log.e("xxxxxxxx", "sssssssssssss ")
                // A failed deletion is reported on the main thread.
                withContext(Dispatchers.Main) {
                    (DeleteResultCoroutine(second.exceptionOrNull(), null) as suspend CoroutineScope.() -> Unit).invoke(this)
                }
            }
            else -> loadPersonalWords(model)
        }
    }
}
