/*
 * A shared, do-nothing callback that takes an Applier, a SlotWriter and a RememberManager.
 */
package core

import androidx.compose.runtime.Applier
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.SlotWriter
import kotlin.jvm.internal.Lambda

internal class ApplierLambda(arity: Int) : Lambda<Unit>(arity),
    Function3<Applier<*>, SlotWriter, RememberManager, Unit> {
    override fun invoke(
        applier: Applier<*>,
        slotWriter: SlotWriter,
        rememberManager: RememberManager
    ) {
        // 空操作
    }

    companion object {
        /**
         * Arity 3 matches the Function3 signature.
         */
        val instance = ApplierLambda(3)
    }
}
