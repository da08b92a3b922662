package unnamed

/** Collects the manager's audio channel with a collector bound to [manager]. */
suspend fun AudioRecognitionCollector(manager: AudioRecognitionManager) {
    // Each call builds a new flow and collector for this manager.
    val recognitionFlow = cg.h_2.N(ij.d_2(manager.audioChannel, true), Int.MAX_VALUE)
    recognitionFlow.b(AudioRecognitionFlowCollector(manager, 0))
}
