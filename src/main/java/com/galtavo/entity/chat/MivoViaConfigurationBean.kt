/*
 * Access token with Int issue and expiry times, plus app, room, user, task ids.
 */
package com.galtavo.entity.chat

import androidx.annotation.Keep

@Keep
data class MivoViaConfigurationBean(
    val accessToken: String? = "",
    val issuedAt: Int,
    val expireAt: Int,
    val appId: String? = "",
    val roomId: String? = "",
    val userId: String? = "",
    val taskId: String? = ""
)
