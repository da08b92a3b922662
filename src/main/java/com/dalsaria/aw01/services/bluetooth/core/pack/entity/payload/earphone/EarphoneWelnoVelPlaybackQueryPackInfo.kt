/*
 * Builds a read request for the playback mode, with isEmptyData true and no fields of its own.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import kotlin.jvm.JvmStatic

class EarphoneWelnoVelPlaybackQueryPackInfo private constructor() : EarphoneWelnoVelPlaybackPackInfo() {

    companion object {
        @JvmStatic
        fun GET_CMD(): EarphoneWelnoVelPlaybackQueryPackInfo {
            return EarphoneWelnoVelPlaybackQueryPackInfo().apply {
                isEmptyData = true
            }
        }
    }
}
