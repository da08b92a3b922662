package com.galtavo.entity.audio

import androidx.annotation.Keep

/**
 * Where and how the app opens a speech WebSocket: the server's url, the app key and secret that
 * sign the connection, and the server's timestamp that the signature includes.
 */
@Keep
data class AudioWsConfig(
    val url: String = "",
    val appKey: String = "",
    val appSecret: String = "",
    val timestamp: String = ""
)
