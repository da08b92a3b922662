/*
 * Implements TtsEngine without producing speech. Every call returns at once, isSpeaking always
 * reports false and setLanguage always reports success, so callers can run without a real engine.
 */
package app.speech;

import android.content.Context;

public final class NoOpTtsEngine implements TtsEngine {
    @Override
    public boolean isSpeaking() {
        return false;
    }

    @Override
    public boolean setLanguage(String language) {
        // Only null is rejected here; any other string, including an empty one, counts as success.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(language, "language");
        return true;
    }

    @Override
    public void speak(String text) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
    }

    @Override
    public void setSpeechRate(float rate) {
    }

    @Override
    public void init(Context context, TtsInitCallback ttsInitCallback) {
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void stop() {
    }
}
