/*
 * Awaits the backend job and returns true unless its result failed.
 */
package com.galtavo.transaient.funs.record.service.callrecording

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.prepareSuccess(): Boolean = !backendJob().await().isFailure
