/*
 * Immutable pair of targetLanguageCn and targetLanguage strings, compared by value.
 */
package com.galtavo.entity.trtc

data class RtcRoomLanguage(val targetLanguageCn: String, val targetLanguage: String)
