/*
 * Header fields shared by VAD requests and responses. groupId and cmdId are settable, so
 * subclasses and parsers can choose the command.
 */
package wuqi.tool.android.all.protocol.audio.message.vad

public interface IVadMessage {
    public val magic: UShort
    public var groupId: UByte
    public var cmdId: UByte
    public val crc8: UByte
    public val cmdLength: UShort
    public val status: UByte
    public val pkgAmount: UByte
    public val pkgSequence: UByte

    public override fun toString(): String
}
