/*
 * Receives utterance progress events from the Android TextToSpeech service for a SystemTtsEngine
 * and forwards them to the session reached through the engine's callback. Done and error events
 * move their session calls onto the main looper; start is only logged. When the engine has no
 * callback, events are ignored.
 */
package app.speech;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.UtteranceProgressListener;

import com.galtavo.transaient.ext.Log;

public final class TtsUtteranceListener extends UtteranceProgressListener {
    public final SystemTtsEngine engine;

    public TtsUtteranceListener(SystemTtsEngine systemTtsEngine) {
        this.engine = systemTtsEngine;
    }

    @Override
    public void onDone(String utteranceId) {
        TtsInitCallback ttsInitCallback = this.engine.callback;
        if (ttsInitCallback != null) {
            Log.i("TextToSpeechConverter", "tts Done callback received");
            TextToSpeechConverter session = ttsInitCallback.session;
            // Both the timeout cancel and the done notification run later on the main thread, not
            // on the thread that delivered the event.
            new Handler(Looper.getMainLooper()).post(() -> {
                session.cancelTimeoutCheck();
                session.notifyTtsDone();
            });
        }
    }

    @Override
    public void onError(String utteranceId) {
        TtsInitCallback ttsInitCallback = this.engine.callback;
        if (ttsInitCallback != null) {
            Log.e("TextToSpeechConverter", "tts Error callback received");
            TextToSpeechConverter session = ttsInitCallback.session;
            // Unlike onDone, the timeout check is cancelled right away on the delivering thread;
            // only speakFailed is posted.
            session.cancelTimeoutCheck();
            // The error path posts to the main looper, as done does.
            new Handler(Looper.getMainLooper()).post(() -> {
                TtsCallback ttsCallback = session.listener;
                if (ttsCallback != null) {
                    ttsCallback.speakFailed();
                }
            });
        }
    }

    /**
     * The base implementation forwards to onError(String), so coded errors take the same path.
     */
    @Override
    public void onError(String utteranceId, int errorCode) {
        super.onError(utteranceId, errorCode);
    }

    @Override
    public void onStart(String utteranceId) {
        Log.i("SystemTtsEngine", "TTS  onStart=" + utteranceId);
        TtsInitCallback ttsInitCallback = this.engine.callback;
        if (ttsInitCallback != null) {
            Log.i("TextToSpeechConverter", "tts Start callback received");
        }
    }
}
