/*
 * A no-op () -> Unit singleton, for callers that need an action where nothing should run.
 */
package app.fenmelin

/** 空实现 */
object EmptyAction : () -> Unit {
    override fun invoke() {}
}
