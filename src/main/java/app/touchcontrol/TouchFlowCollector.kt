/*
 * Collects flow values in one of two modes chosen by kind. For kinds 0 and 1, each value is an
 * adaptation state compared with the previous one held in the shared Ref passed as state, and a
 * change refreshes the target activity. Other kinds treat target as an action and state as the
 * downstream collector.
 */
package app.touchcontrol

import app.device.adaptation.AdaptationState
import com.galtavo.transaient.databinding.ActivityHeadsetSetBinding
import com.galtavo.transaient.ui.device.set.control.TouchControlActivity
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Flow collector shared by the touch control screens: kinds 0 and 1 react to changes of the
 * adaptation state, any other kind runs an action for each value before passing it downstream.
 */
class TouchFlowCollector<T>(private val kind: Int, private val state: T, private val target: Any) :
    FlowCollector<T> {

    fun handleState(adaptationState: AdaptationState) {
        when (kind) {
            0 -> {
                val checkV = adaptationState.firmwareVersionCode
                @Suppress("UNCHECKED_CAST")
                val previousVersion = state as Ref.ObjectRef<Int?>
                // A null previous value means this is the first emission, so it only records a
                // baseline: null then 5 records 5, and 5 then 6 reloads.
                if (previousVersion.element != null && previousVersion.element != checkV) {
                    (target as TouchControlActivity).loadTouchControls()
                }
                // Stored after the check so the next emission compares against this value.
                previousVersion.element = checkV
            }

            else -> {
                val saveColor = adaptationState.colorScheme.key
                @Suppress("UNCHECKED_CAST")
                var headerColor = state as Ref.ObjectRef<String?>

                // Same baseline rule as kind 0, applied to the colour scheme key.
                if (headerColor.element != null && headerColor.element != saveColor) {
                    (target as HeadsetSetActivity).apply {
                        // The earbuds' and the case's pictures follow the colour scheme.
                        (binding as ActivityHeadsetSetBinding).itemEarphone.launchRefresh()
                        (binding as ActivityHeadsetSetBinding).itemCab.launchRefresh()
                    }
                }
                headerColor.element = saveColor
            }
        }
    }

    override suspend fun emit(value: T) {
        if (kind == 1 || kind == 0) {
            handleState(value as AdaptationState)
            return
        }

        // For these kinds, state must be a FlowCollector and target a suspending function, or
        // these casts throw.
        val fInFix = state as FlowCollector<T>
        val guardAct = target as (suspend (T) -> Unit)
        guardAct(value)
        // Forwarded only after the action has finished.
        fInFix.emit(value)
    }
}
