/*
 * Reads the current find state from the device manager, copies its left and right open flags into
 * the activity's leftFinding and rightFinding, then runs FindHeadphonesStateUpdate with that state
 * on the main dispatcher.
 */
package app.device.ui

import com.galtavo.transaient.ui.device.set.FindHeadphonesActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.EarphoneFindStatePackInfoVm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FindHeadphonesActivity.fetchHeadphonesStateContinuation(){
    val iDeviceManager = IDeviceManager.get()
    // The cast throws if getFindHeadphones returns anything other than an
    // EarphoneFindStatePackInfoVm.
    val earphoneFindInfo = iDeviceManager.getFindHeadphones() as EarphoneFindStatePackInfoVm

    leftFinding = earphoneFindInfo.isLeftOpen()
    rightFinding = earphoneFindInfo.isRightOpen()

    // 在主线程更新UI
    withContext(Dispatchers.Main, FindHeadphonesStateUpdate(this, earphoneFindInfo, null) as suspend CoroutineScope.() -> Unit)

}
