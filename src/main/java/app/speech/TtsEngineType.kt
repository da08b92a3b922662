package app.speech

/** The speech engine that TextToSpeechConverter creates: the system's TTS or iFlytek's (Xunfei). */
enum class TtsEngineType {
    SYSTEM,
    XUNFEI
}
