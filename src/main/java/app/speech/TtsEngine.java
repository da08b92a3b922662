package app.speech;

import android.content.Context;

/**
 * Contract for speech engines: init with a readiness callback, then speak, stop, language and rate
 * control, and finally shutdown.
 */
public interface TtsEngine {
    void init(Context context, TtsInitCallback ttsInitCallback);

    boolean isSpeaking();

    boolean setLanguage(String language);

    void setSpeechRate(float rate);

    void shutdown();

    void speak(String text);

    void stop();
}
