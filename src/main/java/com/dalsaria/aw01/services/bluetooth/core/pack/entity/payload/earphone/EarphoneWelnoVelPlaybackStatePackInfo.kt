/*
 * Holds a playback mode code and resolves it to EarphoneWelnoVelPlaybackModeValue through
 * findItem.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneWelnoVelPlaybackModeValue

class EarphoneWelnoVelPlaybackStatePackInfo : EarphoneWelnoVelPlaybackPackInfo() {

    /**
     * ORIGIN's code stays in place until something assigns playbackMode.
     */
    var playbackMode: Int = EarphoneWelnoVelPlaybackModeValue.ORIGIN.code


    fun getPlaybackModeValue(): EarphoneWelnoVelPlaybackModeValue =
        EarphoneWelnoVelPlaybackModeValue.findItem(playbackMode)


    override fun toString(): String {
        return "EarphoneWelnoVelPlaybackStatePackInfo(playbackMode=$playbackMode)"
    }

}
