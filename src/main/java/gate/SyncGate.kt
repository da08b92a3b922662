package gate

/**
 * Whether an earphone BLE that FastBle holds connected may be synced into an empty TWS state.
 */
object SyncGate {
    @Volatile
    var enabled: Boolean = true

    @JvmStatic
    fun isEnabled(): Boolean = enabled
}
