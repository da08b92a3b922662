/*
 * Handles a tap on the head-fixed spatial audio option. It reads the SpatialAudioInfoVm stored as
 * a view tag, saves it through the device manager, and on success selects the option on the main
 * thread and shows a toast.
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

internal suspend fun spatialAudioFixedClick(view: View, spatialView: HeadsetSpatialAudioView) {
    val tag = view.getTag(R.id.note_update_id)
    val spatialAudioInfoVm = tag as? SpatialAudioInfoVm
    // as? gives null both for a missing tag and for a tag of another type, and either case shows
    // the not-connected toast without saving anything.
    if (spatialAudioInfoVm == null) {
        Log.w("HeadsetSpatialAudioView", "click llHeadFixed: tag=null")
        showToast(CompatUtils.getStringRes(StringR.string.device_not_connect))
        return
    }
    if (IDeviceManager.get().saveSpatialAudioType(spatialAudioInfoVm) == true) {
        withContext(Dispatchers.Main) {
            spatialView.selectHeadFixed()
        }
        showToast(CompatUtils.getStringRes(StringR.string.setting_set_success))
    }
}
