/*
 * Clears the model's words, then emits that same empty list on selectionFlow.
 */
package app.words.personal

import com.galtavo.transaient.ui.words.PersonalWordViewModel

class WordsRefreshEmitter(
    private val model: PersonalWordViewModel,
) {
    suspend fun emit() {
        model.words = emptyList()
        model.selectionFlow.emit(model.words)
    }
}
