/*
 * Feeds every item into the channel in order, then closes it so consumers stop.
 */
package app.coroutines.parallel

import kotlinx.coroutines.channels.Channel

/**
 * Collection to channel conversion
 */
internal suspend fun collectionToChannel(items: Collection<Any?>, channel: Channel<Any?>) {
    items.forEach { channel.send(it) }
    channel.close()
}
