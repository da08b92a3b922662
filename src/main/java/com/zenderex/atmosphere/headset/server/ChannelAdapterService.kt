/*
 * Reads and toggles the channel adapter over the earphone link, using the application context from
 * Utils.
 */
package com.zenderex.atmosphere.headset.server

import com.blankj.utilcode.util.Utils

class ChannelAdapterService {
    suspend fun isChannelAdapterOpen(): Boolean {
        val app = Utils.getApp()
        return UnifiedEarphoneCommandSupport.getChannelAdapterFromLink(app).isOpen()
    }

    /**
     * Returns true once the setter returns; errors from the link call propagate.
     */
    suspend fun setChannelAdapterOpen(isOpen: Boolean = true): Boolean {
        val app = Utils.getApp()
        UnifiedEarphoneCommandSupport.setChannelAdapterFromLink(app, isOpen)
        return true
    }
}
