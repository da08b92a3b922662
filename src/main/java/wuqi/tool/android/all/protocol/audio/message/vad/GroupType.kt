/*
 * Group ids for VAD messages; VadGroup is the default groupId in both VAD bases.
 */
package wuqi.tool.android.all.protocol.audio.message.vad

public enum class GroupType(public val value: UByte) {
    VadGroup(0x07u);
}
