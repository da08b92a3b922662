/*
 * A callback that does nothing, for places that require a () -> Unit action but need no behaviour.
 */
package app.elnezo.home

object NoOpAction :
    () -> Unit {
    override fun invoke() {
    }
}
