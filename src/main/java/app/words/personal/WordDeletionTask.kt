package app.words.personal

import com.galtavo.entity.word.WordBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.words.PersonalWordViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WordDeletionTask(
    private val wordList: List<WordBean>,
    private val model: PersonalWordViewModel,
) {
    suspend fun delete() {
        // All ids go out in a single deleteHotWords call.
        val second = ServiceHub.instance.words()
            .deleteHotWords(wordList.map { it.id })
        when {
            // On failure nothing reaches loadingFlow. On success the whole deleted list is
            // emitted.
            second.isFailure -> {
                Log.e("xxxxxxxx", "sssssssssssss ")
                // A failed deletion is reported on the main thread.
                withContext(Dispatchers.Main) {
                    DeleteResultCoroutine(second).handle()
                }
            }
            else -> model.loadingFlow.emit(wordList)
        }
    }
}
