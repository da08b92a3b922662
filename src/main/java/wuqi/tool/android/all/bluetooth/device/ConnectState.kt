/*
 * Connection states indexed by ordinal, where fromInt maps 0 to 3 to a state and any other value,
 * such as -1 or 4, to Disconnected.
 */
package wuqi.tool.android.all.bluetooth.device

enum class ConnectState {
    Disconnected,
    Connecting,
    Connected,
    Disconnecting;

    companion object {
        fun fromInt(value: Int): ConnectState {
            return entries.getOrNull(value) ?: Disconnected
        }
    }
}
