/*
 * Collects loadingStateFlow while the activity is at least CREATED and passes each value to
 * showWordsList. Collection stops when the activity drops below that state and restarts when it
 * reaches it again.
 */
package app.words.personal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.galtavo.transaient.ui.words.PersonalWordsActivity

suspend fun PersonalWordsActivity.observeWordsList() {
    mPersonalWordViewModel.loadingStateFlow.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED).collect {
        showWordsList(it)
    }
}
