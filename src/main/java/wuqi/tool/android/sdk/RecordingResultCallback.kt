/*
 * Adapts a Boolean listener to the StartRecordResult callback type by forwarding only the started
 * flag.
 */
package wuqi.tool.android.sdk

private class RecordingResultCallback(
    private val onResult: (Boolean) -> Unit,
) : (StartRecordResult) -> Unit {
    override fun invoke(p1: StartRecordResult) {
        onResult(p1.started)
    }
}
