/*
 * Receives system audio-focus changes and handles them according to a mode fixed at construction.
 * Mode 0 writes one debug log line per change, and any other mode forwards the same focus code to
 * the listener that AudioFocusExt exposes. The shared AudioFocusState.focusListener uses mode 0,
 * so focus changes for requests made by AudioFocusManager are only logged.
 */
package app.headset.route;

import android.media.AudioManager;
import android.util.Log;

import com.tencent.cloud.tuikit.roomkit.utils.AudioFocusExt;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    /** 0 logs focus changes; any other value forwards them to AudioFocusExt. */
    public final int mode;

    public AudioFocusListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onAudioFocusChange(int i) {
        switch (mode) {
            case 0:
                // All four gain variants share one log line that carries the raw code, each of the
                // three loss kinds gets its own message, and unknown codes are ignored.
                switch (i) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                        Log.d("VoicePlaybackAudioFocus", "onAudioFocusChange: gain=" + i);
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        Log.d("VoicePlaybackAudioFocus", "onAudioFocusChange: LOSS → 宜暂停播报");
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        Log.d("VoicePlaybackAudioFocus", "onAudioFocusChange: LOSS_TRANSIENT");
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        Log.d("VoicePlaybackAudioFocus", "onAudioFocusChange: CAN_DUCK");
                        break;
                }
                return;
            default:
                AudioFocusExt.INSTANCE.getOnAudioFocusChangeListener().onAudioFocusChange(i);
                return;
        }
    }
}
