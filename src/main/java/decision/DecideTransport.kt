package decision

import app.device.adaptation.AdaptationManager
import app.device.adaptation.ConnectionType
import app.device.adaptation.EarphoneTransportDecision
import com.galtavo.entity.devices.TwsDeviceState
import transport.DecisionSource
import transport.TransportConfig

/**
 * Decides which link carries the earbuds' commands. A BLE-only model stays on BLE. Unless a refresh
 * is forced, a fresh cached decision is used. Without an earphone BLE MAC the decision waits for a
 * scan (SCAN_PENDING_RETRY). Otherwise SPP is taken while the model prefers it; once SPP is the
 * effective link, [probeSpp] checks that the channel opens, and BLE is taken when it does not.
 * The result is cached and the command channel synced.
 */
suspend fun decideTransport(
    earphoneBleMac: String?,
    staticPreference: ConnectionType,
    now: Long,
    forceRefresh: Boolean,
    sync: (String) -> Unit,
    stateProvider: () -> TwsDeviceState,
    probeSpp: (String, Long) -> Boolean
): EarphoneTransportDecision {
    if (staticPreference == ConnectionType.BLE) {
        return EarphoneTransportDecision(ConnectionType.BLE, DecisionSource.SCAN_RESULT, false, null)
    }
    if (!forceRefresh) {
        TransportConfig.cachedDecision(staticPreference, earphoneBleMac, TransportConfig.DECISION_CACHE, now)?.let { return it }
    }
    val btMac = stateProvider().btMac
    if (earphoneBleMac.isNullOrBlank() || btMac.isBlank()) {
        return EarphoneTransportDecision(staticPreference, DecisionSource.SCAN_PENDING_RETRY, null, null)
    }
    val sppSupported = if (AdaptationManager.getEffectiveTransport() == ConnectionType.SPP) probeSpp(btMac, now) else true
    TransportConfig.saveDecision(earphoneBleMac, sppSupported, now)
    sync(if (sppSupported) "transport_decided_spp" else "transport_decided_ble")
    return EarphoneTransportDecision(
        if (sppSupported) ConnectionType.SPP else ConnectionType.BLE, DecisionSource.SCAN_RESULT, sppSupported, 0L
    )
}
