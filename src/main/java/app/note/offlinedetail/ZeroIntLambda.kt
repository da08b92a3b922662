/*
 * Gives two shared no-argument functions returning Int; whatever the index, invoke returns 0.
 */
package app.note.offlinedetail

internal class ZeroIntLambda(private val index: Int) : () -> Int {
    override fun invoke(): Int {
        return when (index) {
            1 -> 0 // INSTANCE_ONE
            else -> 0 // INSTANCE_ZERO
        }
    }

    companion object {
        @JvmField val INSTANCE_ZERO = ZeroIntLambda(0)
        @JvmField val INSTANCE_ONE = ZeroIntLambda(1)
    }
}
