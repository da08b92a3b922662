/*
 * Wraps a single immutable room id string, which data class equality compares.
 */
package com.galtavo.entity.trtc

data class RtcRoomInfo(
    val roomId: String,
)
