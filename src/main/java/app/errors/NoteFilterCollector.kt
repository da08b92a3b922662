package app.errors

import app.device.adaptation.AdaptationManager
import com.galtavo.transaient.ui.main.note.NoteFragment
import kotlinx.coroutines.CoroutineScope
import android.view.View
import app.device.adaptation.AdaptationState

class NoteFilterCollector(val fragment: NoteFragment) : suspend (CoroutineScope) -> Unit {

    // The shared flow never completes, so this suspends until the scope is cancelled.
    override suspend fun invoke(scope: CoroutineScope) {
        AdaptationManager.sharedStateFlow.collect {
            // The call tab and the earphone storage entry follow the connected device's
            // capability, the one that onHiddenChanged reads for the entry.
            val config = (it as AdaptationState).config
            fragment.binding.noteTabView.setCallTabVisible(config.hasAncCapability())
            fragment.binding.noteDownloadEntry.visibility = if (config.hasAncCapability()) View.VISIBLE else View.GONE
        }
    }
}
