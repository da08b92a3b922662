/*
 * Suspends on startRecordingSuspend with the given scene and transport, then hands its result to
 * onResult; if that call throws, onResult is never reached.
 */
package wuqi.tool.android.sdk

private suspend fun RecordApi.runStartRecordingWithResult(
    scene: RecordScene,
    transport: WuQiDeviceSession.Transport,
    onResult: (StartRecordResult) -> Unit,
) {
    onResult(startRecordingSuspend(scene, transport))
}
