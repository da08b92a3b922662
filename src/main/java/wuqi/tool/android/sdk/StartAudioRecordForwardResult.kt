/*
 * Adapts a StartRecordResult callback into a Boolean callback by forwarding only the started flag.
 */
package wuqi.tool.android.sdk

private class StartAudioRecordForwardResult(
    private val onResult: (Boolean) -> Unit
) : (StartRecordResult) -> Unit {
    override fun invoke(result: StartRecordResult) {
        onResult(result.started)
    }
}
