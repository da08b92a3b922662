/*
 * Holds one process-wide AudioManager, reports the current output device while Bluetooth audio is
 * on, and switches the communication device. Initialisation registers a device callback that
 * recomputes the current device whenever devices are added, then logs routes and outputs if
 * Bluetooth audio is already on. findCurrent derives the device from the speakerphone and
 * Bluetooth flags, and findCurrentAddress stores that result in mCurrentAudioDevice.
 * switchAudioDeviceInfo applies a chosen device through the newer or the legacy API, and falls
 * back to the Bluetooth headset on failure.
 */
package com.galtavo.transaient.ui.test.ss

import android.content.pm.PackageManager
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaRouter
import android.os.Build
import android.util.Log
import audiodevice.AudioVideoDeviceManagerV2ImplCompanion
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.funs.audio.AudioRouter

object DbAudioManager {
    /**
     * Cache of the last findCurrent result; it is refreshed when devices are added and on each
     * findCurrentAddress call, but not on removal, so it can be stale between calls.
     */
    var mCurrentAudioDevice: AudioDeviceInfo? = null
    private val TAG = "DbAudioManager"
    private var audioManager: AudioManager

    init {
        audioManager = Utils.getApp().getSystemService(AudioManager::class.java) as AudioManager
        // With a null handler the callbacks run on the main looper.
        audioManager.registerAudioDeviceCallback(object : AudioDeviceCallback() {
            override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
                super.onAudioDevicesAdded(addedDevices)
                mCurrentAudioDevice = findCurrent()
            }

            override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
                super.onAudioDevicesRemoved(removedDevices)
            }

        }, null)

        val speakerPhone: Boolean = audioManager.isSpeakerphoneOn
        val wiredHeadset: Boolean = audioManager.isWiredHeadsetOn
        val bt2: Boolean = audioManager.isBluetoothA2dpOn
        val btSco: Boolean = audioManager.isBluetoothScoOn
        // This block runs only when A2DP or SCO is on, and it only reads and logs route and device
        // details without changing routing.
        if (bt2 || btSco) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                audioManager.communicationDevice
            } else {
                // Below Android 12 there is no communication-device API, so media routes and
                // output devices are listed for logging instead.
                val mr = Utils.getApp().getSystemService(MediaRouter::class.java) as MediaRouter
                for (k in 0 until mr.routeCount) {
                    val route = mr.getRouteAt(k)
                    val description = route.description
                    val name = route.name
                    Log.e("InputOutputSource", "路由名称:$route  $description   $name")
                }
                audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
                    .forEach { audioDeviceInfo ->
                        val productName = audioDeviceInfo.productName.toString()
                        val type = audioDeviceInfo.type
                        val isSink = audioDeviceInfo.isSink
                        val isSource = audioDeviceInfo.isSource
                        val address = audioDeviceInfo.address
                        Log.e(
                            "InputOutputSource",
                            "1设备名称:$productName / $type / $isSink / $isSource  / $address"
                        )
                    }
            }


        }

    }


    private fun handleLegacyDeviceSwitch(info: AudioDeviceInfo) {
        // Only speaker, SCO and A2DP types are handled; any other device type leaves routing
        // unchanged.
        when (info.type) {
            AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> {
                audioManager.setSpeakerphoneOn(true)
            }
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
            AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> {
                audioManager.setSpeakerphoneOn(false)
                audioManager.setBluetoothScoOn(true)
            }
        }
    }

    /**
     * Returns null in three cases: speakerphone is on, neither A2DP nor SCO is on, or the device
     * lacks the audio output feature. Only with Bluetooth audio active does it ask the companion
     * for the device; for example, a wired headset with speakerphone off and no Bluetooth yields
     * null.
     */
    fun findCurrent(): AudioDeviceInfo? {
        if (audioManager.isSpeakerphoneOn) {
            Log.e(TAG, "findCurrent:1 手机")
            return null
        } else {
            val bt2: Boolean = audioManager.isBluetoothA2dpOn
            val btSco: Boolean = audioManager.isBluetoothScoOn
            if (bt2 || btSco) {
                if (!Utils.getApp()
                        .getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT)
                ) {
                    Log.e(TAG, "findCurrent:3 手机")
                    return null
                }
                return AudioVideoDeviceManagerV2ImplCompanion.getCurrentDevice(Utils.getApp())
            } else {
                Log.e(TAG, "findCurrent:2 手机")
                return null
            }
        }
    }

    fun findCurrentAddress(): String? {
        // Refreshes the cache before reading it, so the address reflects routing at call time;
        // null whenever findCurrent returns null.
        mCurrentAudioDevice = findCurrent()
        return mCurrentAudioDevice?.address
    }

    fun switchAudioDeviceInfo(mAudioDeviceInfo: AudioDeviceInfo) {

        try {
            // setCommunicationDevice exists from Android 12 (API 31); earlier versions use the
            // speakerphone and SCO flags instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                audioManager.setCommunicationDevice(mAudioDeviceInfo)
            } else {
                handleLegacyDeviceSwitch(mAudioDeviceInfo)
            }
        } catch (e: Exception) {
            // An exception from either path falls back to routing through the Bluetooth headset,
            // then logs the message.
            AudioRouter.switchToBluetoothHeadset()
            Log.e(TAG, "setCommunicationDevice: ${e.message}")
        }
    }

}
