/*
 * Completes a suspended ping of an earphone: call logs the raw outcome for the target's address
 * and lets executor.aw01BooleanResult turn it, together with the Ack result, into the value passed
 * to executor.safeResume.
 */
package wuqi.tool.android.sdk.aw01

import app.instance.AppLog
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.TestConnectPackInfo
import kotlinx.coroutines.CancellableContinuation
import wuqi.tool.android.sdk.command.UnifiedCommandResult

internal class PingEarphoneCallback(
    private val target: Aw01EarphoneTarget,
    private val executor: Aw01UnifiedCommandExecutor,
    private val continuation: CancellableContinuation<Result<UnifiedCommandResult>>,
) : XFunc1<BluetoothOperateResult<TestConnectPackInfo>?> {
    override fun call(result: BluetoothOperateResult<TestConnectPackInfo>?) {
        // A null result throws NullPointerException, so the continuation is not resumed through
        // this path.
        val res = result!!
        AppLog.log(
            "Aw01UnifiedCmd",
            "earphone ping cb mac=${target.device.deviceAddress} ok=${res.isSuccess} code=${res.errCode} msg=${res.errMsg}",
        )
        executor.safeResume(continuation, executor.aw01BooleanResult(res, UnifiedCommandResult.Ack))
    }
}
