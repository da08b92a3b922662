/*
 * Paged response where pages starts at zero and records stays null until assigned.
 */
package com.galtavo.entity.trtc

class RtcConferenceInfoResponse {
    var pages = 0
    var records: MutableList<RtcConferenceInfo>? = null
}
