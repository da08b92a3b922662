/*
 * Binds JNI calls to the native Opus codec and loads the nativeopus library when the object is
 * first initialized. Each create call returns a handle as a Long, which the matching decode,
 * encode and control calls take and the destroy call releases.
 */
package wuqi.tool.nativeopus

object Opus {
    init { System.loadLibrary("nativeopus") }

    // 解码器
    external fun opusDecoderCreate(sampleRate: Int, channels: Int): Long
    external fun decodeOpus(decoderPtr: Long, encodedData: ByteArray, frameSize: Int): ShortArray?
    external fun destroyOpusDecoder(decoderPtr: Long): Int
    external fun opusDecoderControl(decoderPtr: Long, request: Int, value: Int): Int

    // 编码器
    external fun opusEncoderCreate(sampleRate: Int, channels: Int, application: Int): Long
    external fun encodeOpus(encoderPtr: Long, pcmData: ShortArray, frameSize: Int, maxPacketBytes: Int): ByteArray?
    external fun destroyOpusEncoder(encoderPtr: Long): Int
    external fun opusEncoderControl(encoderPtr: Long, request: Int, value: Int): Int

}
