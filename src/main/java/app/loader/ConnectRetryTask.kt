/*
 * Sends each line into the channel, then suspends the caller for 15 ms, pacing the forwarding.
 */
package app.loader

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay

class ConnectRetryTask(val channel: Channel<String>) : suspend (String) -> Unit {
    override suspend fun invoke(line: String) {
        channel.send(line)
        delay(15L)
    }
}
