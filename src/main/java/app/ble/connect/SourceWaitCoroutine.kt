/*
 * Suspends until m() on the given source returns.
 */
package app.ble.connect

internal suspend fun sourceWait(source: hj.j_2) {
    source.m()
}
