/*
 * When invoked, destroys the device manager returned by IDeviceManager.
 */
package app.tws

import com.zenderex.atmosphere.headset.IDeviceManager

object DeviceManagerDestroyAction : Function0<Unit> {
    override fun invoke() {
        IDeviceManager.Companion.get().destroy()
    }
}
