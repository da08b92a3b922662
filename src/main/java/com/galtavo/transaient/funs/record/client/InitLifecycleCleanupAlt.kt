/*
 * Clears StarrySky's stored lifecycle. If the configuration holds a listener, it is removed from
 * the listener wrapper and then dropped from the configuration.
 */
package com.galtavo.transaient.funs.record.client

import com.galtavo.transaient.funs.record.StarrySkyConfiguration

/**
 * 清理配置中的监听器和全局生命周期引用。
 */
internal class InitLifecycleCleanupAlt(private val cof: StarrySkyConfiguration) : (() -> Unit) {
    override fun invoke() {
        StarrySky.mLifecycle = null
        cof.listener?.let {
            StarrySky.mStarrySkyListenerWrapper.reRemove("xxx", it)
            cof.listener = null
        }
    }
}
