/*
 * Runs ensureBackendLongConnection asynchronously in the caller's scope and returns its Deferred
 * result.
 */
package com.galtavo.transaient.funs.record.service.callrecording

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

fun CoroutineScope.backendJob() = async { CallRecordingSessionManager.ensureBackendLongConnection() }
