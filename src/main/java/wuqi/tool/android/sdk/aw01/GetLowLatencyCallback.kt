/*
 * Completes a suspended low-latency query: call logs the outcome, then resumes the continuation
 * through executor.safeResume with a LowLatencySnapshot of the reported value or with a failed
 * Result.
 */
package wuqi.tool.android.sdk.aw01

import app.instance.AppLog
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneLowLatencyPackInfo
import kotlinx.coroutines.CancellableContinuation
import wuqi.tool.android.sdk.command.UnifiedCommandResult

internal class GetLowLatencyCallback(
    private val target: Aw01EarphoneTarget,
    private val executor: Aw01UnifiedCommandExecutor,
    private val continuation: CancellableContinuation<Result<UnifiedCommandResult>>,
) : XFunc1<BluetoothOperateResult<EarphoneLowLatencyPackInfo>?> {
    override fun call(result: BluetoothOperateResult<EarphoneLowLatencyPackInfo>?) {
        // A null result throws NullPointerException before anything is logged.
        val res = result!!
        AppLog.log(
            "Aw01UnifiedCmd",
            "earphone getLowLatency cb mac=${target.device.deviceAddress} ok=${res.isSuccess} code=${res.errCode} msg=${res.errMsg}",
        )
        if (res.isSuccess) {
            // A success without an EarphoneLowLatencyPackInfo payload cannot yield a value, so it
            // resumes with an "empty" failure instead.
            val info = res.resultObj as? EarphoneLowLatencyPackInfo
            if (info != null) {
                // Only the pack's value field is carried into the snapshot.
                executor.safeResume(continuation, UnifiedCommandResult.LowLatencySnapshot(info.value))
            } else {
                executor.safeResume(
                    continuation,
                    Result.failure(IllegalStateException("empty EarphoneLowLatencyPackInfo")),
                )
            }
        } else {
            // With errMsg null and errCode 7 the failure reads "syncGetEarphoneLowLatency failed
            // code=7".
            executor.safeResume(
                continuation,
                Result.failure(IllegalStateException(res.errMsg ?: "syncGetEarphoneLowLatency failed code=${res.errCode}")),
            )
        }
    }
}
