/*
 * Collects AdaptationManager.sharedStateFlow into a StateCollector built from the given context
 * and 8, so run suspends for as long as collection lasts.
 */
package app.conference.ui

import android.content.Context
import app.device.adaptation.AdaptationManager
import unnamed.StateCollector

internal class CollectContextFlow(
    private val context: Context,
) {
    suspend fun run() {
        AdaptationManager.sharedStateFlow.collect(
            StateCollector(
                context,
                8,
            ),
        )
    }
}
