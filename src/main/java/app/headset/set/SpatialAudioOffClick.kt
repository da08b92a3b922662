/*
 * Handles a tap on the spatial-audio-off option. The tagged SpatialAudioInfoVm is saved through
 * the device manager, and only a true result switches the view to audio off and shows the success
 * toast.
 */
package app.headset.set

import android.view.View
import app.insets.showToast
import app.reflect.CompatUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.device.set.set.HeadsetSpatialAudioView
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.SpatialAudioInfoVm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.galtavo.string.R as StringR

internal suspend fun spatialAudioOffClick(view: View, spatialView: HeadsetSpatialAudioView) {
    val tag = view.getTag(R.id.note_update_id)
    val spatialAudioInfoVm = tag as? SpatialAudioInfoVm
    // Under this key, a missing tag and a tag of the wrong type are handled the same way: a
    // warning is logged, the not-connected toast is shown, and nothing is saved.
    if (spatialAudioInfoVm == null) {
        Log.w("HeadsetSpatialAudioView", "click llAudioOff: tag=null")
        showToast(CompatUtils.getStringRes(StringR.string.device_not_connect))
        return
    }
    // Any other result, false or null, leaves the view unchanged and shows no toast.
    if (IDeviceManager.get().saveSpatialAudioType(spatialAudioInfoVm) == true) {
        withContext(Dispatchers.Main) {
            spatialView.selectAudioOff()
        }
        showToast(CompatUtils.getStringRes(StringR.string.setting_set_success))
    }
}
