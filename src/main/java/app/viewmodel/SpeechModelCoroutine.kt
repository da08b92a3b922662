package app.viewmodel

import com.galtavo.transaient.ServiceHub

/**
 * Reads the cached speech model, then fetches the global configuration, passing true.
 */
suspend fun loadSpeechModel() {
    val speechModel = ServiceHub.getCacheInterface().getSpeechModel()
    val global = ServiceHub.getConfiguration().global(true)
    if (speechModel == null) {
        global?.speechModel
    }
}
