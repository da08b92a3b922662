/*
 * Requests a stop by supplying only the stop command id; framing and payload building are
 * inherited.
 */
package wuqi.tool.android.all.protocol.audio.message.transdown

import wuqi.tool.android.all.protocol.audio.AudioMessageRequestBase
import wuqi.tool.android.all.protocol.audio.CommandType

class StopControlRequest : AudioMessageRequestBase() {
    // fixed type, will never change
    override val commandId = CommandType.StopRequest.value
}
