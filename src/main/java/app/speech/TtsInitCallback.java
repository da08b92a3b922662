package app.speech;

import com.galtavo.transaient.ext.Log;

public final class TtsInitCallback {
    public final TextToSpeechConverter session;

    public TtsInitCallback(TextToSpeechConverter textToSpeechConverter) {
        this.session = textToSpeechConverter;
    }

    /**
     * code is -1 when engine construction threw, otherwise the onInit status. The error is logged
     * even without a listener. The failed engine and the texts queued for it are dropped, so the
     * next speak builds and initializes a new engine instead of queuing behind the failed one.
     */
    public void reportInitError(int code, String message) {
        Log.e("TextToSpeechConverter", "TTS Engine initialization error: " + code + ", " + message);
        if (this.session.engine != null) {
            this.session.engine.shutdown();
        }
        this.session.engine = null;
        this.session.pendingQueue.clear();
        TtsCallback ttsCallback = this.session.listener;
        if (ttsCallback != null) {
            ttsCallback.initFailed();
        }
    }
}
