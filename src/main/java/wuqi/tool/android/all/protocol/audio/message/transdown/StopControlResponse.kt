/*
 * Reads a stop reply by letting the base parse the frame and then taking the first content byte as
 * state.
 */
package wuqi.tool.android.all.protocol.audio.message.transdown

import wuqi.tool.android.all.protocol.audio.AudioMessageResponseBase
import wuqi.tool.android.all.protocol.audio.CommandType

class StopControlResponse : AudioMessageResponseBase() {
    // fixed type, will never change
    override var commandId = CommandType.StopResponse.value

    override fun loadBytes(bytes: ByteArray) {
        super.loadBytes(bytes)
        // Empty content leaves state unchanged.
        if (content.size == 0) return
        state = content[0]
    }
}
