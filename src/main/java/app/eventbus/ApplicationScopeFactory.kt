/*
 * Builds a ViewModelProvider that uses the ApplicationScopeViewModelProvider object as its store
 * owner and an AndroidViewModelFactory built from its b; the shared instance is the factory
 * function to pass around.
 */
package app.eventbus

import androidx.lifecycle.ViewModelProvider
import com.zenderex.flowbus.ApplicationScopeViewModelProvider

class ApplicationScopeFactory : () -> ViewModelProvider {
	companion object {
		@JvmField
		val instance = ApplicationScopeFactory()
	}

	override fun invoke(): ViewModelProvider {
		// Fails fast with IllegalStateException while b is null, so setup must happen before the
		// first invoke.
		if (ApplicationScopeViewModelProvider.b == null) {
			throw IllegalStateException("ApplicationScopeViewModelProvider must be init")
		}

		return ViewModelProvider(
				ApplicationScopeViewModelProvider,
				ViewModelProvider.AndroidViewModelFactory
                        .getInstance(ApplicationScopeViewModelProvider.b!!),
		)
	}
}
