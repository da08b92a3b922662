package app.beauty

import app.tws.TeardownScope
import app.tws2.LinkCause
import app.tws2.LinkDecision
import app.tws2.TeardownType
import app.tws2.TwsLinkPolicyContext

/**
 * The link policy's rules. Sign-out and the radio going off drop the whole session and keep the
 * bonds; a full unpair also removes them while Bluetooth is on. A lost classic link drops it and the
 * earphone's BLE link. An empty classic list is transient while a BLE transport is still up and the
 * debounce window has not run out, and active after that.
 */
fun decideLink(context: TwsLinkPolicyContext): LinkDecision = when (context.cause) {
    LinkCause.USER_LOGOUT ->
        LinkDecision(TeardownType.FULL_SESSION, TeardownScope.ACTIVE, "user_logout", true, true, false)
    LinkCause.FULL_UNPAIR -> {
        val type = if (context.bluetoothEnabled) TeardownType.FULL_UNPAIR else TeardownType.FULL_SESSION
        LinkDecision(type, TeardownScope.ACTIVE, "full_unpair", true, true, false)
    }
    LinkCause.RADIO_OFF ->
        LinkDecision(TeardownType.FULL_SESSION, TeardownScope.ACTIVE, "bluetooth_off", true, false, false)
    LinkCause.CLASSIC_ACL_LOST ->
        LinkDecision(TeardownType.CLASSIC_ACL, TeardownScope.ACTIVE, "classic_acl_lost", false, false, false)
    LinkCause.CLASSIC_LIST_EMPTY -> {
        val state = context.twsState
        val bleUp = context.hasBleTransportUpOverride
            ?: (state.isEarphoneBleTransportConnected() || state.isCaseBleTransportConnected())
        when {
            !context.bluetoothEnabled ->
                LinkDecision(TeardownType.FULL_SESSION, TeardownScope.ACTIVE, "bluetooth_off", true, false, false)
            bleUp && context.classicTransientElapsedMs < context.classicTransientDebounceMs ->
                LinkDecision(TeardownType.CLASSIC_LIST, TeardownScope.TRANSIENT, "classic_empty_transient", false, false, false)
            else ->
                LinkDecision(TeardownType.CLASSIC_LIST, TeardownScope.ACTIVE, "classic_empty", false, false, false)
        }
    }
}
