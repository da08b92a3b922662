/*
 * Stop request for the record-only service, built from header fields alone. It declares no
 * payload, so the body comes from AudioMessageRequestBase. It differs from StopRecordRequest only
 * in serverType.
 */
package wuqi.tool.android.all.protocol.audio.message.transup

import wuqi.tool.android.all.protocol.audio.AudioMessageRequestBase
import wuqi.tool.android.all.protocol.audio.CommandType
import wuqi.tool.android.all.protocol.audio.FrameType
import wuqi.tool.android.all.protocol.audio.ServerType

public class StopRecordOnlyRequest : AudioMessageRequestBase() {
    public override val commandId: UByte = CommandType.StopRecord.value
    public override val serverType: UByte = ServerType.RecordOnlyService.value
    public override val frameType: UByte = FrameType.Request.value
}
