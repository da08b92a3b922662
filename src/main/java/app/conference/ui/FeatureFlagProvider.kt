package app.conference.ui

import flags.BleFeatureFlags

internal object FeatureFlagProvider : () -> Boolean {
    /**
     * The flag is read on every invoke, not captured when the object is created.
     */
    override fun invoke(): Boolean = BleFeatureFlags.isEnabled()
}
