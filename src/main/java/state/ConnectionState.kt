package state

/** The state of an SPP connection to the earbuds. */
enum class ConnectionState {
    NONE,
    CONNECTING,
    CONNECTED
}
