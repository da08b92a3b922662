/*
 * Wraps the Android TextToSpeech service behind TtsEngine. init builds the service and hands it a
 * TtsInitListener, which marks the engine initialized and attaches a TtsUtteranceListener once the
 * service is ready. setLanguage and speak only take effect after that. Language choice, utterance
 * start and stop are reported back to the owning TextToSpeechConverter through the callback field,
 * and shutdown returns the object to its uninitialized state.
 */
package app.speech;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.net.HashCombiner;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public final class SystemTtsEngine implements TtsEngine {
    /**
     * Null before init and after shutdown, so every method checks it before use.
     */
    public TextToSpeech tts;
    /**
     * Set true only by TtsInitListener on a successful onInit and cleared by shutdown; speak and
     * setLanguage consult it.
     */
    public boolean initialized;
    /**
     * Sent with every utterance in the speak bundle under the "streamType" key.
     */
    public int streamType = 3;
    /**
     * Link back to the session for done and missing-voice notifications; while null, those
     * notifications are skipped.
     */
    public TtsInitCallback callback;

    /**
     * The activity is not kept; the service is only created later in init.
     */
    public SystemTtsEngine(Activity activity) {
    }

    @Override
    public boolean isSpeaking() {
        TextToSpeech textToSpeech = this.tts;
        return textToSpeech != null ? textToSpeech.isSpeaking() : false;
    }

    /**
     * Returns false for an empty tag and true before init without touching the service, since
     * TtsInitListener reapplies the session's voiceName once ready. After init, the tag is
     * lower-cased with Locale.ROOT for the switch, so "EN-US" becomes "en-us" and maps to English.
     * Tags outside the switch are split on "-" from the original string: "pt-PT" gives
     * Locale("pt", "PT"), while "a-b-c" splits into three parts and is used whole as the language.
     */
    @Override
    public boolean setLanguage(String language) {
        Locale locale;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(language, "language");
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        if (!this.initialized) {
            return true;
        }
        String lowerCase = language.toLowerCase(Locale.ROOT);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        boolean languageSet = false;
        switch (lowerCase) {
            case "zh-chs":
                locale = Locale.CHINESE;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "CHINESE");
                break;
            case "ar":
                locale = new Locale("ar", "SA");
                break;
            case "de":
                locale = Locale.GERMAN;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "GERMAN");
                break;
            case "en":
                locale = Locale.ENGLISH;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
                break;
            case "es":
                locale = new Locale("es", "ES");
                break;
            case "fr":
                locale = Locale.FRENCH;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "FRENCH");
                break;
            case "it":
                locale = Locale.ITALIAN;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "ITALIAN");
                break;
            case "ja":
                locale = Locale.JAPANESE;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "JAPANESE");
                break;
            case "ko":
                locale = new Locale("ko", "KR");
                break;
            case "pt":
                locale = new Locale("pt", "BR");
                break;
            case "ru":
                locale = new Locale("ru", "RU");
                break;
            case "zh":
                locale = Locale.CHINESE;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "CHINESE");
                break;
            case "ar-sa":
                locale = new Locale("ar", "SA");
                break;
            case "de-de":
                locale = Locale.GERMAN;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "GERMAN");
                break;
            case "en-us":
                locale = Locale.ENGLISH;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
                break;
            case "es-es":
                locale = new Locale("es", "ES");
                break;
            case "fr-fr":
                locale = Locale.FRENCH;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "FRENCH");
                break;
            case "it-it":
                locale = Locale.ITALIAN;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "ITALIAN");
                break;
            case "ja-jp":
                locale = Locale.JAPANESE;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "JAPANESE");
                break;
            case "ko-kr":
                locale = new Locale("ko", "KR");
                break;
            case "pt-br":
                locale = new Locale("pt", "BR");
                break;
            case "ru-ru":
                locale = new Locale("ru", "RU");
                break;
            case "zh-cn":
                locale = Locale.CHINESE;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "CHINESE");
                break;
            default:
                // Other tags of the form "language-country" are split into their two parts
                if (kotlin.text.StringsKt.contains(language, "-", false)) {
                    List list = kotlin.text.StringsKt.split(language, new String[]{"-"}, false, 0);
                    if (list.size() == 2) {
                        locale = new Locale((String) list.get(0), (String) list.get(1));
                        break;
                    }
                    locale = new Locale(language);
                    break;
                }
                locale = new Locale(language);
                break;
        }
        // The candidate list holds a single locale; the loop takes candidates in order and stops
        // at the first one the service accepts.
        LinkedList linkedList = new LinkedList(kotlin.collections.CollectionsKt.listOf(locale));
        Log.e("SystemTtsEngine", "setLocale start");
        if (!linkedList.isEmpty()) {
            while (true) {
                if (linkedList.isEmpty()) {
                    break;
                }
                Locale candidate = (Locale) linkedList.pop();
                TextToSpeech textToSpeech = this.tts;
                Integer status = textToSpeech != null ? Integer.valueOf(textToSpeech.isLanguageAvailable(candidate)) : null;
                // Statuses 0, 1 and 2 are the TextToSpeech language-available results and lead to
                // the else branch, which sets the locale and returns true. A null status, seen
                // when tts is null, takes the unknown-status log path.
                if ((status == null || status.intValue() != 0) && ((status == null || status.intValue() != 1) && (status == null || status.intValue() != 2))) {
                    // Status -1 means the language is known but its data is missing: the locale is
                    // still set, the loop moves on, and the method ends up returning false.
                    if (status != null && status.intValue() == -1) {
                        HashCombiner.logJoined("TTS language missing data: ", candidate.getDisplayLanguage(), "SystemTtsEngine");
                        TextToSpeech textToSpeech2 = this.tts;
                        if (textToSpeech2 != null) {
                            textToSpeech2.setLanguage(candidate);
                        }
                    } else if (status == null || status.intValue() != -2) {
                        HashCombiner.logJoined("TTS language unknown status: ", candidate.getDisplayLanguage(), "SystemTtsEngine");
                    } else {
                        HashCombiner.logJoined("TTS language not supported: ", candidate.getDisplayLanguage(), "SystemTtsEngine");
                        TtsInitCallback ttsInitCallback = this.callback;
                        if (ttsInitCallback != null) {
                            String languageCode = candidate.getLanguage();
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(languageCode, "getLanguage(...)");
                            TtsCallback listener = ttsInitCallback.session.listener;
                            if (listener != null) {
                                listener.voiceDataMissing(languageCode);
                            }
                        }
                    }
                } else {
                    TextToSpeech textToSpeech3 = this.tts;
                    if (textToSpeech3 != null) {
                        textToSpeech3.setLanguage(candidate);
                    }
                    Log.d("SystemTtsEngine", "TTS language set to: " + candidate.getDisplayLanguage());
                    return true;
                }
            }
            // Reached when every candidate has been tried without being accepted.
            Log.e("SystemTtsEngine", "setLocale No suitable TTS language found");
        }
        // languageSet is never changed in this method, so every path that reaches this line
        // returns false.
        return languageSet;
    }

    /**
     * Empty text and calls made before init are logged and dropped here; nothing is queued. The
     * utterance id is the current time in milliseconds and goes both into the bundle and into the
     * speak call. Queue mode 0 (QUEUE_FLUSH) replaces whatever is still being spoken.
     */
    @Override
    public void speak(String text) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
        if (TextUtils.isEmpty(text)) {
            Log.e("SystemTtsEngine", "Empty text");
        } else if (!this.initialized) {
            Log.e("SystemTtsEngine", "TTS not initialized");
        } else {
            TextToSpeech textToSpeech = this.tts;
            if (textToSpeech != null) {
                String utteranceId = String.valueOf(System.currentTimeMillis());
                Bundle bundle = new Bundle();
                Log.e("xxxxxxxxxxxxxx", "streamType=" + this.streamType);
                bundle.putInt("streamType", this.streamType);
                bundle.putString("utteranceId", utteranceId);
                textToSpeech.speak(text, 0, bundle, utteranceId);
            }
        }
    }

    /**
     * Before init tts is null and the rate is ignored; the value is not stored, so it is not
     * reapplied after init.
     */
    @Override
    public void setSpeechRate(float rate) {
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            textToSpeech.setSpeechRate(rate);
        }
    }

    /**
     * The listener reports readiness asynchronously through onInit. If building the service
     * throws, reportInitError gets code -1 and the exception message, or "Unknown error" when
     * there is none; reportInitError then shuts down the session's engine and clears its queued
     * texts.
     */
    @Override
    public void init(Context context, TtsInitCallback ttsInitCallback) {
        try {
            this.tts = new TextToSpeech(context.getApplicationContext(), new TtsInitListener(this, ttsInitCallback));
        } catch (Exception e) {
            Log.e("SystemTtsEngine", "TTS initialization error", e);
            String message = e.getMessage();
            ttsInitCallback.reportInitError(-1, message == null ? "Unknown error" : message);
        }
    }

    /**
     * The progress listener is detached before stopping, so the interrupted utterance sends no
     * done or error events to the session. Afterwards the object only works again after a new
     * init.
     */
    @Override
    public void shutdown() {
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            textToSpeech.setOnUtteranceProgressListener(null);
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        this.initialized = false;
        this.tts = null;
        Log.e("SystemTtsEngine", "TTS Shutdown");
    }

    /**
     * While an utterance is playing, the session is told it finished (its timeout check is
     * cancelled and notifyTtsDone runs) on the caller's thread before the service is stopped. When
     * nothing is playing, only stop is issued and no notification is sent.
     */
    @Override
    public void stop() {
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            if (textToSpeech.isSpeaking()) {
                Log.e("SystemTtsEngine", "TTS is speaking, calling ttsDone before stopping");
                TtsInitCallback ttsInitCallback = this.callback;
                if (ttsInitCallback != null) {
                    Log.i("TextToSpeechConverter", "tts Done callback received");
                    TextToSpeechConverter session = ttsInitCallback.session;
                    session.cancelTimeoutCheck();
                    session.notifyTtsDone();
                }
            }
            textToSpeech.stop();
        }
    }
}
