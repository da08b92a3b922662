/*
 * Completes a suspended firmware-info request: call logs the outcome for the target's address and
 * hands executor.safeResume either an EarphoneFirmwareSnapshot wrapping the whole
 * EarphoneFirmwareEntity or a failed Result.
 */
package wuqi.tool.android.sdk.aw01

import app.instance.AppLog
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.entity.EarphoneFirmwareEntity
import kotlinx.coroutines.CancellableContinuation
import wuqi.tool.android.sdk.command.UnifiedCommandResult

internal class GetFirmwareInfoCallback(
    private val target: Aw01EarphoneTarget,
    private val executor: Aw01UnifiedCommandExecutor,
    private val continuation: CancellableContinuation<Result<UnifiedCommandResult>>,
) : XFunc1<BluetoothOperateResult<EarphoneFirmwareEntity>> {
    override fun call(result: BluetoothOperateResult<EarphoneFirmwareEntity>?) {
        // A null result fails here with NullPointerException before the log line.
        val res = result!!
        AppLog.log(
            "Aw01UnifiedCmd",
            "earphone getFwInfo cb mac=${target.device.deviceAddress} ok=${res.isSuccess} code=${res.errCode} msg=${res.errMsg}",
        )
        if (res.isSuccess) {
            // A successful result whose resultObj is null or not an EarphoneFirmwareEntity is
            // turned into a failure rather than an empty snapshot.
            val info = res.resultObj as? EarphoneFirmwareEntity
            if (info != null) {
                executor.safeResume(continuation, UnifiedCommandResult.EarphoneFirmwareSnapshot(info))
            } else {
                executor.safeResume(
                    continuation,
                    Result.failure(IllegalStateException("empty EarphoneFirmwareEntity")),
                )
            }
        } else {
            // errMsg is preferred; only when it is null does the message fall back to the code,
            // e.g. "syncGetDeviceFirmwareInfo failed code=4".
            executor.safeResume(
                continuation,
                Result.failure(
                    IllegalStateException(
                        res.errMsg ?: "syncGetDeviceFirmwareInfo failed code=${res.errCode}",
                    ),
                ),
            )
        }
    }
}
