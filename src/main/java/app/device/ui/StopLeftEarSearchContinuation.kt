/*
 * Calls closeFindHeadphones with the current leftFinding and false. On a true result it shows a
 * toast, clears leftFinding and runs FindLeftEarphoneOff on the main dispatcher. The loading
 * dialog is dismissed afterwards, whatever the result.
 */
package app.device.ui

import app.insets.showToast
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.device.set.FindHeadphonesActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FindHeadphonesActivity.stopLeftEarSearchContinuation(){

    val iDeviceManager = IDeviceManager.get()
    val leftEarOpen = iDeviceManager.closeFindHeadphones(leftFinding, false)
    // Only an exact true result clears leftFinding; otherwise the flag keeps its value.
    if (leftEarOpen == true){
        showToast(CompatUtils.getString(com.galtavo.string.R.string.left_ear_search_stopped_49fa26))
        leftFinding = false
        withContext(Dispatchers.Main, FindLeftEarphoneOff(this, null) as suspend CoroutineScope.() -> Unit)
    }

    LoadingDialog.dismiss()
}
