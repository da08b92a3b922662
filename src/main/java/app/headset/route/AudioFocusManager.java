/*
 * Reference-counts audio focus. Each requestFocus adds a holder, and only the first one sends a
 * focus request for media speech; each abandonFocus drops one holder, and only the last one
 * releases the stored request. The count and the request live in AudioFocusState and change only
 * under its lock, so calls must be paired: for example request, request, abandon leaves the count
 * at 1 with focus still held.
 */
package app.headset.route;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.blankj.utilcode.util.Utils;
import com.galtavo.transaient.ext.Log;

public final class AudioFocusManager {

    public static void requestFocus(final int gainType) {
        Log.d("AudioFocusExt", "requestAudioFocus gain=" + gainType);

        AudioManager audioManager = Utils.getApp().getSystemService(AudioManager.class);

        if (audioManager == null) {
            return;
        }

        synchronized (AudioFocusState.lock) {

            // Only the first holder actually requests focus.
            if (AudioFocusState.focusRefCount++ > 0) {
                return;
            }
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(gainType)
                    .setAudioAttributes(attributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(AudioFocusState.focusListener)
                    .build();
            // The request is stored before it is sent so that abandonFocus can release this exact
            // request; the count is already raised even if focus is not granted.
            AudioFocusState.focusRequest = focusRequest;
            int requestResult = audioManager.requestAudioFocus(focusRequest);

            // 1 is AUDIOFOCUS_REQUEST_GRANTED; any other code, including the delayed result that
            // setAcceptsDelayedFocusGain allows, is only logged as a warning.
            if (requestResult != 1) {
                android.util.Log.w("VoicePlaybackAudioFocus", "requestAudioFocus 未授予 code=" + requestResult);
            }
        }
    }

    public static void abandonFocus() {
        Log.d("AudioFocusExt", "abandonAudioFocus");

        AudioManager audioManager = Utils.getApp().getSystemService(AudioManager.class);
        if (audioManager == null) {
            return;
        }

        synchronized (AudioFocusState.lock) {
            // An abandon with no holder is ignored, and the count is clamped at 0 instead of going
            // negative.
            if (AudioFocusState.focusRefCount <= 0) {
                AudioFocusState.focusRefCount = 0;
                return;
            }
            int remainingRefCount = AudioFocusState.focusRefCount - 1;
            AudioFocusState.focusRefCount = remainingRefCount;
            if (remainingRefCount > 0) {
                return;
            }
            AudioFocusRequest request = AudioFocusState.focusRequest;
            if (request != null) {
                audioManager.abandonAudioFocusRequest(request);
            }
            AudioFocusState.focusRequest = null;
        }
    }
}
