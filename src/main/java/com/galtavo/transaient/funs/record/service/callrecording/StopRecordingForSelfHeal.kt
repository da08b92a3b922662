/*
 * Calls StarrySky.stopRecording directly, without checking any state first.
 */
package com.galtavo.transaient.funs.record.service.callrecording

import com.galtavo.transaient.funs.record.client.StarrySky

internal fun stopRecordingForSelfHeal() {
    StarrySky.stopRecording()
}
