package audiodevice

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager

/**
 * The phone's current Bluetooth audio output: the A2DP sink if there is one, else the SCO one.
 */
object AudioVideoDeviceManagerV2ImplCompanion {
    fun getCurrentDevice(context: Context): AudioDeviceInfo? {
        val manager = context.getSystemService(AudioManager::class.java) ?: return null
        val outputs = manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        return outputs.firstOrNull { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP }
            ?: outputs.firstOrNull { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }
    }
}
