/*
 * Maps each device recording scene to its transport mode value, 1 through 4 in declaration order.
 */
package wuqi.tool.android.sdk

/**
 * 设备录音场景。
 */
enum class RecordScene {
    LIVE,
    DUAL_CONVERSATION,
    AUDIO_VIDEO,
    CALL;

    /** 场景对应的传输模式值。 */
    val transMode: UByte
        get() = when (this) {
            LIVE -> 1u
            DUAL_CONVERSATION -> 2u
            AUDIO_VIDEO -> 3u
            CALL -> 4u
        }
}
