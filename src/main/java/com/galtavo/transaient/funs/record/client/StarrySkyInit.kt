/*
 * Declares the client contract for binding the record service, waiting until its binder is usable,
 * reading it, and running a callback when a lifecycle owner is destroyed.
 */
package com.galtavo.transaient.funs.record.client

import androidx.lifecycle.LifecycleOwner
import com.galtavo.transaient.funs.record.interfaces.IRecordService

/**
 * 星空引擎的入口类
 */
interface StarrySkyInit {
    /**
     * Returns whether the bind request was accepted, not whether the binder has arrived.
     */
    fun bindService(): Boolean

    /**
     * 异步绑定服务并等待binder就绪
     * @param timeoutMillis 等待超时时间，默认5秒
     * @param checkInterval 检测间隔，默认200毫秒
     * @return 成功表示binder就绪，绑定失败或超时返回failure
     */
    suspend fun bindServiceAndWaitBinder(timeoutMillis: Long = 5000, checkInterval: Long = 200): Result<Boolean>

    fun unBindService()

    fun removeLifecycle(l: LifecycleOwner)

    val recordService: IRecordService?

    fun bindLifecycle(l: LifecycleOwner?, onDestroyCallBack: () -> Unit)
}
