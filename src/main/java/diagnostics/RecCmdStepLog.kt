package diagnostics

import app.instance.AppLog

/** Logs one numbered step of a recording command sequence (biz: "yspfy", "thfy", "call", ...). */
fun logRecCmdStep(biz: String, step: String, message: String) {
    AppLog.info("RecCmdStep", "[$biz] $step $message")
}
