/*
 * Holds voice length limits; each getter turns a zero or negative limit into MAX_TIME.
 */
package com.galtavo.entity.general

import androidx.annotation.Keep

@Keep
data class TimeLimit(
    val voiceMaxTime: Int,
    val reportFrequency: Int,
    val aucVoiceMaxTime: Int = MAX_TIME,
    val sendTextDelayTimeMillis: Long = 0
) {
    fun getCurrentAucVoiceMaxTime(): Int {
        // For example, an aucVoiceMaxTime of -1 returns 3600.
        return if (aucVoiceMaxTime <= 0) MAX_TIME else aucVoiceMaxTime
    }

    fun getCurrentVoiceMaxTime(): Int {
        return if (voiceMaxTime <= 0) MAX_TIME else voiceMaxTime
    }

    companion object {
        val MAX_TIME = 3600
    }
}
