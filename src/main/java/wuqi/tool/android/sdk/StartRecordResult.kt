package wuqi.tool.android.sdk

/**
 * 开始录音的结构化结果。
 *
 * - [started]：是否已开始录音。
 * - [doRequestCode]：请求码；[message]：附加说明。
 */
data class StartRecordResult(
    val started: Boolean,
    val doRequestCode: Int = 0,
    val message: String? = null,
) {
    /** 未开始且 [doRequestCode] 既非 0 也非 -1 时，视为明确失败 */
    fun isExplicitFailure(): Boolean =
        !started && doRequestCode != 0 && doRequestCode != -1
}
