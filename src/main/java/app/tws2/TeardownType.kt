package app.tws2

/**
 * What a link decision tears down. The order is read by ordinal: the two classic kinds first, then
 * the case BLE link, the whole session (bonds kept), the whole session with the bonds, nothing.
 */
enum class TeardownType {
    CLASSIC_ACL,
    CLASSIC_LIST,
    CASE_BLE,
    FULL_SESSION,
    FULL_UNPAIR,
    NONE
}
