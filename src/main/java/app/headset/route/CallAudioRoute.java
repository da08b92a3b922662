package app.headset.route;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * The audio-mode checks and the route reset of the headset route guard. They stood as members v
 * and M of io.reactivex.disposables.c, a merged class that does not build; their callers here point
 * at this class.
 */
public final class CallAudioRoute {
    private CallAudioRoute() {
    }

    /**
     * True while a call rings or is active: mode 1 is ringtone, mode 2 is in call, and mode 3 (in
     * communication) counts only while Bluetooth SCO is on.
     */
    public static boolean isCallAudioActive(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode = audioManager.getMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_RINGTONE
                || (mode == AudioManager.MODE_IN_COMMUNICATION && audioManager.isBluetoothScoOn());
    }

    /**
     * Returns audio to normal routing: SCO off, normal mode, speaker off, and on API 31 and later
     * the communication device cleared.
     */
    public static void restoreNormalRoute(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isBluetoothScoOn()) {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
        if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        audioManager.setSpeakerphoneOn(false);
        if (Build.VERSION.SDK_INT >= 31) {
            audioManager.clearCommunicationDevice();
        }
    }
}
