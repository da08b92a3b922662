/*
 * Stateless Boolean callback that ignores its argument, so calling it has no effect.
 */
package wuqi.tool.android.sdk

private object StopRecordCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
