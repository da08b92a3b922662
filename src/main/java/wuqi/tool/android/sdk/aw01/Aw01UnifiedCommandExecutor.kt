package wuqi.tool.android.sdk.aw01

import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabDevicePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.service.ICabUnifiedCommandSupport
import com.dalsaria.aw01.services.bluetooth.service.IEarphoneUnifiedCommandSupport
import java.util.concurrent.atomic.AtomicLong
import wuqi.tool.android.sdk.command.UnifiedBluetoothCommandExecutor
import wuqi.tool.android.sdk.command.UnifiedCommandResult

/**
 * AW01 统一命令执行器。
 *
 * 注意：
 * - 失败的 [BluetoothOperateResult] 在本类中转为 Result.failure。
 */
class Aw01UnifiedCommandExecutor(
    private val earphoneService: IEarphoneUnifiedCommandSupport =
        BluetoothServiceManager.getInstance().earphoneService,
    private val cabService: ICabUnifiedCommandSupport =
        BluetoothServiceManager.getInstance().cabService,
) : UnifiedBluetoothCommandExecutor {

    companion object {
        private const val TAG = "Aw01UnifiedCmd"

        /**
         * Lives in the companion object, so every executor instance shares one counter and request
         * ids stay unique within the process; AtomicLong keeps concurrent increments from
         * repeating an id.
         */
        private val requestSeq = AtomicLong(0)

        /**
         * Increments before reading, so the first id is "aw01-1", then "aw01-2"; the counter is
         * never reset.
         */
        private fun nextRequestId(): String = "aw01-${requestSeq.incrementAndGet()}"
    }

    /**
     * Copies fields one to one without conversion; any field not listed here is not carried into
     * the snapshot.
     */
    private fun EarphoneDeviceInfoPackInfo.toSnapshot(): UnifiedCommandResult.DeviceInfoSnapshot =
        UnifiedCommandResult.DeviceInfoSnapshot(
            connectTWS = connectTWS,
            leftVolume = leftVolume,
            rightVolume = rightVolume,
            leftInBox = leftInBox,
            rightInBox = rightInBox,
            cabVolume = cabVolume,
            firmwareVer = firmwareVer,
            eq = eq,
            lowLatency = lowLatency,
            leftFind = leftFind,
            rightFind = rightFind,
            spatialAudio = spatialAudio,
            drop = drop,
            channelAdapter = channelAdapter,
            cervical = cervical,
            cabMac = cabMac,
            controlMedia = controlMedia,
            classicBtState = classicBtState,
            lhdcCodec = lhdcCodec,
        )

    /**
     * Only mac, romVer and model reach the cab snapshot.
     */
    private fun CabDevicePackInfo.toSnapshot(): UnifiedCommandResult.CabInfoSnapshot =
        UnifiedCommandResult.CabInfoSnapshot(
            mac = mac,
            romVer = romVer,
            model = model,
        )

    // 成功时返回 ok，失败时以错误信息（无则用错误码）构造 Result.failure
    private fun <T> aw01BooleanResult(
        res: BluetoothOperateResult<T>,
        ok: UnifiedCommandResult,
    ): Result<UnifiedCommandResult> =
        if (res.isSuccess) {
            // The payload of res is dropped; success always yields the caller's ok value.
            Result.success(ok)
        } else {
            // errMsg wins when non-null; otherwise errCode 5 gives "AW01 command failed code=5".
            Result.failure(
                IllegalStateException(
                    res.errMsg ?: "AW01 command failed code=${res.errCode}"
                )
            )
        }
}
