/*
 * Suspends the caller until the record service reports the StarrySky connection result, returning
 * a success flag with the error text. AwaitInitWsConnectListener resumes the continuation when the
 * service calls back.
 */
package com.galtavo.transaient.funs.record.client

import com.galtavo.entity.ann.SceneType
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 挂起等待 RecordService 初始化 StarrySky 连接
 */
internal class AwaitInitStarrySkyFromService(private val initPersistentConnection: Boolean, private val sceneType: SceneType) {
    suspend operator fun invoke(): Pair<Boolean, String> = suspendCancellableCoroutine {
        it.invokeOnCancellation(AwaitInitOnCancel)

        val connectListener = AwaitInitWsConnectListener(it)
        val recordService = StarrySky.recordService
        if (recordService != null) {
            recordService.initStarrySky(initPersistentConnection, sceneType.code, connectListener)
        } else {
            // With no service, no callback can arrive, so the coroutine resumes at once with
            // failure.
            if (it.isActive) it.resume(Pair(false, "RecordService unavailable"))
        }

    }
}
