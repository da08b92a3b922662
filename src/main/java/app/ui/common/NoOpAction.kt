/*
 * A shared zero-argument callback that does nothing when invoked.
 */
package app.ui.common

object NoOpAction : () -> Unit {
    override fun invoke() {
        // No operation
    }
}
