/*
 * Performs one download request for a handle: merges headers, fills in a missing save name and
 * path from the response, creates the handler once, then runs it on the IO dispatcher between
 * prepare and finish. Errors are reported unless they are cancellations, always passed to
 * ErrorHandler, and the response is closed in every case.
 */
package app.download2

import app.download2.ResponseHandler
import app.errors.ErrorHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal suspend fun DownloadTaskHandle.fetch(scope: CoroutineScope) {
    val d = config
    val url = task.url
    val map = LinkedHashMap<String, String>()
    map.putAll(d.headers)
    // Added second, so on a duplicate key the ResponseHandler value replaces the config one.
    map.putAll(ResponseHandler.headers)
    val response = d.service.request(url, map)
    try {
        if (!response.isSuccessful || response.body() == null) {
            throw RuntimeException("request failed")
        }
        if (task.saveName.isEmpty()) {
            task.saveName = com.bumptech.glide.e_2.responseFileName(response)
        }
        if (task.savePath.isEmpty()) {
            task.savePath = ResponseHandler.savePath
        }
        if (this.handler == null) {
            this.handler = (d.handlerFactory as HandlerFactory).createHandler(this, response)
        }
        prepare(task)
        scope.async(Dispatchers.IO) { handler?.execute(task, d, response) }.await()
        finish(task)
    } catch (e: Exception) {
        // A cancelled request is not reported, only handed on
        if (e !is CancellationException) {
            reportError(e)
        }
        ErrorHandler.handle(e)
    } finally {
        com.bumptech.glide.e_2.closeResponse(response)
    }
}
