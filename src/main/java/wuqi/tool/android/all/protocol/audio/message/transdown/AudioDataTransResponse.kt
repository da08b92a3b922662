/*
 * Parses an audio-data reply only through the base loadBytes and adds no fields.
 */
package wuqi.tool.android.all.protocol.audio.message.transdown

import wuqi.tool.android.all.protocol.audio.AudioMessageResponseBase

class AudioDataTransResponse(

) : AudioMessageResponseBase() {
    override fun loadBytes(bytes: ByteArray) {
        super.loadBytes(bytes)
    }
}
