/*
 * Takes one snapshot of the earphone state and decides from it whether the translation session can
 * start. It returns false while the activity is going away, while the entry pipeline is not ready,
 * or while an LHDC block is in progress. An LHDC codec instead shows the error dialog on the main
 * thread. Otherwise the classic Bluetooth state picks between starting recording and the session,
 * or showing the waiting UI.
 */
package app.translation2

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneBfExtSlot00N1Value
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EntrySnapshotCoroutine(
    private val activity: AudioVideoTranslationActivity,
    private val deviceInfo: EarphoneDeviceInfoPackInfo,
    private val timestamp: Long
) {

    suspend fun `$entrySnapshotOnce`(): Boolean {
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }
        if (!activity.entryPipelineReadyForBfExtN1 || activity.isLhdcBlockUxInProgress()) {
            return false
        }
        if (deviceInfo.isLhdcCodec()) {
            withContext(
                Dispatchers.Main,
                LhdcErrorDialogCoroutine(activity, null) as suspend CoroutineScope.() -> Unit
            )
            return false
        }
        val n22 = deviceInfo.classicBtState
        // findItem maps the raw classicBtState value to an enum entry, whose name and desc go into
        // the log and the timing line.
        val n22State = EarphoneBfExtSlot00N1Value.findItem(n22)
        Log.d(
            "AudioVideoTranslation",
            "entry snapshot GET_DEVICE_INFO(0x80/0x00) N22=" + n22 + " -> " + n22State.name + "(" + n22State.desc + ")"
        )
        if (activity.isBfN1StartRecordingForAv(n22State)) {
            if (activity.shouldAutoStartRecordingForAvState()) {
                StarrySky.startRecording()
            }
            // The session-ready step runs on Main only while sessionReady is still false, so a
            // repeated snapshot does not run it again.
            if (!activity.sessionReady) {
                withContext(Dispatchers.Main) { AudioVideoSessionReadyCoroutine(activity).run() }
            }
        } else if (n22State === EarphoneBfExtSlot00N1Value.CONNECTED_NOT_PLAYING) {
            withContext(
                Dispatchers.Main,
                AvWaitingUiCoroutine(activity, null) as suspend CoroutineScope.() -> Unit
            )
        }
        AudioVideoTranslationActivity.Companion.logTiming(
            "entrySnapshotOnce",
            timestamp,
            "n22=" + n22 + " n22State=" + n22State.name + " sessionReady=" + activity.sessionReady
        )
        // Any state other than the two handled above only logs timing, and then this usually
        // returns false.
        return activity.sessionReady
    }
}
