/*
 * Reads and sets the cervical feature over the earphone link, using the application context from
 * Utils.
 */
package com.zenderex.atmosphere.headset.server

import com.blankj.utilcode.util.Utils

class CervicalService {
    suspend fun isCervicalOpen(): Boolean {
        val app = Utils.getApp()
        val cervical = UnifiedEarphoneCommandSupport.getCervicalFromLink(app)
        return !cervical.isClose()
    }

    /**
     * Returns true once the call completes; errors from the link call propagate.
     */
    suspend fun setCervicalOpen(value: Int = 10): Boolean {
        val app = Utils.getApp()
        UnifiedEarphoneCommandSupport.setCervicalFromLink(app, value)
        return true
    }
}
