package app.speech;

import com.galtavo.transaient.ext.Log;

public final class TtsInitCallback {
    public final TextToSpeechConverter session;

    public TtsInitCallback(TextToSpeechConverter textToSpeechConverter) {
        this.session = textToSpeechConverter;
    }

    /**
     * code is -1 when engine construction threw, otherwise the onInit status. The error is logged
     * even without a listener.
     */
    public void reportInitError(int code, String message) {
        Log.e("TextToSpeechConverter", "TTS Engine initialization error: " + code + ", " + message);
        TtsCallback ttsCallback = this.session.listener;
        if (ttsCallback != null) {
            ttsCallback.initFailed();
        }
    }
}
