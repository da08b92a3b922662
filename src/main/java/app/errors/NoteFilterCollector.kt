package app.errors

import app.device.adaptation.AdaptationManager
import com.galtavo.transaient.ui.main.note.NoteFragment
import kotlinx.coroutines.CoroutineScope
import unnamed.StateCollector

class NoteFilterCollector(val fragment: NoteFragment) : suspend (CoroutineScope) -> Unit {

    // The shared flow never completes, so this suspends until the scope is cancelled.
    override suspend fun invoke(scope: CoroutineScope) {
        // Each state the flow emits goes to a StateCollector for this fragment, created with kind
        // 3.
        AdaptationManager.sharedStateFlow.collect(StateCollector(fragment, 3))
    }
}
