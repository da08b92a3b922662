/*
 * Calls LifecycleScopes.onAccepted when invoked with true and does nothing on false, for every id.
 */
package app.permission

import scopes.LifecycleScopes

class AgreementResultAction(
    private val actionId: Int
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        when (actionId) {
            0 -> { if (p1) LifecycleScopes.onAccepted() }
            else -> { if (p1) LifecycleScopes.onAccepted() }
        }
    }

    companion object {
        /**
         * Shared instances that differ only in id.
         */
        val PRIMARY = AgreementResultAction(0)
        val SECONDARY = AgreementResultAction(1)
    }
}
