/*
 * Write request for the playback mode, which stores the chosen mode's code and turns it back into
 * the enum on demand.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneWelnoVelPlaybackModeValue

import kotlin.jvm.JvmStatic

class EarphoneWelnoVelPlaybackSetPackInfo private constructor(val playbackMode: Int) :
    EarphoneWelnoVelPlaybackPackInfo() {
    /**
     * Set at construction so every instance counts as carrying data; SET_CMD is the only way to
     * create one.
     */
    init {
        isEmptyData = false
    }

    companion object {
        @JvmStatic
        fun SET_CMD(mode: EarphoneWelnoVelPlaybackModeValue): EarphoneWelnoVelPlaybackSetPackInfo {
            // 构建对象
            return EarphoneWelnoVelPlaybackSetPackInfo(mode.code)
        }
    }

    fun getPlaybackModeValue(): EarphoneWelnoVelPlaybackModeValue =
        EarphoneWelnoVelPlaybackModeValue.findItem(playbackMode)


}
