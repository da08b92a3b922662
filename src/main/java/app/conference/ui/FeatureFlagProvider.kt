package app.conference.ui

import android.content.Context
import app.ble.BleFeatureFlags

object FeatureFlagProvider : () -> Boolean {
    /**
     * The flag is read on every invoke, not captured when the object is created.
     */
    override fun invoke(): Boolean = BleFeatureFlags.isEnabled()

    /**
     * Rereads the stored flags into BleFeatureFlags.current; the app's services name no flag
     * endpoint, so the stored values are the ones in force.
     */
    @Suppress("UNUSED_PARAMETER")
    fun syncRemoteFlags(context: Context) {
        BleFeatureFlags.current = BleFeatureFlags.load()
    }
}
