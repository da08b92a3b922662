package recognition

/**
 * The offline recognition engine's state (unnamed.AudioRecognitionManager.modelState): idle, models
 * loading, loaded or failed, then waiting for speech, recognizing and ended.
 */
sealed class RecognitionState

object Idle : RecognitionState()

object Initializing : RecognitionState()

object Initialized : RecognitionState()

/** Model loading failed: [message] for the user, [error] the cause when there is one. */
data class InitFailed(val message: String, val error: Throwable?) : RecognitionState()

object Waiting : RecognitionState()

object Recognizing : RecognitionState()

object RecognitionEnded : RecognitionState()
