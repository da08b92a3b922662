/*
 * Logs an error saying entry stopped at the self-heal retry limit.
 */
package com.galtavo.transaient.funs.record.service.callrecording

import com.galtavo.transaient.ext.Log

internal fun logSelfHealLimit() {
    Log.e("CallRecordingSessionMgr", "entry aborted: self-heal retry limit reached")
}
