/*
 * Returns the AI teacher scene from cache when the cache has one. Otherwise it shows the optional
 * dialog and fetches the scene under a timeout.
 */
package com.galtavo.transaient.proider.net.chat

import com.galtavo.transaient.ServiceHub
import kotlinx.coroutines.CoroutineScope
import com.galtavo.transaient.proider.net.requestWithTimeout

suspend fun ChatInteractorImpl.aiTeacherScene(scope: CoroutineScope, createDialog: (() -> Unit)?): Result<Any> {
    // 先从缓存读取
    val cache = ServiceHub.cacheInterface.getAiTeacherScene()
    // An empty cache counts as a miss, so an empty server result is fetched again on every call.
    if (cache.isNotEmpty()) {
        return Result.success(cache)
    }
    // The dialog hook runs only on a cache miss, before the network call starts.
    createDialog?.invoke()
    val result = requestWithTimeout("aiTeacherScene") {
        generalService.aiTeacherScene().also { response ->
            if (response.isSuccessful) {
                // Only successful responses are cached, with null data stored as empty.
                ServiceHub.cacheInterface.saveAiTeacherScene(response.data.orEmpty())
            }
        }
    }
    return result
}
