/*
 * Completes a suspended spatial-audio update: call logs the requested modeValue and the outcome,
 * then resumes the continuation through executor.safeResume with a SpatialAudioSnapshot of the
 * value in the reply, or with a failed Result.
 */
package wuqi.tool.android.sdk.aw01

import app.instance.AppLog
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneSpatialAudioPackInfo
import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand
import kotlinx.coroutines.CancellableContinuation
import wuqi.tool.android.sdk.command.UnifiedCommandResult

internal class SetSpatialAudioCallback(
    private val target: Aw01EarphoneTarget,
    private val command: HeadsetBluetoothCommand,
    private val executor: Aw01UnifiedCommandExecutor,
    private val continuation: CancellableContinuation<Result<UnifiedCommandResult>>,
) : XFunc1<BluetoothOperateResult<EarphoneSpatialAudioPackInfo>?> {
    override fun call(result: BluetoothOperateResult<EarphoneSpatialAudioPackInfo>?) {
        // A null result throws NullPointerException before logging.
        val res = result!!
        // Requires command to be a SetSpatialAudio; the cast in the message throws
        // ClassCastException for any other command, so the continuation is not resumed here.
        AppLog.log(
            "Aw01UnifiedCmd",
            "earphone setSpatial cb mac=${target.device.deviceAddress} mode=${(command as HeadsetBluetoothCommand.SetSpatialAudio).modeValue} ok=${res.isSuccess} code=${res.errCode} msg=${res.errMsg}",
        )
        if (res.isSuccess) {
            // A success lacking an EarphoneSpatialAudioPackInfo payload resumes with the "empty
            // ... after set" failure rather than echoing modeValue.
            val info = res.resultObj as? EarphoneSpatialAudioPackInfo
            if (info != null) {
                executor.safeResume(continuation, UnifiedCommandResult.SpatialAudioSnapshot(info.value))
            } else {
                executor.safeResume(
                    continuation,
                    Result.failure(IllegalStateException("empty EarphoneSpatialAudioPackInfo after set")),
                )
            }
        } else {
            // With errMsg null and errCode 6 the message is "syncSetEarphoneSpatialAudioInfo
            // failed code=6".
            executor.safeResume(
                continuation,
                Result.failure(IllegalStateException(res.errMsg ?: "syncSetEarphoneSpatialAudioInfo failed code=${res.errCode}")),
            )
        }
    }
}
