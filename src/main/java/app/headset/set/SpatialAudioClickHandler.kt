/*
 * Handles a tap on the head tracking entry. It reads the spatial audio item stored in the clicked
 * view's tag and asks the device manager to save it as the spatial audio type. On success it
 * selects head tracking in the view and shows a success toast.
 */
package app.headset.set

import android.view.View
import app.reflect.CompatUtils
import app.insets.showToast
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.device.set.set.HeadsetSpatialAudioView
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.SpatialAudioInfoVm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun handleSpatialAudioClick(clickedView: View, audioView: HeadsetSpatialAudioView) {
    // A tag of any other type is treated the same as a missing one.
    val dataInfo = clickedView.getTag(R.id.note_update_id) as? SpatialAudioInfoVm
    if (dataInfo == null) {
        Log.w("HeadsetSpatialAudioView", "click llHeadTracking: tag=null, setData may not have run or list had no headTracking item")
        // Missing data is reported to the user as the not-connected message.
        showToast(CompatUtils.getStringRes(StringR.string.device_not_connect))
        return
    }
    val order = IDeviceManager.get().saveSpatialAudioType(dataInfo)
    // A null or false reply leaves the view unchanged and shows no toast.
    if (order == true) {
        // Only the selection runs on the main dispatcher. The toast is shown after returning to
        // the caller's context.
        withContext(Dispatchers.Main) { audioView.selectHeadTracking() }
        showToast(CompatUtils.getStringRes(StringR.string.setting_set_success))
    }
}
