/*
 * Shared no-op function object; invoking it just returns Unit.
 */
package aihistory

internal object UnitProvider : () -> Unit {
    override fun invoke() = Unit
}
