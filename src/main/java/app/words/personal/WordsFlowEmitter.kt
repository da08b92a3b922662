/*
 * The suspending emit publishes the stored WordsCollector on the view model's wordsEvents.
 */
package app.words.personal

import app.words.collector.WordsCollector
import com.galtavo.transaient.ui.words.PersonalWordViewModel

class WordsFlowEmitter(
    private val model: PersonalWordViewModel,
    private val collector: WordsCollector,
) {
    suspend fun emit() {
        model.wordsEvents.emit(collector)
    }
}
