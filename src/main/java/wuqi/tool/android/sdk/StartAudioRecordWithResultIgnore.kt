/*
 * A result callback that drops every StartRecordResult without reading it.
 */
package wuqi.tool.android.sdk

private object StartAudioRecordWithResultIgnore : (StartRecordResult) -> Unit {
    override fun invoke(result: StartRecordResult) = Unit
}
