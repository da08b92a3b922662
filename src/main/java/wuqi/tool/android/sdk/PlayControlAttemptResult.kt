package wuqi.tool.android.sdk

/** 播放控制单次尝试的结果。 */
data class PlayControlAttemptResult(val success: Boolean, val doRequestCode: Int) {
    /** 显式失败：未成功且请求码不为 -1。 */
    fun isExplicitFailure(): Boolean = !success && doRequestCode != -1
}
