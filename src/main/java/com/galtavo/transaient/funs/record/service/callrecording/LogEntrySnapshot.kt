/*
 * Maps the device's classic Bluetooth state to an EarphoneBfExtSlot00N1Value and logs the pair. It
 * may then auto-start recording for a connected call.
 */
package com.galtavo.transaient.funs.record.service.callrecording

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneBfExtSlot00N1Value
import com.galtavo.transaient.ext.Log

internal suspend fun logEntrySnapshot(deviceInfo: EarphoneDeviceInfoPackInfo) {
    // Does nothing until the manager marks its entry pipeline ready for this check.
    if (!CallRecordingSessionManager.entryPipelineReadyForBfExtN1) return
    val n22 = deviceInfo.classicBtState
    val n1 = EarphoneBfExtSlot00N1Value.findItem(n22)
    Log.d(
        "CallRecordingSessionMgr",
        "entry snapshot N22=$n22 -> ${n1.name}"
    )
    // The manager decides whether this mapped state should start recording. The reason tag marks
    // this path.
    if (CallRecordingSessionManager.shouldStartFromClassicBtN22(n1)) {
        CallRecordingSessionManager.tryAutoStartRecordingForConnectedCall("entry_snapshot_N22")
    }
}
