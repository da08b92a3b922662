/*
 * Header fields shared by request and response frames; seq and content are writable on both.
 */
package wuqi.tool.android.all.protocol.audio

interface IAudioMessage {
    val crc8: UByte
    val reserved: UByte
    val version: UByte
    val ack: Boolean
    val frameType: UByte
    var seq: UByte
    val serverType: UByte
    val commandId: UByte
    val length: UShort
    var content: ByteArray

}
