package wuqi.tool.android.sdk

/** startAudioRecordWork 首帧路径中的挂起步骤，始终返回 true。 */
private val viaFirstFrameStep: suspend (Unit) -> Boolean = { true }
