/*
 * No-op callback; the arity argument is accepted but never stored or used.
 */
package chat.note

internal class UnitAction(arity: Int) : Function0<Unit> {
    companion object {
        val ArityZero = UnitAction(0)
        val ArityOne = UnitAction(1)
    }

    override fun invoke() {}
}
