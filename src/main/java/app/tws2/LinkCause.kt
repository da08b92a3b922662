package app.tws2

/**
 * Why a link decision is taken: the user signed out or unpaired, the radio went off, the classic
 * link dropped, or the classic device list came back empty.
 */
enum class LinkCause {
    USER_LOGOUT,
    FULL_UNPAIR,
    RADIO_OFF,
    CLASSIC_ACL_LOST,
    CLASSIC_LIST_EMPTY
}
