/*
 * Fetches device candidates from the hub for the owner's current page when invoked, passing filter
 * and limit through and choosing the query by kind.
 */
package app.profile

import filters.DeviceFilter

internal class ProfileDeviceList(
    private val owner: ExPageState,
    private val filter: DeviceFilter,
    private val limit: Int,
    private val kind: Int,
) : () -> List<ProfileDeviceCandidate> {
    override fun invoke(): List<ProfileDeviceCandidate> {
        val state = owner.let { it.findState(it.extensions.pageKey) } ?: return emptyList()
        val hub = owner.extensions.components.hub
        // Only kind 0 uses linksWithFilter; every other value, negatives included, goes to
        // allLinks.
        return when (kind) {
            0 -> hub.linksWithFilter(state, filter, limit).toList()
            else -> hub.allLinks(state, filter, limit)
        }
    }
}
