package app.speech

/**
 * The speech engines TextToSpeechConverter can build; SYSTEM is Android's own TextToSpeech.
 */
enum class TtsEngineType { SYSTEM, XUNFEI }
