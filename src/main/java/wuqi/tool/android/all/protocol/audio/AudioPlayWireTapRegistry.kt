/*
 * Holds one process-wide wire tap for handlers whose own wireTap is null.
 */
package wuqi.tool.android.all.protocol.audio

/** 耳机调试钩子 [IEarphoneWireTap] 的注册处 */
object AudioPlayWireTapRegistry {
    @Volatile
    var tap: IEarphoneWireTap? = null
}
