/*
 * Runs the home state collection only while the fragment's view lifecycle is at least STARTED. A
 * fresh collector is created on every restart.
 */
package app.home

import com.galtavo.transaient.ui.main.home.HomeFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class HomeLifecycleCollector(private val fragment: HomeFragment) {
    suspend fun invoke() {
        val lifecycleOwner = fragment.getViewLifecycleOwner()
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            HomeFragmentCollector(fragment).invoke()
        }
    }
}
