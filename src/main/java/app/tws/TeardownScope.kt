package app.tws

/**
 * How far a classic teardown reaches: ACTIVE also drops the earphone's BLE link, TRANSIENT waits
 * for the rest of the debounce window first.
 */
enum class TeardownScope {
    ACTIVE,
    TRANSIENT
}
