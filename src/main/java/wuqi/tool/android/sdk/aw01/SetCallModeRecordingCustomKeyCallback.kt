/*
 * Completes a suspended call-mode recording custom-key update: on success it resumes the
 * continuation with a CallModeRecordingCustomKeySnapshot, on failure with a failed Result, and
 * unlike the other callbacks here it writes no log line.
 */
package wuqi.tool.android.sdk.aw01

import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallModeRecordingCustomKeyPackInfo
import kotlinx.coroutines.CancellableContinuation
import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand
import wuqi.tool.android.sdk.command.UnifiedCommandResult

internal class SetCallModeRecordingCustomKeyCallback(
    private val command: HeadsetBluetoothCommand,
    private val executor: Aw01UnifiedCommandExecutor,
    private val continuation: CancellableContinuation<Result<UnifiedCommandResult>>,
) : XFunc1<BluetoothOperateResult<EarphoneCallModeRecordingCustomKeyPackInfo>?> {
    override fun call(result: BluetoothOperateResult<EarphoneCallModeRecordingCustomKeyPackInfo>?) {
        // Throws NullPointerException when result is null.
        val res = result!!
        if (res.isSuccess) {
            // When the reply carries no pack of this type, the info sent with the command is
            // echoed back; command must then be a SetCallModeRecordingCustomKey or the cast throws
            // ClassCastException.
            val info = res.resultObj as? EarphoneCallModeRecordingCustomKeyPackInfo
                ?: (command as HeadsetBluetoothCommand.SetCallModeRecordingCustomKey).info
            executor.safeResume(
                continuation,
                UnifiedCommandResult.CallModeRecordingCustomKeySnapshot(info),
            )
        } else {
            executor.safeResume(
                continuation,
                Result.failure(IllegalStateException(res.errMsg ?: "syncSetCallModeRecordingCustomKey failed code=${res.errCode}")),
            )
        }
    }
}
