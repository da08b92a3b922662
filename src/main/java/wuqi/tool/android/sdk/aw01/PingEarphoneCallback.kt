package wuqi.tool.android.sdk.aw01

import app.instance.AppLog
import app.utils.ColorTemplateTag2
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.TestConnectPackInfo
import wuqi.tool.android.sdk.command.UnifiedCommandResult

/**
 * Resumes the waiting caller once a connection test answers.
 */
internal class PingEarphoneCallback(
    private val target: Aw01EarphoneTarget,
    private val executor: Aw01UnifiedCommandExecutor,
    private val continuation: ColorTemplateTag2<UnifiedCommandResult>,
) : XFunc1<BluetoothOperateResult<TestConnectPackInfo>> {
    override fun call(res: BluetoothOperateResult<TestConnectPackInfo>) {
        AppLog.log(
            "Aw01UnifiedCmd",
            "earphone ping cb mac=${target.device.deviceAddress} ok=${res.isSuccess} code=${res.errCode} msg=${res.errMsg}",
        )
        // aw01BooleanResult maps res to either Ack or a failure; the TestConnectPackInfo payload
        // is not inspected here.
        executor.safeResume(continuation, executor.aw01BooleanResult(res, UnifiedCommandResult.Ack))
    }
}
