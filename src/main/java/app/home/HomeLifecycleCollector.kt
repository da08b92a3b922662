package app.home

import com.galtavo.transaient.ui.main.home.HomeFragment
import kotlin.jvm.internal.j_2

class HomeLifecycleCollector(private val fragment: HomeFragment) {
    suspend fun invoke() {
        // Throws IllegalStateException if the fragment has no view yet.
        val lifecycleOwner = fragment.getViewLifecycleOwner()
        j_2.x(lifecycleOwner) {
            HomeFragmentCollector(fragment).invoke()
        }
    }
}
