/*
 * Base for VAD requests, sent through the audio request path on the VAD service. Header fields
 * stay at zero except groupId, which defaults to VadGroup, and cmdLength, which is derived from
 * the content size.
 */
package wuqi.tool.android.all.protocol.audio.message.vad

import wuqi.tool.android.all.protocol.audio.AudioMessageRequestBase
import wuqi.tool.android.all.protocol.audio.ServerType

public open class VadMessageRequestBase : AudioMessageRequestBase(), IVadMessage {
    public override val magic: UShort = 0u
    // 9 header bytes plus the content length taken as one unsigned byte
    public override val cmdLength: UShort
        get() = (content.size.toUByte() + 9u).toUShort()
    public override val status: UByte = 0u
    public override val pkgAmount: UByte = 0u
    public override val pkgSequence: UByte = 0u
    /**
     * Stays 0 unless a subclass overrides it, as StartVadRequest does.
     */
    public override var cmdId: UByte = 0u
    public override var crc8: UByte = 0u
    public override var groupId: UByte = GroupType.VadGroup.value
    public override val serverType: UByte = ServerType.VadService.value
}
