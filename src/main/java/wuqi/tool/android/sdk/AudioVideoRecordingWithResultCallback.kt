/*
 * Stateless singleton that receives a StartRecordResult and does nothing with it.
 */
package wuqi.tool.android.sdk

private object AudioVideoRecordingWithResultCallback : (StartRecordResult) -> Unit {
    override fun invoke(p1: StartRecordResult) {}
}
