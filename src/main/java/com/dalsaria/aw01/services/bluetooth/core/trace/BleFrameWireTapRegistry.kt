/*
 * Holds one process-wide frame tap, null when none is set, visible across threads.
 */
package com.dalsaria.aw01.services.bluetooth.core.trace

/**
 * 进程内全局的帧监听注册点。
 */
object BleFrameWireTapRegistry {

    @Volatile
    var tap: IBleFrameWireTap? = null
}
