/*
 * Opens the call-recording UI with the app context and the manager's lastFrom.
 */
package com.galtavo.transaient.funs.record.service.callrecording

import com.blankj.utilcode.util.Utils

internal fun launchPendingUiOnForeground() {
    CallRecordingSessionManager.launchCallRecordingUi(Utils.getApp(), CallRecordingSessionManager.lastFrom)
}
