/*
 * Log tag and label that WallSocket uses for each connection kind.
 */
package com.galtavo.transaient.proider.net.websockt

enum class WallSocketHeartbeatSource(
    val logTag: String,
    val label: String,
) {
    ASR("WsManager", "ASR长连接"),
    TRTC("WsManager", "TRTC长连接"),
}
