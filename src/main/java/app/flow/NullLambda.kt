/*
 * Zero-argument function that returns null on every call.
 */
package app.flow

internal object NullLambda : Function0<Any?> {
    public override fun invoke(): Any? = null
}
