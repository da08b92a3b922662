/*
 * Collects the shared adaptation state and, whenever a value differs from the one before it, posts
 * a bottom-margin task to the content layout so it runs on the UI thread.
 */
package app.home

import app.device.adaptation.AdaptationManager
import com.galtavo.transaient.ui.main.home.HomeFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

internal class HomeFragmentCollector(private val fragment: HomeFragment) {
    suspend fun invoke() {
        @Suppress("UNCHECKED_CAST")
        val shared: Flow<Any?> = AdaptationManager.sharedStateFlow as Flow<Any?>
        shared
            .distinctUntilChanged()
            .collect {
                fragment.binding.contentLayout.post(HomeBottomMarginTask(fragment, 1))
            }
    }
}
