/*
 * Turns the callback from an earphone spatial-audio read into a resumed continuation. Each result
 * is logged first, then exactly one of three outcomes goes through the executor's safeResume: a
 * failure, a failure for missing data, or a snapshot.
 */
package wuqi.tool.android.sdk.aw01

import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneSpatialAudioPackInfo
import kotlinx.coroutines.CancellableContinuation
import app.instance.AppLog
import wuqi.tool.android.sdk.command.UnifiedCommandResult

// Resumes the waiting call with the spatial audio state read from the earphone.
internal class EarphoneSpatialAudioCallback(
    private val target: Aw01EarphoneTarget,
    private val executor: Aw01UnifiedCommandExecutor,
    private val cont: CancellableContinuation<Result<UnifiedCommandResult>>,
) : XFunc1<BluetoothOperateResult<EarphoneSpatialAudioPackInfo>?> {
    override fun call(result: BluetoothOperateResult<EarphoneSpatialAudioPackInfo>?) {
        // The result is asserted non-null, so a null argument throws NullPointerException before
        // anything is logged or resumed.
        val res = result!!
        AppLog.log(
            "Aw01UnifiedCmd",
            "earphone getSpatial cb mac=${target.device.deviceAddress} ok=${res.isSuccess} " +
                "code=${res.errCode} msg=${res.errMsg}",
        )
        // A failed operation resumes with errMsg, or with a message built from errCode when errMsg
        // is null.
        if (!res.isSuccess) {
            executor.safeResume(
                cont,
                Result.failure(
                    IllegalStateException(
                        res.errMsg ?: "syncGetEarphoneSpatialAudioInfo failed code=${res.errCode}",
                    ),
                ),
            )
            return
        }

        // The safe cast means a successful result whose resultObj is missing or of another type
        // still resumes with a failure instead of throwing.
        val info = res.resultObj as? EarphoneSpatialAudioPackInfo
        if (info == null) {
            executor.safeResume(
                cont,
                Result.failure(IllegalStateException("empty EarphoneSpatialAudioPackInfo")),
            )
            return
        }

        // Only the info's value is forwarded, wrapped in a SpatialAudioSnapshot.
        executor.safeResume(
            cont,
            Result.success(
                UnifiedCommandResult.SpatialAudioSnapshot(
                    info.value,
                ),
            ),
        )
    }
}
