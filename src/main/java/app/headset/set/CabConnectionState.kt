package app.headset.set

/**
 * Which of the earbuds and the case answer commands, as the settings screen last saw it
 * (HeadsetSetActivity.updateCabState): IDLE until the first reading.
 */
enum class CabConnectionState {
    IDLE,
    BothConnected,
    EarphoneConnected,
    CabConnected,
}
