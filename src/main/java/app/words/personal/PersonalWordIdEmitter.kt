/*
 * Suspending emit forwards the stored integer to the view model's editStateFlow.
 */
package app.words.personal

import com.galtavo.transaient.ui.words.PersonalWordViewModel

class PersonalWordIdEmitter(
    private val model: PersonalWordViewModel,
    private val value: Int,
) {
    suspend fun emit() {
        model.editStateFlow.emit(value)
    }
}
