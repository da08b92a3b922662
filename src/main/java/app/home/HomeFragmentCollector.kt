package app.home

import app.device.adaptation.AdaptationManager
import unnamed.StateCollector
import com.galtavo.transaient.ui.main.home.HomeFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

internal class HomeFragmentCollector(private val fragment: HomeFragment) {
    suspend fun invoke() {
        val shared: Flow<Any?> = FlowAdapter(AdaptationManager.sharedStateFlow)
        // Consecutive equal states are dropped, so the fragment never receives the same value
        // twice in a row.
        shared
            .distinctUntilChanged()
            .collect(StateCollector(fragment, 1))
    }
}
