/*
 * Returns the activity's default view-model factory for kind 0 or 2, or its view-model store for
 * any other kind.
 */
package app.note.details

import androidx.activity.ComponentActivity

internal class ActivityViewModelProvider(
    private val activity: ComponentActivity,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0, 2 -> activity.defaultViewModelProviderFactory
        else -> activity.viewModelStore
    }
}
