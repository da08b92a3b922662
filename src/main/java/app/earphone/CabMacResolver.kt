/*
 * Asks the connected earphones for a case MAC address, retrying up to five times and reporting
 * every step as an event through emit. A shared gate in BleTraceLogger admits one resolution at a
 * time, and a caller that cannot take it gets a busy event and an empty string. Each attempt first
 * checks command readiness, then reads cabMac from the earphone state. A valid value is cached
 * through ServiceHub and returned.
 */
package app.earphone

import app.lambda2.LambdaWrapper
import app.reflect.CompatUtils
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.delay
import text.regex.StringUtils2

object CabMacResolver {

    suspend fun resolveCabMac(
        mac: String,
        emit: LambdaWrapper
    ): String {
        val requestId = BleTraceLogger.nextRequestId("cabMac")
        // The busy return happens before the try block, so finishCabMacResolve runs only for calls
        // that did get the gate.
        if (!BleTraceLogger.tryStartCabMacResolve()) {
            emit(
                ResolveBusyEvent(
                    mac = mac,
                    requestId = requestId
                )
            )
            return ""
        }
        try {
            // Attempts are numbered 1 to 5, with a 2000 ms pause after each of the first four, so
            // a full failure takes about 8 s plus the time of the calls.
            repeat(5) { index ->
                val attemptIndex = index + 1
                try {
                    val ready = CompatUtils.resolveTwsState(IDeviceManager.get().getTwsInfo(), null, 6).isCommandReady
                    if (!ready) {
                        emit(
                            CommandNotReadyEvent(
                                mac = mac,
                                requestId = requestId,
                                attemptIndex = attemptIndex,
                                reason = "earphone_command_not_ready"
                            )
                        )
                        if (attemptIndex < 5) {
                            delay(2000L)
                        }
                        // Skips the rest of this attempt, including the pause at the end of the
                        // loop body, so the wait above is the only one for this attempt.
                        return@repeat
                    }

                    emit(
                        CommandReadyEvent(
                            mac = mac,
                            requestId = requestId,
                            attemptIndex = attemptIndex
                        )
                    )
                    val earphoneInfo = IDeviceManager.get().getEarphoneStateInfo()
                    // A null cabMac becomes an empty string and so goes down the blank branch
                    // below.
                    val cabMac = earphoneInfo.cabMac ?: ""
                    if (CompatUtils.isValidMac(cabMac)) {
                        ServiceHub.getCacheInterface().saveGlobalCabBleMac(cabMac)
                        emit(
                            CabMacResolvedEvent(
                                mac = mac,
                                requestId = requestId,
                                attemptIndex = attemptIndex,
                                cabMac = cabMac
                            )
                        )
                        return cabMac
                    }

                    // A blank value gets no cache fallback. A non-blank but invalid one first
                    // tries the MAC stored by an earlier successful attempt.
                    if (StringUtils2.isBlank(cabMac)) {
                        emit(
                            CommandNotReadyEvent(
                                mac = mac,
                                requestId = requestId,
                                attemptIndex = attemptIndex,
                                reason = cabMac
                            )
                        )
                    } else {
                        val cachedCabMac = ServiceHub.getCacheInterface().getGlobalCabBleMac()
                        if (CompatUtils.isValidMac(cachedCabMac)) {
                            emit(
                                CabMacResolvedEvent(
                                    mac = mac,
                                    requestId = requestId,
                                    attemptIndex = attemptIndex,
                                    cabMac = cachedCabMac
                                )
                            )
                            return cachedCabMac
                        }
                        emit(
                            CommandNotReadyEvent(
                                mac = mac,
                                requestId = requestId,
                                attemptIndex = attemptIndex,
                                reason = cabMac
                            )
                        )
                    }
                } catch (exception: Exception) {
                    // Exceptions thrown during an attempt are reported, and the loop still pauses
                    // and tries again.
                    emit(
                        ResolveErrorEvent(
                            mac = mac,
                            requestId = requestId,
                            attemptIndex = attemptIndex,
                            error = exception
                        )
                    )
                }
                if (attemptIndex < 5) {
                    delay(2000L)
                }
            }
        } finally {
            // Runs on every exit once the gate is held, including the returns from inside repeat,
            // which leave the whole function.
            BleTraceLogger.finishCabMacResolve()
        }
        // Reached only after all five attempts end without a valid MAC, with the gate already
        // released.
        emit(
            ResolveFailedEvent(
                mac = mac,
                requestId = requestId
            )
        )
        return ""
    }
}
