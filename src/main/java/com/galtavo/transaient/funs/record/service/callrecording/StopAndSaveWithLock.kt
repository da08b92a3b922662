/*
 * Stops and saves, and clears stopSaveLock in every case, even when stopAndSave throws.
 */
package com.galtavo.transaient.funs.record.service.callrecording

internal suspend fun stopAndSaveWithLock(reason: String) {
    try {
        CallRecordingSessionManager.stopAndSave(reason)
    } finally {
        CallRecordingSessionManager.stopSaveLock.set(false)
    }
}
