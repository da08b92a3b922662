/*
 * Reads a play reply: after the base parse, the first content byte becomes state.
 */
package wuqi.tool.android.all.protocol.audio.message.transdown

import wuqi.tool.android.all.protocol.audio.AudioMessageResponseBase
import wuqi.tool.android.all.protocol.audio.CommandType

class PlayControlResponse : AudioMessageResponseBase() {
    // fixed type, will never change
    override var commandId = CommandType.PlayResponse.value
    /**
     * Stays -1 when the reply has no content.
     */
    override var state: Byte = -1

    override fun loadBytes(bytes: ByteArray) {
        super.loadBytes(bytes)
        if (content.size == 0) return
        state = content[0]
    }
}
