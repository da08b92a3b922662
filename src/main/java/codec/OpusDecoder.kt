package codec

import java.io.Closeable
import wuqi.tool.nativeopus.Opus

/** One Opus decoder of the native codec ([Opus]), mono at [sampleRate]; [handle] is what Opus.decodeOpus takes. */
class OpusDecoder(val sampleRate: Int) : Closeable {
    val handle: Long = Opus.opusDecoderCreate(sampleRate, 1)

    override fun close() {
        Opus.destroyOpusDecoder(handle)
    }
}
