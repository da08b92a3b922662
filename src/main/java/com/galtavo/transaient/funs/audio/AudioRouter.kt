/*
 * Routes communication audio to the earpiece, a Bluetooth SCO headset, the speaker or a wired
 * headset by setting the AudioManager mode, the speakerphone flag and the SCO flag. Each switch
 * sets its own flags. Only switchToSpeaker stops SCO, so the earpiece and wired switches leave any
 * active SCO link in place.
 */
package com.galtavo.transaient.funs.audio

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.util.Log
import com.blankj.utilcode.util.Utils
import app.tws.BleController

object AudioRouter {
    private const val TAG = "AudioRouter"

    private val audioManager by lazy {
        Utils.getApp().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    fun changeToReceiver(context: Context) {
        audioManager.isSpeakerphoneOn = false
        // With speakerphone off, communication mode sends voice audio to the built-in earpiece.
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
    }

    fun switchToBluetoothHeadset() {
        // SCO is started only when the device supports it outside a call; otherwise routing stays
        // unchanged and only an error is logged.
        if (audioManager.isBluetoothScoAvailableOffCall) {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager.startBluetoothSco()
            audioManager.isBluetoothScoOn = true
            audioManager.isSpeakerphoneOn = false
        } else {
            Log.e(TAG, "Bluetooth SCO is not available off call")
        }

    }

    fun switchToSpeaker() {
        val audioManager =
            Utils.getApp().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val audioDevices =
            audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        audioDevices.forEach {
            Log.e(TAG, "device: $it ${it.type}")
        }
        var device = audioDevices.find {
            it?.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
        }
        
        audioManager.stopBluetoothSco()
        audioManager.isBluetoothScoOn = false
        var communicationDevice = false
        // setCommunicationDevice exists only from API 31. On older versions, when no built-in
        // speaker is listed, or when the call returns false, the legacy mode and speakerphone
        // flags are used instead.
        if (device != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)) {
            communicationDevice = audioManager.setCommunicationDevice(device)
            Log.e(TAG, "communicationDevice: $communicationDevice")
        }
        if (!communicationDevice) {
            // The mode is communication when BleController.getTwsState() has a non-null btDevice,
            // and normal otherwise.
            audioManager.mode =
                if (BleController.getTwsState().btDevice != null) AudioManager.MODE_IN_COMMUNICATION else AudioManager.MODE_NORMAL
            audioManager.isSpeakerphoneOn = true
        }
    }

    fun switchToWiredHeadset() {
        audioManager.isSpeakerphoneOn = false
        audioManager.mode = AudioManager.MODE_NORMAL
    }
}
