/*
 * Stop request for the record service, which is also StartRecordRequest's default serverType. It
 * is built from header fields alone and declares no payload, so the body comes from
 * AudioMessageRequestBase.
 */
package wuqi.tool.android.all.protocol.audio.message.transup

import wuqi.tool.android.all.protocol.audio.AudioMessageRequestBase
import wuqi.tool.android.all.protocol.audio.CommandType
import wuqi.tool.android.all.protocol.audio.FrameType
import wuqi.tool.android.all.protocol.audio.ServerType

public class StopRecordRequest : AudioMessageRequestBase() {
    public override val commandId: UByte = CommandType.StopRecord.value
    public override val serverType: UByte = ServerType.RecordService.value
    public override val frameType: UByte = FrameType.Request.value
}
