package mediaroute

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build

/**
 * Finds the output device that media plays on now: the device the system routes media attributes to,
 * as one of the phone's output devices.
 */
class AudioRouteResolver {

    /** Null when nothing is routed for media (or before API 33, which has no such query). */
    fun getSelectedDevice(context: Context): AudioDeviceInfo? {
        if (Build.VERSION.SDK_INT < 33) return null
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val media = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()
        val routed = audioManager.getAudioDevicesForAttributes(media).firstOrNull() ?: return null
        return audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            .firstOrNull { it.type == routed.type && it.address == routed.address }
    }

    companion object {
        @JvmStatic
        val instance = AudioRouteResolver()
    }
}
