package com.galtavo.recorder

import java.util.concurrent.TimeUnit

/**
 * 录音模式
 */
sealed class RecorderMode {
    //分段录音
    data class WithFileByFragmentation(val fileInterval: Long = TimeUnit.SECONDS.toMillis(5)): RecorderMode()

    //实时字节数据返回
    object RealTimeByte: RecorderMode()
}
