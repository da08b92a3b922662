/*
 * Command ids that subclasses place in the cmdId field of VAD messages.
 */
package wuqi.tool.android.all.protocol.audio.message.vad

public enum class VadCommandType(public val value: UByte) {
    StartVad(0x01u),
    StopVad(0x02u)
}
