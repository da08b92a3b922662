/*
 * Response to StartVad: VadMessageResponseBase.loadBytes does the parsing, and cmdId starts preset
 * to StartVad.
 */
package wuqi.tool.android.all.protocol.audio.message.vad

public class StartVadResponse : VadMessageResponseBase() {
    public override var cmdId: UByte = VadCommandType.StartVad.value
    public override fun loadBytes(bytes: ByteArray) {
        super.loadBytes(bytes)
        val len = content.size
    }
}
