/*
 * Logs the classic Bluetooth state read from a device-info snapshot and, when the activity accepts
 * that state, marks the call session ready, starting recording first if the call state allows it.
 * It does nothing until the entry pipeline has finished.
 */
package app.welnovel

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneBfExtSlot00N1Value
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity

/** Entry snapshot: logs the classic BT state from GET_DEVICE_INFO(0x80/0x00) and marks the call session ready when it should start. */
internal class EntrySnapshotLogger(
    private val activity: WelnoVelActivity,
    private val info: EarphoneDeviceInfoPackInfo,
) {
    fun log() {
        // Snapshots arriving before EntryPipelineCoroutine sets entryPipelineReadyForBfExtN1, or
        // after the activity starts closing, are ignored.
        if (activity.isFinishing || activity.isDestroyed || !activity.entryPipelineReadyForBfExtN1) return
        val raw00 = info.classicBtState
        val e00 = EarphoneBfExtSlot00N1Value.findItem(raw00)
        Log.d(
            "WelnoVelActivity",
            "entry snapshot GET_DEVICE_INFO(0x80/0x00) N22=$raw00 -> ${e00.name}(${e00.desc})",
        )
        // Recording is optional, but markCallSessionReady runs whenever the state qualifies.
        if (activity.shouldStartWelnoVelFromClassicBtN22(e00)) {
            if (activity.shouldAutoStartRecordingForCallState()) {
                StarrySky.startRecording()
            }
            activity.markCallSessionReady()
        }
    }
}
