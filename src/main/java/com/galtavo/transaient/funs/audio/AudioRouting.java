package com.galtavo.transaient.funs.audio;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager;

/**
 * The phone's audio route around calls: whether a call holds the audio, and the moves between the
 * Bluetooth route and normal routing (members moved out of io.reactivex.disposables.c).
 */
public final class AudioRouting {
    /**
     * True while a call rings or is active: mode 1 is ringtone, mode 2 is in call, and mode 3 (in
     * communication) counts only while Bluetooth SCO is on.
     */
    public static boolean isInCall(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        int mode = audioManager.getMode();
        return mode == 2 || mode == 1 || (mode == 3 && audioManager.isBluetoothScoOn());
    }

    /**
     * The routing helpers below do nothing while this is true, so they never change audio during a
     * call or a call recording session.
     */
    public static boolean isRouteLocked(Context context) {
        return CallRecordingSessionManager.isCallRecordingSessionActive() || isInCall(context);
    }

    /**
     * Returns audio to normal routing: SCO off, normal mode, speaker off, and on API 31 and later
     * the communication device cleared.
     */
    public static void restoreNormalRoute(Context context) {
        if (isRouteLocked(context)) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        if (audioManager.isBluetoothScoOn()) {
            // Stopping SCO and clearing its flag go together, so a later isBluetoothScoOn check,
            // such as the one in routeToBluetooth, sees it off.
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
        if (audioManager.getMode() != 0) {
            audioManager.setMode(0);
        }
        audioManager.setSpeakerphoneOn(false);
        // clearCommunicationDevice exists only from API 31, so older releases rely on the mode and
        // SCO reset above.
        if (Build.VERSION.SDK_INT >= 31) {
            audioManager.clearCommunicationDevice();
        }
    }

    public static boolean isBluetoothA2dpOn(Application application) {
        return ((AudioManager) application.getSystemService("audio")).isBluetoothA2dpOn();
    }

    /**
     * Resets mode and speaker, then picks the Bluetooth route: with A2DP on, SCO is torn down
     * through restoreNormalRoute; otherwise SCO is started.
     */
    public static void routeToBluetooth(Application application) {
        if (isRouteLocked(application)) {
            return;
        }
        AudioManager audioManager = (AudioManager) application.getSystemService("audio");
        if (audioManager.getMode() != 0) {
            audioManager.setMode(0);
        }
        audioManager.setSpeakerphoneOn(false);
        if (isBluetoothA2dpOn(application)) {
            restoreNormalRoute(application);
        } else if (!audioManager.isBluetoothScoOn()) {
            // Skipped when SCO is already on, so repeated calls don't restart the link.
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        }
    }
}
