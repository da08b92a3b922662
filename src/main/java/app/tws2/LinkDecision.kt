package app.tws2

import app.tws.TeardownScope

/**
 * One decision of the link policy: what to tear down and how far, why, whether retries and the
 * pairing queue stop, whether the device manager is released and whether the reason is published
 * rather than the new state.
 */
class LinkDecision(
    @JvmField val teardownType: TeardownType,
    @JvmField val scope: TeardownScope,
    @JvmField val reason: String,
    @JvmField val fullTeardown: Boolean,
    @JvmField val releaseDeviceManager: Boolean,
    @JvmField val publishReason: Boolean
) {
    override fun toString(): String = "LinkDecision(type=$teardownType, scope=$scope, reason=$reason)"
}
