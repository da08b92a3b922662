/*
 * Reads the find-headphones state from the device manager, which is expected to be an
 * EarphoneFindStatePackInfoVm, or the cast throws. It stores the left and right open flags on the
 * dialog, then runs SyncEarphoneStateCoroutine on the main dispatcher to push that state into the
 * UI.
 */
package app.language3

import com.galtavo.transaient.ui.language.EarphoneCheckDialog
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.EarphoneFindStatePackInfoVm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EarphoneStateLoader(private val dialog: EarphoneCheckDialog) {
    suspend fun load() {
        val info = IDeviceManager.get().getFindHeadphones() as EarphoneFindStatePackInfoVm
        dialog.isLeftPlaying = info.isLeftOpen()
        dialog.isRightPlaying = info.isRightOpen()
        withContext(Dispatchers.Main) {
            SyncEarphoneStateCoroutine(dialog, info)()
        }
    }
}
