/*
 * Handles the TextToSpeech readiness result for a SystemTtsEngine. On success it attaches the
 * utterance listener, marks the engine and its session initialized, reapplies the session's chosen
 * voice and then replays the texts queued while the engine was starting. Any other status goes to
 * TtsInitCallback.reportInitError, which drops the engine and its queue.
 */
package app.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.galtavo.transaient.ext.Log;

import java.util.ArrayList;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final SystemTtsEngine engine;
    public final TtsInitCallback callback;

    public TtsInitListener(SystemTtsEngine engine, TtsInitCallback callback) {
        this.engine = engine;
        this.callback = callback;
    }

    @Override
    public void onInit(int status) {
        SystemTtsEngine systemTtsEngine = this.engine;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(systemTtsEngine, "this$0");
        TtsInitCallback ttsInitCallback = this.callback;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ttsInitCallback, "$callback");
        Log.i("SystemTtsEngine", "TTS Initialized status=" + status);
        // Status 0 is TextToSpeech.SUCCESS.
        if (status == 0) {
            TextToSpeech textToSpeech = systemTtsEngine.tts;
            if (textToSpeech != null) {
                textToSpeech.setOnUtteranceProgressListener(new TtsUtteranceListener(systemTtsEngine));
            }
            systemTtsEngine.initialized = true;
            Log.i("TextToSpeechConverter", "TTS Engine initialized successfully");
            TextToSpeechConverter textToSpeechConverter = ttsInitCallback.session;
            // The language is applied before the queue is drained, so the replayed texts are
            // spoken in it.
            String voiceName = textToSpeechConverter.voiceName;
            if (!(voiceName == null || voiceName.length() == 0)) {
                TtsEngine ttsEngine = textToSpeechConverter.engine;
                if (ttsEngine != null) {
                    String currentVoiceName = textToSpeechConverter.voiceName;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(currentVoiceName);
                    ttsEngine.setLanguage(currentVoiceName);
                }
            }
            // The session's initialized flag is set before the drain, and each queued request is
            // passed back through the session's speak.
            textToSpeechConverter.initialized = true;
            ArrayList<kotlin.Pair<Context, String>> arrayList = textToSpeechConverter.pendingQueue;
            Log.e("TextToSpeechConverter", "mPendingSpeakRequests size=" + arrayList.size());
            while (true) {
                if (!(!arrayList.isEmpty())) {
                    break;
                }
                // remove(0) replays the requests oldest first, in the order they were queued.
                kotlin.Pair<Context, String> request = arrayList.remove(0);
                textToSpeechConverter.speak(request.getFirst(), request.getSecond());
            }
        } else {
            ttsInitCallback.reportInitError(status, "TTS initialization failed");
        }
    }
}
