/*
 * Stops offline call recording through IDeviceManager.get(), throwing on failure via getOrThrow.
 */
package app.melranex

import com.zenderex.atmosphere.headset.IDeviceManager

suspend fun stopMelraNexCoroutine() {
    IDeviceManager.get().stopOfflineCallRecording().getOrThrow()
}
