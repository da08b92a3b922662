package app.touchcontrol

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.device.adaptation.AdaptationManager
import com.galtavo.transaient.ui.device.set.control.TouchControlActivity
import kotlin.jvm.internal.Ref

/**
 * Collects the shared adaptation state for the activity and reloads the touch controls
 * whenever the reported version code changes.
 */
internal suspend fun touchStateLauncher(safeActions: TouchControlActivity) {
    // Collection stops below STARTED and starts again on return.
    safeActions.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // A fresh ref on each restart means the first value after returning only records the
        // version.
        val adaptationSink = Ref.ObjectRef<Int?>()
        AdaptationManager.sharedStateFlow.collect(
            TouchFlowCollector(
                0,
                adaptationSink,
                safeActions
            )
        )
    }
}
