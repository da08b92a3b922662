/*
 * A Boolean start callback that discards whether recording actually started.
 */
package wuqi.tool.android.sdk

private object StartAudioRecordIgnoreResult : (Boolean) -> Unit {
    override fun invoke(started: Boolean) {
        // 忽略结果
    }
}
