/*
 * Provides error callbacks that accept a Throwable and do nothing with it; the two shared
 * instances differ only in arity.
 */
package app.payment

class ThrowableIgnoringLambda(
    @JvmField val arity: Int
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Both variants ignore the error.
        when (arity) {
            0 -> {
            }
            else -> {
            }
        }
    }

    companion object {
        @JvmField
        val IGNORE_ERROR = ThrowableIgnoringLambda(0)

        @JvmField
        val IGNORE_FAILURE = ThrowableIgnoringLambda(1)
    }
}
