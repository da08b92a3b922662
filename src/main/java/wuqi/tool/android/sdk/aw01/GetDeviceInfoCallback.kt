/*
 * Completes a suspended earphone device-info request: the Bluetooth layer calls call with the
 * operation result, which is logged and then turned into either a snapshot built by
 * executor.snapshotOf or a failed Result, and handed with the shared continuation to
 * executor.safeResume.
 */
package wuqi.tool.android.sdk.aw01

import app.instance.AppLog
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import kotlinx.coroutines.CancellableContinuation
import wuqi.tool.android.sdk.command.UnifiedCommandResult

internal class GetDeviceInfoCallback(
    private val target: Aw01EarphoneTarget,
    private val executor: Aw01UnifiedCommandExecutor,
    private val continuation: CancellableContinuation<Result<UnifiedCommandResult>>,
) : XFunc1<BluetoothOperateResult<EarphoneDeviceInfoPackInfo>?> {
    override fun call(result: BluetoothOperateResult<EarphoneDeviceInfoPackInfo>?) {
        // A null result throws NullPointerException here, before anything is logged or resumed.
        val res = result!!
        AppLog.log(
            "Aw01UnifiedCmd",
            "earphone getDeviceInfo cb mac=${target.device.deviceAddress} ok=${res.isSuccess} code=${res.errCode} msg=${res.errMsg}",
        )
        if (res.isSuccess) {
            // The safe cast yields null when resultObj is missing or of another type, so a success
            // without a payload becomes a failure.
            val info = res.resultObj as? EarphoneDeviceInfoPackInfo
            if (info != null) {
                executor.safeResume(continuation, executor.snapshotOf(info))
            } else {
                executor.safeResume(
                    continuation,
                    Result.failure(IllegalStateException("empty EarphoneDeviceInfoPackInfo")),
                )
            }
        } else {
            // errMsg is used when present; with errMsg null and errCode 5 the message is
            // "syncGetDeviceInfo failed code=5".
            executor.safeResume(
                continuation,
                Result.failure(IllegalStateException(res.errMsg ?: "syncGetDeviceInfo failed code=${res.errCode}")),
            )
        }
    }
}
