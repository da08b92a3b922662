/*
 * Rejects the video request for sessionId through ServiceHub's trtc HTTP client. A null sessionId
 * sends nothing, and errors reach the caller.
 */
package app.conference.ui

import com.galtavo.transaient.ServiceHub

/**
 * 拒绝视频请求。
 */
class RejectVideoRequestJob(
    private val sessionId: String?
) {
    suspend fun run() {
        if (sessionId != null) {
            val trtc = ServiceHub.http.trtc()
            trtc.rejectVideoRequest(sessionId)
        }
    }
}
