package report

import app.instance.AppLog

/** Reports a failed step of a recording command sequence, numbered as in [diagnostics.logRecCmdStep]. */
fun reportRecCmdStepFailure(biz: String, step: String, message: String) {
    AppLog.warn("RecCmdStep", "[$biz] $step failed: $message")
}
