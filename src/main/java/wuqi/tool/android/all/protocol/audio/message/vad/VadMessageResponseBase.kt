/*
 * Base for VAD responses: the audio base parses the frame first, then the VAD header fields are
 * taken from fixed offsets in content. Input shorter than 9 bytes is rejected before any parsing.
 */
package wuqi.tool.android.all.protocol.audio.message.vad

import utils.readShort

import wuqi.tool.android.all.protocol.audio.AudioMessageResponseBase
import wuqi.tool.android.all.protocol.audio.ServerType

public open class VadMessageResponseBase : AudioMessageResponseBase(), IVadMessage {
    public override val magic: UShort = 0u
    public override val status: UByte = 0u
    public override val pkgAmount: UByte = 0u
    public override val pkgSequence: UByte = 0u
    public override var groupId: UByte = GroupType.VadGroup.value
    public override var cmdId: UByte = 0u
    public override var crc8: UByte = 0u
    public override var cmdLength: UShort = 0u
    public override var serverType: UByte = ServerType.VadService.value
    public override fun loadBytes(bytes: ByteArray) {
        // The check is on the raw bytes, before super.loadBytes fills content.
        if (bytes.size < 9) {
            throw IllegalArgumentException("Invalid VAD message bytes")
        }
        super.loadBytes(bytes)
        // groupId, cmdId and cmdLength come from content offsets 5, 6 and 7–8. readShort is called
        // without a byte order, so its default order applies.
        groupId = content[5].toUByte()
        cmdId = content[6].toUByte()
        cmdLength = readShort(content, 7).toUShort()
    }
}
