/*
 * Returns the recorder's current state exactly as StarrySky.getRecordState reports it.
 */
package com.galtavo.transaient.funs.record.service.callrecording

import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.funs.record.client.StarrySky

internal fun selfHealRecordState(): RecorderState {
    return StarrySky.getRecordState()
}
