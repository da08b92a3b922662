package flags

/** Process-wide flags that the recording service sets. */
object BleFeatureFlags {
    /** Set once the user's rights have been reported or refreshed by the recording service. */
    @Volatile
    var rightsUpdated: Boolean = false
}
