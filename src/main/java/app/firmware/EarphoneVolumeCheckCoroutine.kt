package app.firmware

import android.view.View
import androidx.appcompat.app.p0_2
import com.blankj.utilcode.util.ThreadUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.galtavo.string.R
import com.galtavo.transaient.ui.device.set.update.FirmwareUpdateActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.reflect.CompatUtils
import app.insets.showToast

/**
 * Coroutine: checks that both earphones report a level of at least 50 before
 * allowing a firmware update.
 *
 * When the activity's cockpit mode flag is set it shows the first panel directly.
 * Otherwise it reads the earphone state from [IDeviceManager] and, if both levels
 * are high enough, shows the second panel, or a "battery low" message otherwise.
 */
class EarphoneVolumeCheckCoroutine(
    private val activity: FirmwareUpdateActivity,
    private val view: View,
) {

    suspend fun run() {
        // Cockpit mode skips the earphone level check entirely.
        if (activity.cockpitMode) {
            withContext(Dispatchers.Main) {
                showActivityView(activity, view)
            }
            return
        }

        // Any exception from the query is handled the same as missing data.
        val earphoneInfo: EarphoneDeviceInfoPackInfo? = try {
            IDeviceManager.get().getEarphoneStateInfo()
        } catch (e: Exception) {
            null
        }

        if (earphoneInfo == null) {
            // The toast is issued on the current dispatcher, not switched to Main.
            showToast(CompatUtils.getStringRes(R.string.data_exception_please_try_again_fe6612))
            return
        }

        // Both sides must reach 50. For example, left 50 and right 49 takes the low-battery path.
        if (earphoneInfo.leftVolume >= 50 && earphoneInfo.rightVolume >= 50) {
            withContext(Dispatchers.Main) {
                showAltActivityView(activity, view)
            }
        } else {
            val msg = CompatUtils.getStringRes(R.string.earphone_ota_battery_low)
            // The message is posted to the UI thread only when confirmDialog is null, so an
            // existing dialog suppresses it.
            if (activity.confirmDialog == null) {
                ThreadUtils.runOnUiThread(p0_2(23, activity, msg))
            }
        }
    }
}
