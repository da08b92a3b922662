/*
 * Deletes one recording through the device manager and returns its Result unchanged, passing the
 * row's source type or 0 when the row or its type is absent.
 */
package earphone.storage.state

import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CoroutineScope

/** 删除设备上的离线录音，返回删除结果。 */
internal suspend fun CoroutineScope.deleteRecording(
    side: Int,
    rowId: String,
    vm: EarphoneRecordingRowItemVm?,
): Result<Unit> {
    return IDeviceManager.get().deleteMelraNex(side, rowId, vm?.model?.offlineRecordSourceType ?: 0)
}
