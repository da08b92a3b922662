package wuqi.tool.android.sdk

/**
 * 停止录音的结构化结果。
 *
 * - [success]：是否成功停止。
 * - [doRequestCode]：请求码，用于诊断与日志；失败时请**同时**查看 [message]。
 * - [message]：结果说明。
 */
data class StopRecordResult(
    val success: Boolean,
    val doRequestCode: Int,
    val message: String,
)
