/*
 * Completes a suspended query of the find-earphone state: call logs the result for the target's
 * address, then passes executor.safeResume either a FindEarphoneStateSnapshot holding the left and
 * right states or a failed Result, together with the continuation given at construction.
 */
package wuqi.tool.android.sdk.aw01

import app.instance.AppLog
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneFindStatePackInfo
import kotlinx.coroutines.CancellableContinuation
import wuqi.tool.android.sdk.command.UnifiedCommandResult

internal class GetFindEarphoneCallback(
    private val target: Aw01EarphoneTarget,
    private val executor: Aw01UnifiedCommandExecutor,
    private val continuation: CancellableContinuation<Result<UnifiedCommandResult>>,
) : XFunc1<BluetoothOperateResult<EarphoneFindStatePackInfo>?> {
    override fun call(result: BluetoothOperateResult<EarphoneFindStatePackInfo>?) {
        // Throws NullPointerException on a null result, so nothing is logged or resumed in that
        // case.
        val res = result!!
        AppLog.log(
            "Aw01UnifiedCmd",
            "earphone getFind cb mac=${target.device.deviceAddress} ok=${res.isSuccess} code=${res.errCode} msg=${res.errMsg}",
        )
        if (res.isSuccess) {
            // Null when the operation succeeded but resultObj is absent or not an
            // EarphoneFindStatePackInfo; that case resumes with an "empty" failure.
            val info = res.resultObj as? EarphoneFindStatePackInfo
            if (info != null) {
                executor.safeResume(
                    continuation,
                    UnifiedCommandResult.FindEarphoneStateSnapshot(
                        info.leftState,
                        info.rightState,
                    ),
                )
            } else {
                executor.safeResume(
                    continuation,
                    Result.failure(IllegalStateException("empty EarphoneFindStatePackInfo")),
                )
            }
        } else {
            // The fallback message carries the code, e.g. errCode 2 with no errMsg gives
            // "syncGetFindEarphone failed code=2".
            executor.safeResume(
                continuation,
                Result.failure(IllegalStateException(res.errMsg ?: "syncGetFindEarphone failed code=${res.errCode}")),
            )
        }
    }
}
