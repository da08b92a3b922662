/*
 * Returns the activity's default view-model creation extras each time it is invoked, deferring the
 * read until a view model is built.
 */
package app.note.details

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProvider(
    private val activity: ComponentActivity,
    private val kind: Int,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
