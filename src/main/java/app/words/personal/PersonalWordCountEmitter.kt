/*
 * Publishes the stored integer on the view model's errorFlow each time the suspending emit runs.
 */
package app.words.personal

import com.galtavo.transaient.ui.words.PersonalWordViewModel

class PersonalWordCountEmitter(
    private val model: PersonalWordViewModel,
    private val value: Int,
) {
    suspend fun emit() {
        model.errorFlow.emit(value)
    }
}
