/*
 * Waits 500 ms, then has BleController ensure the SPP command channel for this MAC.
 */
package app.tws

import kotlinx.coroutines.delay

internal class DelayedDeviceReset(
    private val deviceMac: String
) {
    suspend fun run(scope: kotlinx.coroutines.CoroutineScope) {
        delay(500L)
        BleController.ensureSppCommandChannel(deviceMac)
    }
}
