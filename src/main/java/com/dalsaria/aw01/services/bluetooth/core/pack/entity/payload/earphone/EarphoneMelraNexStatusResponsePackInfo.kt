/*
 * Holds the four fields of a status reply, all mutable and 0 by default. isValidProtocolPayload
 * accepts only earSide 0x00 or 0x01 and recordingType 0x00 or 0x01. It does not check
 * fileNameUint16, elapsedSec or PAYLOAD_LENGTH.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

class EarphoneMelraNexStatusResponsePackInfo(
    /** 0x00=左耳，0x01=右耳 */
    var earSide: Int = 0,
    /** 0x00=直播离线录制，0x01=通话离线录制 */
    var recordingType: Int = 0,
    var fileNameUint16: Int = 0,
    var elapsedSec: Int = 0,
) : BasePackInfo() {
    /**
     * Example: earSide 2 returns false at once, while earSide 1 with recordingType 0 returns true.
     */
    fun isValidProtocolPayload(): Boolean {
        val parsedEar = earSide
        if (parsedEar != EAR_LEFT && parsedEar != EAR_RIGHT) {
            return false
        }
        val parsedType = recordingType
        return parsedType == TYPE_LIVE_OFFLINE || parsedType == TYPE_CALL_OFFLINE
    }

    companion object {
        const val PAYLOAD_LENGTH = 6
        const val EAR_LEFT = 0x00
        const val EAR_RIGHT = 0x01
        const val TYPE_LIVE_OFFLINE = 0x00
        const val TYPE_CALL_OFFLINE = 0x01
    }
}
