package app.errors

import com.galtavo.transaient.ui.main.note.NoteFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class NoteLifecycleCollector(val fragment: NoteFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Throws IllegalStateException when the fragment has no view, so this must run after view
        // creation.
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        // The adaptation state is followed while the view is at least started.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            NoteFilterCollector(fragment).invoke(this)
        }
    }
}
