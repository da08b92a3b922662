/*
 * VAD start request: the request base with cmdId set to StartVad.
 */
package wuqi.tool.android.all.protocol.audio.message.vad

public class StartVadRequest : VadMessageRequestBase() {
    public override var cmdId: UByte = VadCommandType.StartVad.value
}
