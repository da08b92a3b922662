/*
 * Returns, when invoked, the hub's connected or paired links for the owner's current page that
 * match filter; connected picks which hub query runs.
 */
package app.profile

import links.LinkQuery

internal class ProfileConnectTask(
    private val owner: ExPageState,
    private val connected: Boolean,
    private val filter: LinkQuery,
) : () -> List<ProfileConnectTarget> {
    override fun invoke(): List<ProfileConnectTarget> {
        // A page key with no stored state gives an empty list instead of querying the hub.
        val state = owner.let { it.findState(it.extensions.pageKey) } ?: return emptyList()
        val hub = owner.extensions.components.hub
        return if (connected) {
            hub.connectedLinks(state, filter).toList()
        } else {
            hub.pairedLinks(state, filter).toList()
        }
    }
}
