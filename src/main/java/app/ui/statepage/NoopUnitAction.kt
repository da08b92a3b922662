/*
 * A () -> Unit that does nothing when invoked. All four shared instances behave the same, whatever
 * number they were built with.
 */
package app.ui.statepage

internal class NoopUnitAction(kind: Int) : () -> Unit {
    override fun invoke(): Unit = Unit

    companion object {
        @JvmField
        val noopAction0 = NoopUnitAction(0)

        @JvmField
        val noopAction1 = NoopUnitAction(1)

        @JvmField
        val noopAction2 = NoopUnitAction(2)

        @JvmField
        val noopAction3 = NoopUnitAction(3)
    }
}
