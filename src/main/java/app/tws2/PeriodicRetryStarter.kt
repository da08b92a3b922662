/*
 * Runs one retry pass on the host's coordinator and suspends until it is done.
 */
package app.tws2

/** 执行一次 tws 周期重试。 */
internal class PeriodicRetryStarter(private val retryHost: TwsStateRefresher) {
    suspend fun run() {
        retryHost.coordinator.runRetryCycle()
    }
}
