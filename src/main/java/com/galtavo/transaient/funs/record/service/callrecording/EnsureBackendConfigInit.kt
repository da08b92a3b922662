/*
 * Fills a StarrySkyConfiguration so its callbacks reach the manager's listener, with persistent
 * connection and sound recording turned on.
 */
package com.galtavo.transaient.funs.record.service.callrecording

import com.galtavo.transaient.funs.record.StarrySkyConfiguration

internal val ensureBackendConfigInit: (StarrySkyConfiguration) -> Unit = {
    it.listener = CallRecordingSessionManager.starryListener
    it.initPersistentConnection = true
    it.recordType = 2
    it.initSoundRecording = true
}
