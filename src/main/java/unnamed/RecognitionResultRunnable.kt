package unnamed

/**
 * Delivers one recognized segment to the manager's listener on the UI thread: a final VAD segment
 * (flag 1) as a full result, any other as a partial one.
 */
class RecognitionResultRunnable(
    private val flag: Int,
    private val manager: AudioRecognitionManager,
    private val text: String,
    private val translation: String,
) : Runnable {
    override fun run() {
        val listener = manager.errorListener ?: return
        if (flag == 1) {
            listener.onFullResult(text, translation)
        } else {
            listener.onPartialResult(text, translation)
        }
    }
}
