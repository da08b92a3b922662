/*
 * Conference record whose six string fields are all nullable and default to null, so it can be
 * built empty.
 */
package com.galtavo.entity.trtc

data class RtcConferenceInfo(
    var title: String ?= null,
    var icon: String ?= null,
    var createRoomTime: String? = null,
    var languageCn: String? = null,
    var targetLanguageCn: String? = null,
    var aitranscriptionTime: String? = null
)
