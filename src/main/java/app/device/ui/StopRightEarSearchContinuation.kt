/*
 * Calls closeFindHeadphones with false and the current rightFinding. On a true result it shows a
 * toast, clears rightFinding and runs FindRightEarphoneOff on the main dispatcher; otherwise it
 * does nothing more.
 */
package app.device.ui

import app.insets.showToast
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.device.set.FindHeadphonesActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FindHeadphonesActivity.stopRightEarSearchContinuation(){
    val iDeviceManager = IDeviceManager.get()
    val rightEarOpen = iDeviceManager.closeFindHeadphones(false, rightFinding)
    if (rightEarOpen == true){
        showToast(CompatUtils.getString(com.galtavo.string.R.string.right_ear_search_stopped_c2319b))
        rightFinding = false
        withContext(Dispatchers.Main, FindRightEarphoneOff(this, null) as suspend CoroutineScope.() -> Unit)

    }
}
