/*
 * Holds the shared lock, the logging focus listener, the holder count and the current request used
 * by AudioFocusManager.
 */
package app.headset.route;

import android.media.AudioFocusRequest;

public abstract class AudioFocusState {
    public static final Object lock = new Object();
    public static final AudioFocusListener focusListener = new AudioFocusListener(0);
    public static int focusRefCount;
    public static AudioFocusRequest focusRequest;
}
