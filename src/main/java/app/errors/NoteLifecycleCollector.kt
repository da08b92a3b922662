package app.errors

import com.galtavo.transaient.ui.main.note.NoteFragment
import kotlinx.coroutines.CoroutineScope

class NoteLifecycleCollector(val fragment: NoteFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Throws IllegalStateException when the fragment has no view, so this must run after view
        // creation.
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        kotlin.jvm.internal.j_2.x(
            viewLifecycleOwner,
            NoteFilterCollector(fragment)
        )
    }
}
