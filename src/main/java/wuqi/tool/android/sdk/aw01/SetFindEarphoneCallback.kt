/*
 * Completes a suspended find-earphone update: call logs the requested left and right flags with
 * the outcome, then resumes the continuation via executor.safeResume with a
 * FindEarphoneStateSnapshot of the states the earphone reports back, or with a failed Result.
 */
package wuqi.tool.android.sdk.aw01

import app.instance.AppLog
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneFindStatePackInfo
import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand
import kotlinx.coroutines.CancellableContinuation
import wuqi.tool.android.sdk.command.UnifiedCommandResult

internal class SetFindEarphoneCallback(
    private val target: Aw01EarphoneTarget,
    private val command: HeadsetBluetoothCommand,
    private val executor: Aw01UnifiedCommandExecutor,
    private val continuation: CancellableContinuation<Result<UnifiedCommandResult>>,
) : XFunc1<BluetoothOperateResult<EarphoneFindStatePackInfo>?> {
    override fun call(result: BluetoothOperateResult<EarphoneFindStatePackInfo>?) {
        // A null result throws NullPointerException before logging.
        val res = result!!
        // The cast inside the message requires command to be a SetFindEarphone; any other command
        // throws ClassCastException here, before the continuation is resumed.
        AppLog.log(
            "Aw01UnifiedCmd",
            "earphone setFind cb mac=${target.device.deviceAddress} left=${(command as HeadsetBluetoothCommand.SetFindEarphone).findLeft} right=${command.findRight} ok=${res.isSuccess} code=${res.errCode} msg=${res.errMsg}",
        )
        if (res.isSuccess) {
            val info = res.resultObj as? EarphoneFindStatePackInfo
            if (info != null) {
                // The snapshot uses leftState and rightState from the reply, not the findLeft and
                // findRight that were requested.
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
                    Result.failure(IllegalStateException("empty EarphoneFindStatePackInfo after set")),
                )
            }
        } else {
            // For example, errCode 9 with no errMsg gives "syncSetFindEarphone failed code=9".
            executor.safeResume(
                continuation,
                Result.failure(IllegalStateException(res.errMsg ?: "syncSetFindEarphone failed code=${res.errCode}")),
            )
        }
    }
}
