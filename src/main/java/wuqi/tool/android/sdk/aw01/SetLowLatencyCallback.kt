/*
 * Completes a suspended low-latency update: call logs the requested open flag with the outcome,
 * then resumes the continuation through executor.safeResume with a LowLatencySnapshot of the value
 * the earphone reports, or with a failed Result.
 */
package wuqi.tool.android.sdk.aw01

import app.instance.AppLog
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneLowLatencyPackInfo
import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand
import kotlinx.coroutines.CancellableContinuation
import wuqi.tool.android.sdk.command.UnifiedCommandResult

internal class SetLowLatencyCallback(
    private val target: Aw01EarphoneTarget,
    private val command: HeadsetBluetoothCommand,
    private val executor: Aw01UnifiedCommandExecutor,
    private val continuation: CancellableContinuation<Result<UnifiedCommandResult>>,
) : XFunc1<BluetoothOperateResult<EarphoneLowLatencyPackInfo>?> {
    override fun call(result: BluetoothOperateResult<EarphoneLowLatencyPackInfo>?) {
        // A null result throws NullPointerException.
        val res = result!!
        // command must be a SetLowLatency, since otherwise the cast in the message throws
        // ClassCastException before any resume.
        AppLog.log(
            "Aw01UnifiedCmd",
            "earphone setLowLatency cb mac=${target.device.deviceAddress} open=${(command as HeadsetBluetoothCommand.SetLowLatency).open} ok=${res.isSuccess} code=${res.errCode} msg=${res.errMsg}",
        )
        if (res.isSuccess) {
            val info = res.resultObj as? EarphoneLowLatencyPackInfo
            if (info != null) {
                // The snapshot reflects the reply's value, not the requested open flag.
                executor.safeResume(continuation, UnifiedCommandResult.LowLatencySnapshot(info.value))
            } else {
                executor.safeResume(
                    continuation,
                    Result.failure(IllegalStateException("empty EarphoneLowLatencyPackInfo after set")),
                )
            }
        } else {
            // With errMsg null and errCode 1 the message is "syncSetEarphoneLowLatency failed
            // code=1".
            executor.safeResume(
                continuation,
                Result.failure(IllegalStateException(res.errMsg ?: "syncSetEarphoneLowLatency failed code=${res.errCode}")),
            )
        }
    }
}
