package unnamed

import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.consumeAsFlow

/** Collects the manager's audio channel with a collector bound to [manager]. */
suspend fun AudioRecognitionCollector(manager: AudioRecognitionManager) {
    // Each call builds a new flow and collector for this manager.
    val recognitionFlow = manager.audioChannel.consumeAsFlow().buffer(Int.MAX_VALUE)
    recognitionFlow.collect(AudioRecognitionFlowCollector(manager))
}
